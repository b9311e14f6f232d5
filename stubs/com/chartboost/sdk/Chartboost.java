// Stand-in for the Chartboost SDK (com.chartboost.sdk.Chartboost), written from the project's calls.
// Caching an interstitial reports didCacheInterstitial to the delegate on the main looper, after which
// hasInterstitial is true; showing logs and reports the interstitial dismissed and closed on the main looper.
package com.chartboost.sdk;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

public final class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Set<String> cached = new HashSet<String>();
	private static ChartboostDelegate delegate;
	private static String appId;

	private Chartboost() {
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		Log.i(TAG, "startWithAppId " + id);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.i(TAG, "setLoggingLevel " + level);
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate " + activity);
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart " + activity);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity);
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop " + activity);
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy " + activity);
	}

	/** No Chartboost screen is ever shown over the activity, so Back is never consumed. */
	public static boolean onBackPressed() {
		return false;
	}

	public static void cacheInterstitial(final String location) {
		Log.i(TAG, "cacheInterstitial " + location + " app " + appId);
		if (delegate != null && !delegate.shouldRequestInterstitial(location)) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				cached.add(location);
				if (delegate != null) {
					delegate.didCacheInterstitial(location);
				}
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void showInterstitial(final String location) {
		if (!cached.contains(location)
				|| (delegate != null && !delegate.shouldDisplayInterstitial(location))) {
			return;
		}
		cached.remove(location);
		Log.i(TAG, "showInterstitial " + location + " app " + appId);
		post(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.didDismissInterstitial(location);
					delegate.didCloseInterstitial(location);
				}
			}
		});
	}
}
