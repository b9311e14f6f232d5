package com.evnetia.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.AdFlags;
import unnamed.AdManager;
import unnamed.SplashDialog;

/** The launch promo, share, analytics and the session through SDK, as an Activity calls it. */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {
	private static final String SPLASH = "{'splash':[{'name':'s','packageName':'com.example.s','weight':5,"
			+ "'imageUrl':'http://cdn.test/img/promo.png','url':'http://example.com/s'}]}";

	@After
	public void clear() {
		System.clearProperty("umeng.params");
	}

	@Test
	public void launchPromoShowsTheHouseSplash() throws Exception {
		Sdk.params("op_ctrl = {selfstyle=0|1}\n");
		Activity activity = Sdk.startActivity(null);
		Sdk.cache("http://cdn.test/img/promo.png");
		Sdk.loadConfig(SPLASH);
		SDK.showFullScreen(activity);
		Sdk.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SplashDialog);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void launchFromAPushWelcomesThenShowsThePushedImage() throws Exception {
		Intent push = new Intent().putExtra("img", "http://cdn.test/img/pushed.png").putExtra("action", "http://example.com/p");
		Activity activity = Sdk.startActivity(push);
		Sdk.cache("http://cdn.test/img/pushed.png");
		Sdk.loadConfig("{}");
		int views = ((android.view.ViewGroup) activity.getWindow().getDecorView()).getChildCount();
		SDK.showFullScreen(activity);
		Sdk.idle();
		assertEquals(views + 1, ((android.view.ViewGroup) activity.getWindow().getDecorView()).getChildCount());
		Sdk.await(new Callable<Boolean>() { // the welcome strip stays 2 s, then fades
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof SplashDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void shareSendsTextAndTheImageAtTheGivenPath() {
		Activity activity = Sdk.startActivity(null);
		SDK.share(activity, "http://example.com/game", "/sdcard/shot.jpg");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		assertEquals("http://example.com/game", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("file:///sdcard/shot.jpg", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		SDK.shareScoreInLevel(activity, "1200", "level 3", null);
		sent = shadowOf(activity).getNextStartedActivity();
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 1200 in level 3 of #Gold Miner# on my "));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.evnetia.goldminer"));
		assertEquals("text/plain", sent.getType());
		assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void analyticsCallsReachUmeng() {
		ShadowLog.clear();
		SDK.startLevel("L1");
		SDK.finishLevel("L1");
		SDK.failLevel("L2");
		SDK.pay(1.5, 100, 2);
		SDK.buy("hook", 2, 30);
		SDK.use("hook", 1, 30);
		SDK.bonus(50, 3);
		assertEquals("[startLevel L1, finishLevel L1, failLevel L2, pay 1.5 100.0 2, buy hook 2 30.0, use hook 1 30.0, bonus 50.0 3]",
				umeng().toString());
	}

	@Test
	public void sessionStartsOncePerSessionAndFollowsTheActivity() {
		ShadowLog.clear();
		Activity first = Sdk.startActivity(null);
		assertTrue(AdFlags.sessionStarted);
		assertSame(first, AdManager.activity);
		assertTrue(Sdk.app().getConfiguration().getLastEnter() > 0);
		SDK.onStart(first);
		SDK.onResume(first);
		SDK.onPause(first);
		SDK.onStop(first);
		SDK.onDestroy(first);
		assertFalse(AdFlags.sessionStarted);

		Activity second = Sdk.startActivity(null);
		assertSame(second, AdManager.activity);
		List<String> umeng = umeng();
		assertEquals(2, count(umeng, "updateOnlineConfig"));
		assertEquals(1, count(umeng, "onResume " + first));
		assertEquals(1, count(umeng, "onPause " + first));
	}

	private static List<String> umeng() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
			if (item.type == Log.INFO) {
				messages.add(item.msg);
			}
		}
		return messages;
	}

	private static int count(List<String> list, String s) {
		int n = 0;
		for (String x : list) {
			n += x.equals(s) ? 1 : 0;
		}
		return n;
	}
}
