/*
 * Presents a SplashDialog as an interstitial ad and reports its lifecycle to an AdListener. loadAd
 * builds a fresh dialog whose callbacks post message codes to a Handler, so the listener hears
 * about them on that Handler's looper thread; the Handler marks the ad ready when a load succeeds.
 * showAd shows the dialog only after that and stamps AdManager.lastCheckTime. A static helper
 * separately shows an alert that leads to a splash ad's url.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evnetia.star.ads.dialog.listener.OnMoreListener;
import com.umeng.analytics.game.UMGameAgent;

public final class DialogInterstitial implements AdObject {
	private Activity activity;
	private String mode = "0";
	private OnMoreListener moreListener;
	AdListener listener = null;
	private Dialog dialog;
	boolean adReady = false;

    /**
     * Bound to the looper of the thread that constructs this object, so that thread needs a
     * looper. Messages arriving while listener is null are dropped, 101 included, so adReady stays
     * false unless a listener is attached before the load completes.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	if(listener != null) {
	            switch (msg.what) {
	            	case 101:{
	            		adReady = true;
	            		listener.onReceiveAd(DialogInterstitial.this);
	            		Logger.log("G7_I_RC", "mediation:");
	            		break;
	            	}
	            	case 102: {
	            		listener.onFailedToReceiveAd(DialogInterstitial.this, null);
	            		Logger.log("G7_I_FD", "mediation:");
	            		break;
	            	}
	            	case 103: {
	            		listener.onDismissScreen(DialogInterstitial.this);
	            		Logger.log("G7_I_DS", "mediation:");
	            		break;
	            	}
	            }
        	}
        }
    };
    
    private String imageUrl;
    private String fallbackUrl;

	public DialogInterstitial(Activity activity, String mode, OnMoreListener moreListener, String imageUrl, String fallbackUrl) { 
		this.activity = activity;
		this.mode = mode;
		this.moreListener = moreListener;
		// An empty image url also discards the fallback, so the dialog gets either both urls or
		// neither.
		if (TextUtils.isEmpty(imageUrl)) {
			this.imageUrl = null;
			this.fallbackUrl = null;
		} else {
			this.imageUrl = imageUrl;
			this.fallbackUrl = fallbackUrl;
		}
	}


	public void loadAd() {
		Logger.log("G7_I_LO", "mediation:");
		// Reset before the dialog is replaced, so showAd cannot show the new dialog until it
		// reports 101.
		adReady = false;
		
		dialog = new SplashDialog(activity, mode,moreListener, new AdListener() {
			
			@Override
			public void onReceiveAd(AdObject ad) {
                handler.sendEmptyMessage(101);				
			}
			
			@Override
			public void onFailedToReceiveAd(AdObject ad, ErrorInfo error) {
                handler.sendEmptyMessage(102);								
			}
			

			@Override
			public void onDismissScreen(AdObject ad) {
                handler.sendEmptyMessage(103);
			}
		}, imageUrl, fallbackUrl);
	}
	
	
	public void showAd() {
		if(dialog != null && adReady) {
            dialog.show();
			AdManager.lastCheckTime = System.currentTimeMillis();
		}
	}

	/**
	 * Shows a dialog for the given splash ad; OK opens the ad's url.
	 * 
	 * @param activity
	 *            Used to show the dialog.
	 * @param splash
	 *            this is the ad to show.
	 */
	public static void showSplashAlert(final Activity activity,
			final SplashAd splash) {
		final String url = splash.url;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle(splash.title)
				.setMessage(splash.message)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The click is logged as an analytics event before the url opens.
						UMGameAgent.onEvent(activity, "op_launch0_click");
						AdHelper.openUrl(activity, url);
					}
				})
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}


}
