// Stand-in for the Vungle publisher SDK (com.vungle.publisher.VunglePub): an ad is playable once
// init ran; playAd logs. unnamed.AdHelper.isAdNetworkEnabled probes this class.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {
	private static VunglePub instance;
	private String appId;

	public static VunglePub getInstance() {
		if (instance == null) {
			instance = new VunglePub();
		}
		return instance;
	}

	public boolean init(Context context, String id) {
		appId = id;
		Log.i("Vungle", "init " + id);
		return true;
	}

	public void onResume() {
		Log.i("Vungle", "onResume");
	}

	public boolean isAdPlayable() {
		return appId != null;
	}

	public void playAd() {
		Log.i("Vungle", "playAd " + appId);
	}
}
