package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.evnetia.star.BaseApplication;
import com.evnetia.star.GameApplication;
import com.evnetia.star.SDK;
import com.evnetia.star.Sdk;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rules the SDK's ads rest on: fallbacks, China or overseas settings, mirror retry, push history. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
	static final String MORE = "{'more':{'Puzzle':[{'pname':'com.example.a','name':'A','icon':'http://cdn.test/img/a.png',"
			+ "'desc':'a','action':'market://details?id=com.example.a'},{'pname':'com.example.b','name':'B',"
			+ "'icon':'http://cdn.test/img/b.png','desc':'b','action':'market://details?id=com.example.b'}]}}";
	private final Locale locale = Locale.getDefault();
	private final TimeZone zone = TimeZone.getDefault();
	private HttpServer server;

	@Before
	public void fresh() {
		new AdsTest().fresh();
	}

	@After
	public void clear() {
		Locale.setDefault(locale);
		AdFlags.bannerAdSetting = "1";
		TimeZone.setDefault(zone);
		System.clearProperty("umeng.params");
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void gameAdFallsBackToTheReadyNetworksByWeight() throws Exception {
		AdFlags.facebookInstalled = 1;
		Activity a = AdsTest.start("ngs_ctrl = {exe=on}{admob=1000000}{chartboost=2}{facebook=1}{self=0}\n"
				+ "ad_ids = {fb_f=FBF}{chartboost=A,S}\n");
		AdManager.loadInterstitials(a);
		Sdk.idle();
		SDK.showGameAd(a); // AdMob has no id, so never ready: the heaviest ready one stands in
		SDK.showGameAd(a); // Chartboost's ad is used up: next by weight
		assertEquals(1, AdsTest.logs("Chartboost", "showInterstitial Default"));
		assertEquals(1, AdsTest.logs("FacebookAds", "interstitial show FBF"));
	}

	@Test
	public void chinaUsesTheCnSetsUnlessAbroadOrSwitchedOff() throws Exception {
		AdsTest.start("banner_ctrl = {exe=on}{admob=10}\ncn_b_ctrl = {exe=on}{set=1}{mq=10}\n");
		BaseApplication app = BaseApplication.getInstance();
		Locale.setDefault(Locale.CHINA);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		assertEquals("mq", app.getBannerAdList().get(0).name);
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // a Chinese phone abroad
		assertEquals("admob", app.getBannerAdList().get(0).name);
		AdFlags.bannerAdSetting = "2"; // by locale only
		assertEquals("mq", app.getBannerAdList().get(0).name);
		AdFlags.bannerAdSetting = "0"; // never China's
		assertEquals("admob", app.getBannerAdList().get(0).name);
		Locale.setDefault(Locale.US);
		AdFlags.bannerAdSetting = "2";
		assertEquals("admob", app.getBannerAdList().get(0).name);
	}

	@Test
	public void downloaderDropsAFailedMirrorOnceAndEndsAtTheOrigin() throws Exception {
		final List<String> hits = new ArrayList<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.add(path.substring(0, path.indexOf('/', 1)));
			boolean good = path.startsWith("/good/") || path.startsWith("/origin/");
			byte[] body = good ? Sdk.PNG : new byte[0];
			exchange.sendResponseHeaders(good ? 200 : 500, good ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		AdsTest.start("server_ctrl = {" + host + "/bad/,50}{" + host + "/good/,50}{" + host + "/off/,1000,m3}\n");
		PreferenceManager.getDefaultSharedPreferences(Sdk.app()).edit().putBoolean("m3", false).commit();
		File target = new File(Sdk.app().getFilesDir(), "x.png");
		for (int i = 0; i < 5; i++) {
			hits.clear();
			assertTrue(fresh(Downloader.class).downloadFile(host + "/origin/x.png", target.getPath()));
			assertTrue(target.delete());
			assertFalse(hits.contains("/off"));
			assertEquals(hits.get(0).equals("/bad") ? "[/bad, /good]" : "[/good]", hits.toString());
		}

		Sdk.params("server_ctrl = {" + host + "/bad/,50}\n"); // the only mirror fails: the zip comes from where it is
		hits.clear();
		assertTrue(fresh(Downloader.class).downloadFile(host + "/origin/data.zip", null));
		assertEquals("[/bad, /origin]", hits.toString());
		assertTrue(new File(Sdk.app().getFilesDir(), "zipdata.zip").isFile());

		server.removeContext("/");
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 100); // promises more than it sends
			exchange.getResponseBody().write(new byte[10]);
			exchange.close();
		});
		assertFalse(fresh(Downloader.class).downloadFile(host + "/origin/data.zip", null));
		assertFalse(new File(Sdk.app().getFilesDir(), "zipdata.zip").exists()); // the partial zip is gone
	}

	@Test
	public void pushRepeatsAfterThreeThenFiveDaysNeverThriceAndSwitchesWhenInstalled() throws Exception {
		AdsTest.start("op_push = {id=p1}{type=op}{pname=com.example.o}{action=http://e.com/o}{title=O}{message=o}\n");
		// days since each earlier push of p1 -> posted or not
		assertPush(false, 2);
		assertPush(true, 4);
		assertPush(false, 4, 6);
		assertPush(true, 6, 8);
		assertPush(false, 7, 8, 9);
		assertPush(true, 11, 12, 13); // a history older than 10 days is forgotten
		NotificationManager nm = (NotificationManager) Sdk.app().getSystemService(Context.NOTIFICATION_SERVICE);

		Sdk.loadConfig("{'push':[{'packageName':'com.example.q','weight':5,'title':'Q','message':'q',"
				+ "'icon':'http://cdn.test/img/q.png','actions':['http://e.com/q']}]}");
		PackageInfo o = new PackageInfo();
		o.packageName = "com.example.o";
		shadowOf(Sdk.app().getPackageManager()).installPackage(o);
		assertPush(false, 0.2); // installed: nothing within 12 hours of the last push
		history(0.6);
		nm.cancelAll();
		new PushNotifier(Sdk.app()).showPush();
		assertEquals("Q", shadowOf(nm).getAllNotifications().get(0).tickerText);
	}

	private void assertPush(boolean posted, double... daysAgo) throws Exception {
		history(daysAgo);
		NotificationManager nm = (NotificationManager) Sdk.app().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		new PushNotifier(Sdk.app()).showPush();
		assertEquals(posted ? 1 : 0, shadowOf(nm).getAllNotifications().size());
	}

	private static void history(double... daysAgo) throws Exception {
		Properties p = new Properties();
		for (double d : daysAgo) {
			p.setProperty("" + (long) (System.currentTimeMillis() - d * 24 * 60 * 60 * 1000), "p1");
		}
		try (FileOutputStream out = new FileOutputStream(new File(GameApplication.CONFIG, "slen"))) {
			p.store(out, "");
		}
	}

	/** A Downloader that reads server_ctrl again, as at the next start. */
	private static Downloader fresh(Class<Downloader> type) throws Exception {
		Field instance = type.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return Downloader.getInstance();
	}
}
