// Stand-in for Tencent GDT's interstitial (com.qq.e.ads.InterstitialAd): loading reports onAdReceive on
// the main looper; showing logs and reports onBack (closed) on the main looper.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final String appId;
	private final String posId;
	private InterstitialAdListener listener;
	private boolean received;

	public InterstitialAd(Activity activity, String appId, String posId) {
		this.appId = appId;
		this.posId = posId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		Log.i("GDT", "interstitial load " + appId + "/" + posId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				received = true;
				if (listener != null) {
					listener.onAdReceive();
				}
			}
		});
	}

	public void show(Activity activity) {
		if (!received) {
			return;
		}
		received = false;
		Log.i("GDT", "interstitial show " + appId + "/" + posId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBack();
				}
			}
		});
	}
}
