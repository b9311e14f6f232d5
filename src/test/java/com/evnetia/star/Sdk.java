package com.evnetia.star;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import unnamed.AdFlags;

/** What the SDK's tests share: a started Activity, config.json loading, a PNG, waiting. */
public final class Sdk {
	/** A 1x1 PNG, complete with its IEND trailer. */
	public static final byte[] PNG = hex("89504e470d0a1a0a0000000d4948445200000001000000010800000000"
			+ "3a7e9b550000000a49444154789c636000000002000148afa4710000000049454e44ae426082");

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	public static GameApplication app() {
		return GameApplication.getInstance();
	}

	/** The phone has the Play Store: com.android.vending installed, with its launcher activity. */
	public static void playStore() {
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(store, launcher);
	}

	/** An Activity that went through SDK.onCreate, as the game's MainActivity does. */
	public static Activity startActivity(Intent intent) {
		AdFlags.sessionStarted = false;
		Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
		SDK.onCreate(activity);
		idle();
		return activity;
	}

	/** Puts config.json in the files folder and lets BaseApplication parse it. */
	public static void loadConfig(String json) throws Exception {
		try (FileOutputStream out = app().openFileOutput("config.json", 0)) {
			out.write(json.replace('\'', '"').getBytes("UTF-8"));
		}
		AdFlags.splashReady = false;
		app().parseZipDir("config.json", false);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AdFlags.splashReady;
			}
		});
	}

	/** Umeng's online parameters for this test (cleared by the test's end). */
	public static void params(String properties) throws Exception {
		File f = File.createTempFile("params", ".properties");
		f.deleteOnExit();
		try (FileWriter w = new FileWriter(f)) {
			w.write(properties);
		}
		System.setProperty("umeng.params", f.getPath());
	}

	/** The cache file of an image URL, as downloadResources names it. */
	public static File cached(String url) {
		return new File(GameApplication.BITMAPCACHE, "img-" + url.substring(url.lastIndexOf('/') + 1).hashCode());
	}

	/** Puts an image in the cache, as if downloaded. */
	public static void cache(String url) throws Exception {
		try (FileOutputStream out = new FileOutputStream(cached(url))) {
			out.write(PNG);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}
}
