// Stand-in for InMobi's interstitial (com.inmobi.monetization.IMInterstitial): loading turns READY and
// reports loaded on the main looper; showing logs and reports shown, then dismissed, on the main looper.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IMInterstitial {
	public enum State {
		INIT, LOADING, READY, ACTIVE
	}

	private final String appId;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String appId) {
		this.appId = appId;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public State getState() {
		return state;
	}

	public void loadInterstitial() {
		Log.i("InMobi", "interstitial load " + appId);
		state = State.LOADING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				state = State.READY;
				if (listener != null) {
					listener.onInterstitialLoaded(IMInterstitial.this);
				}
			}
		});
	}

	public void show() {
		if (state != State.READY) {
			return;
		}
		state = State.ACTIVE;
		Log.i("InMobi", "interstitial show " + appId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onShowInterstitialScreen(IMInterstitial.this);
				}
				state = State.INIT;
				if (listener != null) {
					listener.onDismissInterstitialScreen(IMInterstitial.this);
				}
			}
		});
	}
}
