// Stand-in for WiEngine (com.wiyun.engine): plays nothing; keeps the volumes and the effects asked for, which the dump lists.
package com.wiyun.engine.sound;

import java.util.ArrayList;
import java.util.List;

public class AudioManager {
	private static float backgroundVolume = 1f;
	private static float effectVolume = 1f;
	private static final List<String> played = new ArrayList<String>();

	public static void preloadEffect(int resId, int format) {
	}

	public static void playEffect(int resId, int format) {
		played.add(resId + "@" + effectVolume);
	}

	public static void setBackgroundVolume(float volume) {
		backgroundVolume = volume;
	}

	public static void setEffectVolume(float volume) {
		effectVolume = volume;
	}

	public static float getBackgroundVolume() {
		return backgroundVolume;
	}

	public static float getEffectVolume() {
		return effectVolume;
	}

	// effects played since the last call, as "resId@volume"
	public static List<String> takePlayedEffects() {
		List<String> l = new ArrayList<String>(played);
		played.clear();
		return l;
	}
}
