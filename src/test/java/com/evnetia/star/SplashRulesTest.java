package com.evnetia.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GetInstallerPackageNameMode;

import unnamed.AdFlags;
import unnamed.AdSource;

/** The rules config.json's promos rest on: filters, weights, tags; and which ad ids win. */
@RunWith(RobolectricTestRunner.class)
@GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
public class SplashRulesTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restore() {
		Locale.setDefault(locale);
		System.clearProperty("umeng.params");
	}

	private static String item(String pkg, int weight, String more) {
		return "{'name':'" + pkg + "','packageName':'" + pkg + "','weight':" + weight + more + "}";
	}

	private static Set<String> splashPackages() {
		Set<String> pkgs = new HashSet<String>();
		for (AdSource item : Sdk.app().splashItems) {
			pkgs.add(item.packageName);
		}
		return pkgs;
	}

	@Test
	public void countryListsAndInstalledPackagesDropPromosAndPushes() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(Sdk.app().getPackageManager()).installPackage(installed);
		Sdk.app().getPackageManager().setInstallerPackageName("com.example.installed", "com.android.vending");
		Locale.setDefault(Locale.US);
		Sdk.loadConfig("{'splash':[" + item("a.us", 1, ",'includeCountries':'en_GB,EN_us'") + ","
				+ item("b.cn", 1, ",'includeCountries':'zh_CN'") + "," + item("c.notus", 1, ",'excludeCountries':'en_US'") + ","
				+ item("d.notcn", 1, ",'excludeCountries':'zh_CN'") + "," + item("com.example.installed", 1, "") + ","
				+ item("e.excl", 1, ",'excludePackages':['x.absent','com.example.installed']") + ","
				+ item("f.keep", 1, ",'excludePackages':['x.absent']") + "],'push':[" + item("com.example.installed", 1, "") + ","
				+ item("p.cn", 1, ",'includeCountries':'zh_CN'") + "," + item("p.ok", 1, ",'excludeCountries':'zh_CN'") + "]}");
		assertEquals("p.ok", Sdk.app().currentNotification().packageName);
		assertEquals(1, Sdk.app().push.size());
		assertEquals(new HashSet<String>(java.util.Arrays.asList("a.us", "d.notcn", "f.keep")), splashPackages());
		assertEquals(3, Sdk.app().splash.size());
	}

	@Test
	public void everyWeightedPromoGetsItsShareAndEmptyShowsNothing() throws Exception {
		Sdk.loadConfig("{'splash':[" + item("zero", 0, "") + "," + item("one", 1, "") + "," + item("two", 1, "") + "]}");
		Set<String> picked = new HashSet<String>();
		for (int i = 0; i < 200; i++) {
			picked.add(Sdk.app().currentSplash().packageName);
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("one", "two")), picked);

		Sdk.loadConfig("{'splash':[" + item("empty", 3, "") + "]}");
		assertNull(Sdk.app().currentSplash());
	}

	@Test
	public void promosSharingTagsGoFirstWithTheirWeightBoostedOnce() throws Exception {
		AdFlags.tags = new String[] {"puzzle", "casual"};
		Sdk.loadConfig("{'splash':[" + item("plain", 10, "") + "," + item("one", 10, ",'tags':['casual']") + ","
				+ item("both", 10, ",'tags':['Casual','puzzle']") + "]}");
		assertEquals("both", Sdk.app().splashItems.get(0).packageName);
		assertEquals(30, Sdk.app().splashItems.get(0).weight);
		assertEquals("one", Sdk.app().splashItems.get(1).packageName);
		assertEquals(20, Sdk.app().splashItems.get(1).weight);
		assertEquals("both", Sdk.app().splash.get(0).packageName);
	}

	@Test
	public void overseasAdIdsOverrideTheChineseOnes() throws Exception {
		Sdk.params("ad_ids = {admob=EN-1}\ncn_ad_ids = {admob=CN-1}{fb=CN-2}\n");
		Sdk.app().initUmeng(Sdk.app());
		assertEquals("EN-1", AdFlags.admobBannerId);
		assertEquals("CN-2", AdFlags.facebookBannerId);
	}
}
