// Stand-in for Tencent GDT's banner (com.qq.e.ads.AdView): a blank view that logs a tap; fetching reports onAdReceive
// on the main looper.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final String appId;
	private final String posId;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
		this.appId = appId;
		this.posId = posId;
		setOnClickListener(v -> Log.i("GDT", "banner click " + appId + "/" + posId));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void fetchAd(AdRequest request) {
		Log.i("GDT", "banner load " + appId + "/" + posId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onAdReceive();
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
