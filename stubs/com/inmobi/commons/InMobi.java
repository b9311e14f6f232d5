// Stand-in for InMobi's SDK initialisation (com.inmobi.commons.InMobi): it logs and keeps the app id.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public final class InMobi {
	private static String appId;

	private InMobi() {
	}

	public static void initialize(Activity activity, String id) {
		appId = id;
		Log.i("InMobi", "initialize " + appId);
	}
}
