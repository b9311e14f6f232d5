package app.exit.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.AdHelper;
import unnamed.AdListener;
import unnamed.AdObject;
import unnamed.BitmapCache;
import unnamed.ErrorInfo;
import unnamed.ExitAdManager;
import unnamed.NotificationInfo;
import unnamed.RandomUtils;
import unnamed.ResourceUtils;

/**
 * The house banner: one More Games app of config.json (icon, name, description); a click opens it.
 */
public class SelfBanner extends LinearLayout implements AdObject {
	private AdListener listener;

	public SelfBanner(Activity activity) {
		super(activity);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xE0203752);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		removeAllViews();
		List<NotificationInfo> apps = ExitAdManager.getItems();
		if (apps.isEmpty()) {
			if (listener != null) {
				listener.onFailedToReceiveAd(this, new ErrorInfo("no house app", 3));
			}
			return;
		}
		final NotificationInfo app = apps.get(RandomUtils.nextRandom(apps.size()));
		float density = getResources().getDisplayMetrics().density;
		ImageView icon = new ImageView(getContext());
		String name = app.iconUrl == null ? "" : app.iconUrl.substring(app.iconUrl.lastIndexOf('/') + 1);
		Bitmap b = BitmapCache.getBitmap("img-" + name.hashCode());
		if (b != null) {
			icon.setImageBitmap(b);
		} else {
			icon.setImageResource(ResourceUtils.getDrawableId(getContext(), "evnetia_more_icon"));
		}
		addView(icon, new LayoutParams((int) (44 * density), (int) (44 * density)));
		TextView text = new TextView(getContext());
		text.setText(app.name + "\n" + app.description);
		text.setTextColor(Color.WHITE);
		text.setPadding((int) (8 * density), 0, 0, 0);
		addView(text, new LayoutParams((int) (268 * density), (int) (50 * density)));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AdHelper.openMarket(getContext(), app.action, app.packageName);
			}
		});
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	public void destroy() {
		removeAllViews();
		setOnClickListener(null);
	}
}
