// Stand-in for the vendor's MobileCore plugin (com.common.plugin.MCAdMobPlugin): init only logs.
package com.common.plugin;

import java.util.Arrays;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mobilcore.MobileCore;

public final class MCAdMobPlugin {
	private MCAdMobPlugin() {
	}

	public static void init(Activity activity, String devHash, MobileCore.LOG_TYPE logType,
			MobileCore.AD_UNITS... units) {
		Log.i("MCAdMobPlugin", "init " + devHash + " " + logType + " " + Arrays.toString(units));
	}
}
