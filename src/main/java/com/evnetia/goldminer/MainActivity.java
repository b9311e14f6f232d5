package com.evnetia.goldminer;

import android.app.Activity;
import android.content.Context;

import unnamed.AdHelper;

public class MainActivity extends Activity {

	public static class NetworkChecker {

		public static boolean isNetworkConnected(Context context) {
			return AdHelper.isNetworkConnected(context);
		}
	}
}
