// Stand-in for ironSource MobileCore (com.ironsource.mobilcore.MobileCore): its calls only log.
package com.ironsource.mobilcore;

import android.util.Log;

public final class MobileCore {
	public enum EStickeezPosition {
		TOP_LEFT, TOP_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	private MobileCore() {
	}

	public static void setStickeezPosition(EStickeezPosition position) {
		Log.i("MobileCore", "setStickeezPosition " + position);
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
		Log.i("MobileCore", "setAdUnitEventListener " + listener);
	}
}
