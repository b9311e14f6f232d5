/*
 * Wraps the app's default SharedPreferences to keep a per-install random id plus stored counters,
 * timestamps and data-archive details. The constructor creates the id once and caches it in a
 * static field so later instances skip the lookup, recording the install time at that same moment.
 * Each setter commits synchronously, and each getter returns a fixed default (-1, 0, "0.0" or
 * empty) when its key was never written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.UUID;

public final class AppPrefs {
	/**
	 * Shared by all instances for the life of the process; once it is set, constructors neither
	 * read nor write the "udid" key.
	 */
	private static String cachedUdid = null;

	private SharedPreferences prefs = null;

	public AppPrefs(Context aContext) {
		prefs = PreferenceManager.getDefaultSharedPreferences(aContext
				.getApplicationContext());

		String udid = null;

		// Any failure while reading or writing leaves cachedUdid unset, so the next instance tries
		// again.
		try {
			if (cachedUdid != null) {
				udid = cachedUdid;
			} else {
				udid = prefs.getString("udid", null);
				// First run only: installTime is written solely alongside a newly generated udid,
				// in the same commit.
				if (udid == null) {
					SharedPreferences.Editor editor = prefs.edit();
										
					udid = UUID.randomUUID().toString();
					
					editor.putString("udid", udid);
					editor.putLong("installTime", System.currentTimeMillis());
					editor.commit();
				}
				cachedUdid = udid;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Returns -1 when the first-run branch never committed an install time.
	 */
	public long getInstallTime() {
		return prefs.getLong("installTime", -1);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public int getBefore(){
		return prefs.getInt("before", 0);
	}
	
	public void setBefore(int number){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("before", number);
		editor.commit();	
	}
	
	public void setNotifyLastTime(long time) {
		Editor edit = prefs.edit();
		edit.putLong("notify_last_time", time);
		edit.commit();	
	}

	public void setPushLastTime(String time) {
		Editor edit = prefs.edit();
		edit.putString("push_lasttime", time);
		edit.commit();	
	}
	
	public void setDatazipName(String name) {
		Editor edit = prefs.edit();
		edit.putString("datazip_name", name);
		edit.commit();	
	}
	
	public long getNotifyLastTime() {
		return prefs.getLong("notify_last_time", -1);
	}
	
	public void setDatazipFiles(String files) {
		Editor edit = prefs.edit();
		edit.putString("datazip_files", files);
		edit.commit();	
	}
	
	public String getDatazipName() {
		return prefs.getString("datazip_name", "0.0");
	}
	
	public String getDatazipFiles() {
		return prefs.getString("datazip_files", "");
	}

	public void setLastEnter() {
		Editor edit = prefs.edit();
		edit.putLong("lastEnter", System.currentTimeMillis());
		edit.commit();	
	}
	
	public long getLastEnter() {
		return prefs.getLong("lastEnter", -1);
	}

	public void setDoActive() {
		Editor edit = prefs.edit();
		edit.putLong("DoActive", System.currentTimeMillis());
		edit.commit();	
	}
	
	public long getDoActive() {
		return prefs.getLong("DoActive", -1);
	}

	public void setCheckActive() {
		Editor edit = prefs.edit();
		edit.putLong("CheckActive", System.currentTimeMillis());
		edit.commit();	
	}
	
	public long getCheckActive() {
		return prefs.getLong("CheckActive", -1);
	}
}
