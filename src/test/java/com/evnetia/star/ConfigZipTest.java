package com.evnetia.star;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdFlags;
import unnamed.Downloader;
import unnamed.ExitAdManager;

/** Umeng's settings name the config zip; it comes through a mirror and fills the SDK's lists, images and apks. */
@RunWith(RobolectricTestRunner.class)
public class ConfigZipTest {
	private HttpServer server;
	private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void stop() {
		System.clearProperty("umeng.params");
		server.stop(0);
	}

	@Test
	public void theZipComesThroughAMirrorAndFillsSplashPushMoreGamesAndExit() throws Exception {
		final byte[] zip = zip("{'splash':[{'name':'s','packageName':'com.example.s','weight':5,"
				+ "'imageUrl':'http://cdn.test/img/promo.png','url':'market://details?id=com.example.s'}],"
				+ "'push':[{'name':'p','packageName':'com.example.p','weight':1,'title':'New','message':'Go',"
				+ "'icon':'http://cdn.test/img/picon.png','actions':['market://details?id=com.example.p']}],"
				+ "'more':{'Puzzle':[{'action':'market://details?id=com.example.a','icon':'http://cdn.test/img/a.png',"
				+ "'name':'App A','desc':'Fun','pname':'com.example.a'}]},"
				+ "'exit':{'expire':'991231','items':[{'url':'market://details?id=com.example.b','weight':1,'optout':'http://cdn.test/img/b.png'}]}}");
		String host = serve(zip, null);
		Sdk.params("en_server = {zip=" + host + "/cdn/cfg.zip}{version=7}\n"
				+ "server_ctrl = {" + host + "/bad/,1,bad}{" + host + "/good/,1,good}\n"
				+ "ad_ids = {admob=UNIT-7}\n");
		AdFlags.admobBannerId = null;

		Sdk.startActivity(null); // SDK.onCreate asks Umeng for the settings
		Sdk.await(new Callable<Boolean>() {
			public Boolean call() {
				return AdFlags.splashReady && Sdk.cached("promo.png").isFile() && Sdk.cached("picon.png").isFile()
						&& Sdk.cached("a.png").isFile() && Sdk.cached("b.png").isFile();
			}
		});

		assertTrue(asked.contains("/good/en/cfg.zip"));
		assertFalse(asked.contains("/cdn/cfg.zip"));
		assertEquals("7", Sdk.app().getConfiguration().getDatazipName());
		assertEquals("market://details?id=com.example.s", Sdk.app().currentSplash().url);
		assertEquals("New", Sdk.app().currentNotification().title);
		assertEquals("App A", Sdk.app().getAppData().get("Puzzle").get(0).name);
		assertEquals("Fun", Sdk.app().getAppData("com.example.a").description);
		assertEquals(1, ExitAdManager.getItems().size());
		assertNotNull(ExitAdManager.getCurrent());
		assertEquals("UNIT-7", AdFlags.admobBannerId); // initUmeng ran after the parse
	}

	@Test
	public void anAutoinstallExitPromoGetsItsApkDownloadedAndInstallsIt() throws Exception {
		byte[] apk = zip("{}"); // an apk is a zip
		String host = serve(zip("{'exit':{'expire':'991231','items':[{'url':'autoinstall','weight':1,"
				+ "'apk':'http://cdn.test/img/c.apk','optout':'http://cdn.test/img/c.png'}]}}"), apk);
		Sdk.params("en_server = {zip=" + host + "/cdn/cfg.zip}{version=8}\nserver_ctrl = {" + host + "/good/,1}\n");
		final File file = new File(GameApplication.BITMAPCACHE, "autoinstall.apk");

		Activity activity = Sdk.startActivity(null);
		Sdk.await(new Callable<Boolean>() {
			public Boolean call() {
				return file.isFile() && Sdk.cached("c.png").isFile();
			}
		});
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		AdFlags.exitDialogType = "103";
		SDK.exit(activity, null);
		Sdk.idle();
		promo(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + file, install.getDataString());
	}

	/** The exit dialog's big promo image: the clickable ImageView that is no button. */
	private static View promo(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = promo(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof ImageView && !(v instanceof ImageButton) && v.hasOnClickListeners() ? v : null;
	}

	/** Serves the zip at /good/en/cfg.zip, the apk at /good/img/*.apk and a PNG at any other /good/img/*, from 127.0.0.1. */
	private String serve(final byte[] zip, final byte[] apk) throws Exception {
		Field instance = Downloader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // a new Downloader reads the test's server_ctrl when made
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String path = ex.getRequestURI().getPath();
				asked.add(path);
				byte[] body = path.equals("/good/en/cfg.zip") ? zip : path.endsWith(".apk") ? apk
						: path.startsWith("/good/img/") ? Sdk.PNG : null;
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				try (OutputStream out = ex.getResponseBody()) {
					if (body != null) {
						out.write(body);
					}
				}
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static byte[] zip(String json) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bytes)) {
			z.putNextEntry(new ZipEntry("config.json"));
			z.write(json.replace('\'', '"').getBytes("UTF-8"));
			z.closeEntry();
		}
		return bytes.toByteArray();
	}
}
