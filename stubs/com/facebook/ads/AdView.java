// Stand-in for Facebook Audience Network's banner (com.facebook.ads.AdView): a blank view that logs a tap; loading
// reports onAdLoaded to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final String placementId;
	private final AdSize size;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
		this.size = size;
		setOnClickListener(v -> Log.i("FacebookAds", "banner click " + placementId));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		Log.i("FacebookAds", "banner load " + placementId + " " + size.getWidth() + "x" + size.getHeight());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onAdLoaded(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
