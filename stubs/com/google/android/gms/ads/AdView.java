// Stand-in for Google Play services AdMob's banner (com.google.android.gms.ads.AdView): a blank view that logs a tap;
// loading reports onAdLoaded to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setOnClickListener(v -> Log.i("AdMob", "banner click " + adUnitId));
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner load " + adUnitId + " " + adSize.getWidth() + "x" + adSize.getHeight());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void pause() {
		Log.i("AdMob", "banner pause " + adUnitId);
	}

	public void resume() {
		Log.i("AdMob", "banner resume " + adUnitId);
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
