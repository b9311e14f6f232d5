package app.exit.dialog;

import android.app.Activity;

import com.inmobi.commons.InMobi;

/**
 * Starts the InMobi SDK once, before its first banner or interstitial.
 */
public class InmobiHelper {
	private static boolean initialized = false;

	public static synchronized void init(Activity activity, String appId) {
		if (!initialized) {
			InMobi.initialize(activity, appId);
			initialized = true;
		}
	}
}
