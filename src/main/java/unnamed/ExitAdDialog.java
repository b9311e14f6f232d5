package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.exit.dialog.ExitDialog;

import com.evnetia.star.ads.dialog.listener.OnExitListener;
import com.evnetia.star.ads.dialog.listener.OnMoreListener;
import com.evnetia.star.ads.dialog.listener.OnNoListener;

/**
 * The exit dialog: ExitDialog of type 101 (plain), 102 (promoted apps) or 103
 * (big promo image) as op_ctrl's exit says ("101".."103" or "1".."3"), 101 when
 * the config has nothing for the other two. Closing it without exiting (cancel,
 * close, BACK) tells the OnNoListener.
 */
public final class ExitAdDialog extends Dialog {
	private boolean exited = false;

	public ExitAdDialog(Context context, String exitSetting, final OnExitListener exitListener,
			OnMoreListener moreListener, final OnNoListener noListener) {
		super(context, ResourceUtils.getStyleId(context, "dialog_splash"));
		ExitAdManager.current = null;
		setContentView(new ExitDialog(context, exitType(exitSetting), new OnExitListener() {
			@Override
			public void onExitEvent() {
				exited = true;
				AdManager.resetExitDialogShowing(false);
				dismiss();
				if (exitListener != null) {
					exitListener.onExitEvent();
				}
			}
		}, new OnNoListener() {
			@Override
			public void onCancelEvent() {
				dismiss();
			}
		}, moreListener));
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!exited && noListener != null) {
					noListener.onCancelEvent();
				}
			}
		});
	}

	static int exitType(String exitSetting) {
		int type = 101;
		try {
			type = Integer.parseInt(exitSetting.trim());
			if (type < 100) {
				type += 100;
			}
		} catch (Exception e) {
		}
		if (type == 102 && ExitAdManager.getItems().isEmpty()
				|| type == 103 && ExitAdManager.getCurrent() == null
				|| type < 101 || type > 103) {
			type = 101;
		}
		return type;
	}
}
