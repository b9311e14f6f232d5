package config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evnetia.star.BaseApplication;

import unnamed.RegionUtil;

/**
 * Where the SDK's local switches come from: the region (China or not) and the
 * app's preferences, where a download mirror's key set to false turns it off.
 */
public final class ConfigSource {
	private static final ConfigSource instance = new ConfigSource();

	public static ConfigSource getInstance() {
		return instance;
	}

	public boolean isChina() {
		return RegionUtil.Region.getCurrent().isChina();
	}

	public static SharedPreferences getConfig() {
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}
}
