package com.evnetia.goldminer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetia.star.Sdk;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GetInstallerPackageNameMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AdHelper;
import unnamed.AdManager;

// Drives MainActivity as a player would: taps at game coordinates (480x800, y up), BACK, the clock, Android views on top.
@RunWith(RobolectricTestRunner.class)
@GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	private final List<View> clickables = new ArrayList<View>();
	private int notificationsSeen;

	@Before
	public void resetStatics() {
		GameScene.level = 0;
		GameScene.inputLocked = false;
		TiaoZhanGameScene.level = 0;
		TiaoZhanGameScene.paused = false;
		TiaoZhanGameScene.score = 0;
		Sdk.playStore();
	}

	@After
	public void close() {
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	// the game's pauses and level ends move the SDK's before/after interstitial counter: leave it as the next test expects
	@After
	public void resetAdOrder() throws ReflectiveOperationException {
		Field f = AdManager.class.getDeclaredField("ngsOrderCounter");
		f.setAccessible(true);
		f.setInt(null, 0);
	}

	protected void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	protected View engineView() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void tap(float x, float y) {
		View v = engineView();
		float px = v.getWidth() > 0 ? x * v.getWidth() / 480f : x;
		float py = v.getHeight() > 0 ? (800 - y) * v.getHeight() / 800f : 800 - y;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		idle();
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected void waitS(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the N-th clickable Android view of the last printout (1-based)
	protected void click(int n) {
		clickables.get(n - 1).performClick();
		idle();
	}

	// today's sign-in marker set: the game opens on the main menu
	protected void launchToMenu() {
		pref(today(), 1);
		launch();
	}

	protected static String today() {
		Calendar now = Calendar.getInstance();
		return "liGoldGameDayGoldTemp" + now.get(Calendar.YEAR) + "M" + now.get(Calendar.MONTH) + "D" + now.get(Calendar.DATE);
	}

	// main menu, play, normal mode, the level's button (levels 1-12, first page); tutorial done unless set
	protected GameScene openLevel(int level) {
		if (pref("liGoldGameLearn") < 0)
			pref("liGoldGameLearn", 1);
		if (level > 1 && pref("liGoldGameLevXing" + level) < 0)
			pref("liGoldGameLevXing" + level, 0);
		launchToMenu();
		tap(240, 300);
		tap(240, 500);
		tap(-45 + 140 * ((level - 1) % 3 + 1), 760 - 130 * ((level - 1) / 3 + 1));
		waitS(4);
		return find(GameScene.class);
	}

	// waits until the swinging hook points at the node, then taps to throw
	protected void aimAndThrow(Node target) {
		WYRect r = target.getBoundingBoxRelativeToWorld();
		double angle = Math.toDegrees(Math.atan2(650 - (r.origin.y + r.size.height / 2), r.origin.x + r.size.width / 2 - 284));
		Slider rope = find(Slider.class);
		for (int i = 0; i < 600 && Math.abs(rope.getRotation() - angle) > 0.5; i++)
			waitS(1 / 60.0);
		tap(240, 400);
	}

	// first node of that class in the running scene, or null
	protected static <T> T find(Class<T> c) {
		return find(Director.getInstance().getRunningScene(), c);
	}

	private static <T> T find(Node n, Class<T> c) {
		if (c.isInstance(n))
			return c.cast(n);
		for (Node k : n.getChildren()) {
			T t = find(k, c);
			if (t != null)
				return t;
		}
		return null;
	}

	// visible sprites of the running scene showing that texture
	protected static List<Sprite> sprites(String texture) {
		List<Sprite> out = new ArrayList<Sprite>();
		sprites(Director.getInstance().getRunningScene(), texture, out);
		return out;
	}

	private static void sprites(Node n, String texture, List<Sprite> out) {
		if (!n.isVisible())
			return;
		if (n instanceof Sprite && ((Sprite) n).getTexture() != null && ((Sprite) n).getTexture().getPath().equals(texture))
			out.add((Sprite) n);
		for (Node k : n.getChildren())
			sprites(k, texture, out);
	}

	// the level's items taken away, as the hook leaves them
	protected static void clearField(GameScene gs) {
		for (Sprite s : (List<Sprite>) get(gs, "itemSprites"))
			s.setPosition(-100, -100);
	}

	// an item of a type in [lo, hi] that the hook can reach with nothing in the way
	protected static Sprite item(GameScene gs, int lo, int hi) {
		List<Sprite> all = (List<Sprite>) get(gs, "itemSprites");
		for (Sprite s : all) {
			int type = items(gs).get(s.getTag()).type;
			if (type >= lo && type <= hi && s.getPositionX() > -100 && clearShot(s, all))
				return s;
		}
		throw new AssertionError("no item of types " + lo + ".." + hi + " in reach");
	}

	private static boolean clearShot(Sprite target, List<Sprite> all) {
		WYRect t = target.getBoundingBoxRelativeToWorld();
		float tx = t.origin.x + t.size.width / 2, ty = t.origin.y + t.size.height / 2;
		for (Sprite o : all) {
			WYRect r = o.getBoundingBoxRelativeToWorld();
			for (float f = 0; o != target && f < 1; f += 0.02f) {
				float x = 284 + (tx - 284) * f, y = 650 + (ty - 650) * f;
				if (x > r.origin.x - 20 && x < r.origin.x + r.size.width + 20 && y > r.origin.y - 20 && y < r.origin.y + r.size.height + 20)
					return false;
			}
		}
		return true;
	}

	protected static List<AdHelper> items(GameScene gs) {
		return (List<AdHelper>) get(gs, "mineItems");
	}

	protected static int value(GameScene gs, Sprite s) {
		return items(gs).get(s.getTag()).value;
	}

	protected static int score(GameScene gs) {
		return Integer.parseInt(((AtlasLabel) get(gs, "scoreLabel")).getText());
	}

	protected void waitUntilHookBack(GameScene gs) {
		Slider rope = (Slider) get(gs, "swinger");
		waitS(0.5);
		for (int i = 0; i < 40 && rope.getValue() > 8f; i++)
			waitS(0.5);
	}

	protected static Object get(Object o, String field) {
		try {
			Field f = o.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void set(Object o, String field, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static String scene() {
		return Director.getInstance().dump();
	}

	// the game's prefs (PrefUtil's), also before launch
	protected static int pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
	}

	protected static void pref(String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(key, value).commit();
	}

	// the engine's scene, the Android views and dialogs over it (clickable ones numbered), new notifications and Intents
	protected String screen() {
		StringBuilder sb = new StringBuilder(scene());
		clickables.clear();
		if (activity.isFinishing() || activity.isDestroyed())
			sb.append("activity finished\n");
		else
			views(activity.getWindow().getDecorView(), sb);
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) {
				sb.append("dialog ").append(d.getClass().getSimpleName()).append('\n');
				views(d.getWindow().getDecorView(), sb);
			}
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		for (int i = notificationsSeen; i < all.size(); i++)
			sb.append("notification ").append(all.get(i).tickerText).append(": ")
					.append(all.get(i).extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		notificationsSeen = all.size();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent i; (i = app.getNextStartedActivity()) != null;)
			sb.append("intent ").append(i.toUri(0)).append('\n');
		for (Intent i; (i = app.getNextStartedService()) != null;)
			sb.append("service ").append(i.toUri(0)).append('\n');
		return sb.toString();
	}

	private void views(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE || v instanceof WYGLSurfaceView)
			return;
		boolean click = v.isClickable() && v.isEnabled();
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (click || (text != null && text.length() > 0) || v instanceof ImageView) {
			sb.append("  ");
			if (click) {
				clickables.add(v);
				sb.append('[').append(clickables.size()).append("] ");
			}
			sb.append(v.getClass().getSimpleName());
			if (text != null)
				sb.append(" \"").append(text).append('"');
			if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
				int id = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
				if (id > 0)
					sb.append(' ').append(v.getResources().getResourceEntryName(id));
			}
			sb.append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), sb);
	}
}
