package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.evnetia.star.BaseApplication;
import com.evnetia.star.GameApplication;
import com.evnetia.star.SDK;
import com.evnetia.star.Sdk;
import com.evnetia.star.ads.AdBannerType;
import com.evnetia.star.ads.dialog.widget.AsyncImageView;
import com.evnetia.goldminer.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** What package unnamed does as an Activity calls it: banners, the game ad, More Games, push, video and stickeez, promoted apps. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	static final String SPLASH = "{'splash':[{'name':'s','packageName':'com.example.s','weight':5,"
			+ "'imageUrl':'http://cdn.test/img/promo.png','url':'http://example.com/s'}]}";

	@Before
	public void fresh() {
		AdManager.release(AdManager.activity);
		AdManager.facebookInterstitial = null;
		AdManager.currentBannerName = null;
		AdFlags.bannerCreated = false;
		AdFlags.gameAdsSorted = null;
		AdFlags.ngsTimes = 0;
		AdFlags.ngsOrderList.clear();
		AdFlags.selfEnabled = false;
		AdFlags.admobBannerId = AdFlags.admobFullId = AdFlags.facebookBannerId = AdFlags.facebookInterstitialId = null;
		AdFlags.inmobiBannerId = AdFlags.inmobiInterstitialId = AdFlags.tencentAppId = AdFlags.mqBannerId = null;
		AdFlags.mqInterstitialId = AdFlags.vungleAppId = null;
		ShadowLog.clear();
	}

	@After
	public void clear() {
		System.clearProperty("umeng.params");
	}

	/** Starts an Activity with these online parameters, their ad ids loaded. */
	static Activity start(String params) throws Exception {
		Sdk.params(params);
		Activity activity = Sdk.startActivity(null);
		BaseApplication.getInstance().initUmeng(BaseApplication.getInstance());
		PreferenceManager.getDefaultSharedPreferences(activity).edit() // installed a minute ago
				.putLong("installTime", System.currentTimeMillis() - 60000).commit();
		return activity;
	}

	static int logs(String tag, String msg) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			n += item.msg.startsWith(msg) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void bannersShowNetworksByWeightInTurnAndFallBackToTheHouseBanner() throws Exception {
		Activity a = start("banner_ctrl = {exe=on}{admob=50}{mq=50}{self=10}\n"
				+ "ad_ids = {admob=B1}{mq_appid=APP}{mq=B2}\nad_ctrl = {ad_delay=0}\n");
		SDK.adRequestBanner(a, AdBannerType.CENTER_BOTTOM);
		AdManager.fetchBannerAds(a);
		Sdk.idle();
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < 200; i++) {
			AdManager.checkBanner(a); // what the rotation timer runs
			shown.add(AdManager.currentBannerName);
		}
		assertEquals(new HashSet<String>(Arrays.asList("admob", "mq", "self")), shown);
		while (!"mq".equals(AdManager.currentBannerName)) {
			AdManager.checkBanner(a);
		}
		View banner = AdManager.mqBanner;
		assertTrue(banner.isShown());
		SDK.hideBanner(a); // on the main thread: at once, no other test's banner timer in between
		assertFalse(banner.isShown());
		SDK.showBanner(a);
		assertTrue(banner.isShown());

		Sdk.params("banner_ctrl = {exe=on}{admob=100}{self=10}\nad_ctrl = {ad_delay=0}\n"); // no ad ids: nothing loads
		AdFlags.admobBannerId = AdFlags.mqBannerId = null;
		AdManager.release(a);
		AdManager.currentBannerName = null;
		AdFlags.bannerCreated = false;
		for (int i = 0; i < 2; i++) { // the game, then the game again in the same process after it finished
			ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
			Sdk.idle();
			AdManager.checkBanner(game.get()); // what the rotation timer runs
			assertEquals("self", AdManager.currentBannerName);
			assertTrue(AdManager.selfBanner.getRootView() == game.get().getWindow().getDecorView());
			assertTrue(AdManager.selfBanner.isShown());
			game.pause().stop().destroy();
		}
		Thread.sleep(2600); // each session starts its ads 2.5 s in (WaitForConfigTask): here, not in the next test
		Sdk.await(new Callable<Boolean>() {
			public Boolean call() {
				return AdManager.admobInterstitial != null;
			}
		});
	}

	@Test
	public void gameAdShowsBeforeOrAfterTheLevelAndFallsBackToTheHouseAd() throws Exception {
		Activity a = start("ngs_ctrl = {exe=on}{admob=100}\nad_ids = {admob_full=F1}\n"
				+ "ad_ctrl = {ngsorder=before:1|0:100}\n");
		AdManager.loadInterstitials(a);
		Sdk.idle();
		int[] shows = new int[4];
		for (int i = 0; i < 4; i++) { // level 1 before, after; level 2 before, after
			SDK.showGameAd(a, i % 2);
			Sdk.idle();
			shows[i] = logs("AdMob", "interstitial show F1");
		}
		assertEquals("[1, 1, 1, 2]", Arrays.toString(shows)); // first before the level, then after it

		Sdk.cache("http://cdn.test/img/promo.png");
		Sdk.loadConfig(SPLASH);
		Sdk.params("ngs_ctrl = {exe=on}{admob=100}{self=1}\n"); // no admob_full: AdMob is never ready
		AdFlags.gameAdsSorted = null;
		AdManager.admobInterstitial = null;
		AdManager.loadInterstitials(a);
		SDK.showGameAd(a);
		Sdk.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SplashDialog);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void moreGamesListsTheConfigsApps() throws Exception {
		Activity a = start("");
		Sdk.loadConfig("{}");
		assertFalse(SDK.canShowMoreGames());
		SDK.showMoreGames(a);
		Sdk.idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof MoreSplashDialog);

		Sdk.loadConfig(AdRulesTest.MORE);
		assertTrue(SDK.canShowMoreGames());
		SDK.showMoreGames(a);
		Sdk.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MoreSplashDialog);
		assertTrue(dialog.isShowing());
		android.widget.ListView list = find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void iconsAskingForAnImageBeingDownloadedAllGetIt() throws Exception {
		final CountDownLatch go = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				go.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, Sdk.PNG.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(Sdk.PNG);
			}
		});
		server.start();
		try {
			start("");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/icon" + System.nanoTime() + ".png";
			final AsyncImageView a = new AsyncImageView(Sdk.app());
			final AsyncImageView b = new AsyncImageView(Sdk.app());
			a.setImageUrl(Sdk.app(), url);
			b.setImageUrl(Sdk.app(), url); // while a's download is under way
			go.countDown();
			Sdk.await(() -> a.getDrawable() != null && b.getDrawable() != null);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void pushIsPostedOnceAndOpensTheGameWithItsPromo() throws Exception {
		start("op_push = {id=p1}{type=op}{pname=com.example.other}{action=http://example.com/o}"
				+ "{img=http://cdn.test/img/o.png}{title=New game}{message=Try it}\n");
		new PushNotifier(Sdk.app()).showPush(); // as MainActivity does when the game goes to the background
		NotificationManager nm = (NotificationManager) Sdk.app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals("http://cdn.test/img/o.png", open.getStringExtra("img"));
		assertEquals("http://example.com/o", open.getStringExtra("action"));

		nm.cancelAll();
		new PushNotifier(Sdk.startActivity(null)).showPush(); // the next session: seen once, not again within 72 hours
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void videoAdAndStickeez() throws Exception {
		Activity a = start("ad_ids = {vungle=V1}\nad_ctrl = {stickeez=on}\nngs_ctrl = {exe=on}{vungle=2}{admob=10}\n");
		new AdStartTimerTask(new Timer()).run(); // the ad start: Vungle comes up with its id
		Sdk.idle();
		assertTrue(SDK.isVideoAdAvailable());
		SDK.showVideoAd();
		SDK.showGameAd(a);
		SDK.showGameAd(a); // the second game ad is a video, as ngs_ctrl's vungle=2 says
		Sdk.idle();
		assertEquals(2, logs("Vungle", "playAd V1"));

		SDK.showStickeeZ(a);
		SDK.setStickeeZPosition(4);
		assertEquals(1, logs("MobileCore", "setStickeezPosition MIDDLE_RIGHT"));
		assertTrue(ShadowLog.getLogsForTag("MobileCore").toString().contains("setAdUnitEventListener"));
	}

	@Test
	public void promoOpensMarketPageWebPageOrDownloadedApk() throws Exception {
		Activity a = start("");
		Sdk.playStore();
		AdHelper.openMarket(a, "market://details?id=com.example.a", null);
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals("market://details?id=com.example.a", market.getDataString());
		assertEquals("com.android.vending", market.getComponent().getPackageName());

		AdHelper.openUrl(a, "http://example.com/x");
		assertEquals("http://example.com/x", shadowOf(a).getNextStartedActivity().getDataString());

		AdHelper.openMarket(a, "autoinstall", "other");
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + new File(GameApplication.BITMAPCACHE, "other.apk"), install.getDataString());
	}

	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
