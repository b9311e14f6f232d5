// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent) with its online parameters.
// Analytics calls only log. Online parameters come from a local properties file:
// stubs/online-params.properties, or the file named by the system property umeng.params.
package com.umeng.analytics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

public class MobclickAgent {
	protected static final String TAG = "Umeng";
	private static UmengOnlineConfigureListener onlineListener;

	private static Properties readParams() {
		Properties params = new Properties();
		String path = System.getProperty("umeng.params", "stubs/online-params.properties");
		try (InputStream in = new FileInputStream(path)) {
			params.load(in);
		} catch (IOException e) {
			Log.w(TAG, "online parameters not read from " + path + ": " + e);
		}
		return params;
	}

	public static String getConfigParams(Context context, String key) {
		return readParams().getProperty(key, "");
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		onlineListener = listener;
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
		final JSONObject data = new JSONObject();
		Properties params = readParams();
		try {
			for (String key : params.stringPropertyNames()) {
				data.put(key, params.getProperty(key));
			}
		} catch (Exception e) {
			Log.w(TAG, "online parameters: " + e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onlineListener != null) {
					onlineListener.onDataReceived(data);
				}
			}
		});
	}

	public static void setSessionContinueMillis(long millis) {
		Log.i(TAG, "setSessionContinueMillis " + millis);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context);
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "onKillProcess");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		Log.i(TAG, "onEvent " + eventId + " " + values);
	}
}
