/*
 * Loads a downloaded bundle that describes splash, push, "more games" and exit promotions, and
 * picks ad networks and promotions by weighted random choice. onCreate reads online parameters
 * through UMGameAgent, fills AdFlags and either parses the local config.json or downloads and
 * unzips a new bundle when the announced version differs from the stored one. parseZipDir runs on
 * the executor and fills two pairs of parallel lists, splashItems/splash and pushItems/push. The
 * pairs must stay index-aligned because the pickers draw an index from the AdSource list and
 * return the ad at the same index. Each parse ends with initUmeng and sets AdFlags.splashReady,
 * after which currentSplash, currentNotification, currentBannerAd and currentGameAd can be called.
 */
package com.evnetia.star;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.ActionListParser;
import unnamed.AdItem;
import unnamed.ExitAdManager;
import unnamed.GameEntry;
import unnamed.NotificationInfo;
import unnamed.AppIcon;
import unnamed.AdConfig;
import unnamed.AdFlags;
import unnamed.Logger;
import unnamed.AdSource;
import unnamed.AdHelper;
import unnamed.ActionItem;
import unnamed.AppPrefs;
import unnamed.ParamParser;
import unnamed.Downloader;
import unnamed.NetworkParser;
import unnamed.RandomUtils;
import unnamed.RegionUtil;
import unnamed.ResourceUtils;
import unnamed.PushAd;
import unnamed.SplashAd;

public class BaseApplication extends Application {

	/**
	 * Five worker threads run every task passed to submit: bundle downloads, image and apk
	 * downloads, and config parsing. The pool is shut down in onTerminate.
	 */
	private ExecutorService executors = Executors.newFixedThreadPool(5);
	/**
	 * Set by the online-config listener when a different bundle version is announced. deleteZip
	 * removes the old bundle's files only while this is true.
	 */
	private boolean delete = false;
	/**
	 * Weights, packages and countries for splash ads, parallel to splash. Entry i of both lists
	 * comes from the same JSON object, so the per-list filters remove matching positions.
	 */
	protected List<AdSource> splashItems = Collections
			.synchronizedList(new ArrayList<AdSource>());
	protected List<SplashAd> splash = Collections
			.synchronizedList(new ArrayList<SplashAd>());
	/**
	 * Weights and countries for push ads, parallel to push in the same way as the splash pair.
	 */
	protected List<AdSource> pushItems = Collections
			.synchronizedList(new ArrayList<AdSource>());
	protected List<PushAd> push = Collections
			.synchronizedList(new ArrayList<PushAd>());

	/**
	 * Filled from the "more" section of config.json, one entry per item under each category key.
	 */
	protected List<ActionItem> gameItems = Collections
			.synchronizedList(new ArrayList<ActionItem>());

	/**
	 * Clears the static readiness flags so they report ready only after parseZipDir has run in
	 * this process.
	 */
	public BaseApplication() {
		AdFlags.splashReady = false;
		AdFlags.pushEnabled = false;
		AdFlags.gameEnabled = false;
	}

	/**
	 * Type 0 filters the splash pair and type 1 the push pair; any other value does nothing.
	 * getPackageInfo throws when the package is not installed, so the remove line is reached only
	 * for installed packages.
	 */
	final void filterInstallPackages(int type) {
		if (type == 0) {
			synchronized (splashItems) {
				Iterator<AdSource> it1 = splashItems.iterator();
				while (it1.hasNext()) {
					AdSource sq = it1.next();
					try {
						getPackageManager().getPackageInfo(sq.packageName, 0);
						it1.remove();
					} catch (Exception e) {
					}
				}
			}

			synchronized (splash) {
				Iterator<SplashAd> it = splash.iterator();
				while (it.hasNext()) {
					SplashAd sq = it.next();
					try {
						getPackageManager().getPackageInfo(sq.packageName, 0);
						it.remove();
					} catch (Exception e) {
					}
				}
			}

			// Locks splashItems and then splash, the same order the code above uses, so both lists
			// can be pruned as pairs. The pair is dropped when any non-empty excludePackages entry
			// is installed, because getInstallerPackageName throws for unknown packages.
			synchronized (splashItems) {
				synchronized (splash) {
					Iterator<SplashAd> it = splash.iterator();
					Iterator<AdSource> it1 = splashItems.iterator();
					while (it.hasNext() && it1.hasNext()) {
						SplashAd splashAd = it.next();
						AdSource adSource = it1.next();

						if (splashAd.excludePackages != null) {
							for (int i = 0; i < splashAd.excludePackages.length; i++) {
								if (TextUtils.isEmpty(splashAd.excludePackages[i])) {
									continue;
								}

								try {
									getPackageManager().getInstallerPackageName(
											splashAd.excludePackages[i]);
									// 安装过
									it.remove();
									it1.remove();
									// Stops after the first match, since a second remove on the
									// same iterator element would throw IllegalStateException.
									break;
								} catch (Exception e) {
								}
							}
						}
					}
				}
			}

		} else if (type == 1) {
			synchronized (pushItems) {
				Iterator<AdSource> it1 = pushItems.iterator();
				while (it1.hasNext()) {
					AdSource sq = it1.next();
					try {
						getPackageManager().getPackageInfo(sq.packageName, 0);
						it1.remove();
					} catch (Exception e) {
					}
				}
			}

			synchronized (push) {
				Iterator<PushAd> it = push.iterator();
				while (it.hasNext()) {
					PushAd sq = it.next();
					try {
						getPackageManager().getPackageInfo(sq.packageName, 0);
						it.remove();
					} catch (Exception e) {
					}
				}
			}

		}
	}

	/**
	 * Works like currentNotification, but first leaves out every ad whose package is in pkgs.
	 * Example: remaining weights 2 and 3 give sum 5; a draw of 0.5 gives baseNum 2.5, amount 2
	 * falls short, and amount 5 selects index 1. An empty remainder leaves index at -1 and returns
	 * null.
	 */
	private PushAd filterNotPushPackages(List<String> pkgs) {
		List<AdSource> unPushArr = new ArrayList<AdSource>();
		for (AdSource it : pushItems) {
			boolean find = false;
			Iterator<String> it1 = pkgs.iterator();
			while (it1.hasNext()) {
				String pkg = it1.next();
				if (it.packageName != null && it.packageName.equals(pkg)) {
					find = true;
					break;
				}
			}
			if (!find) {
				unPushArr.add(it);
			}
		}

		// Applies the same exclusion to push, so positions in unPush line up with unPushArr.
		List<PushAd> unPush = new ArrayList<PushAd>();
		for (PushAd it : push) {
			boolean find = false;
			Iterator<String> it1 = pkgs.iterator();
			while (it1.hasNext()) {
				String pkg = it1.next();
				if (it.packageName != null && it.packageName.equals(pkg)) {
					find = true;
					break;
				}
			}
			if (!find) {
				unPush.add(it);
			}
		}

		double sum = 0;
		for (int i = 0; i < unPushArr.size(); i++) {
			sum += unPushArr.get(i).weight;
		}

		Random r = new Random();
		double random = r.nextDouble();
		double baseNum = random * sum;
		// Starts at -1 so the first increment in the loop yields index 0.
		int index = -1;
		double amount = 0;

		for (AdSource it : unPushArr) {
			index++;
			amount += it.weight;
			if (amount >= baseNum) {
				break;
			}
		}

		// An ad whose package is "empty" is a configured no-ad slot, so picking it returns null.
		PushAd sa = null;
		if (index >= 0 && index < unPush.size()) {
			sa = unPush.get(index);
			if ("empty".equals(sa.packageName)) {
				sa = null;
			}
		}

		return sa;
	}

	/**
	 * Set in onCreate; null before the application has been created.
	 */
	public static BaseApplication getInstance() {
		return app;
	}

	private static BaseApplication app;
	public AppPrefs configuration;

	/**
	 * Returns the "version" value from en_server. Only when the default locale equals Locale.CHINA
	 * and cn_server sets use_gp to "true", "on" or "1" does it read cn_server instead.
	 */
	private String getNewZipVersion() {
		Map<String, String> params = ParamParser.parseParams(UMGameAgent
				.getConfigParams(this, "en_server"));

		Locale locale = Locale.getDefault();
		if (Locale.CHINA.equals(locale)) {
			Map<String, String> params0 = ParamParser.parseParams(UMGameAgent
					.getConfigParams(this, "cn_server"));
			boolean usegp = false;
			String useGpValue = params0.get("use_gp");
			if (useGpValue != null) {
				if ("true".equals(useGpValue) || "on".equals(useGpValue) || "1".equals(useGpValue)) {
					usegp = true;
				}
			}

			if (usegp) {
				params = params0;
			}
		}

		if (params != null) {
			return params.get("version");
		} else {
			return null;
		}
	}

	/**
	 * Counts every pair of trimmed tags that match, ignoring case. Example: tags {"a","b"} against
	 * {"A","c","b"} gives 2. A null array throws inside the try and yields 0.
	 */
	private int hit(String[] tags, String[] itemTags) {
		int amount = 0;
		try {
			for (int i = 0; i < tags.length; i++) {
				String tag = tags[i].trim();
				for (int j = 0; j < itemTags.length; j++) {
					String name = itemTags[j].trim();

					if (tag.equalsIgnoreCase(name)) {
						amount++;
					}
				}
			}
		} catch (Exception e) {
			amount = 0;
		}
		return amount;
	}

	/**
	 * A stored version of "0.0" means no bundle is recorded, and nothing is loaded here. A stored
	 * version that matches the announced one, or an unknown announced version, loads the local
	 * files. A differing version is left to the listener registered in onCreate.
	 */
	private void initItems() {
		boolean init = true;
		String version = getConfiguration().getDatazipName();
		if (!"0.0".equals(version)) {
			String newVersion = getNewZipVersion();

			if ((newVersion == null) || (version.equals(newVersion))) {
				init = false;
			}
		}

		if (!init) {
			Context ctx = getApplicationContext();
			// initLocalFiles runs only when the application context is a GameApplication.
			if (ctx instanceof GameApplication) {
				GameApplication game = (GameApplication) ctx;
				game.initLocalFiles();
			}
		}
	}

	/**
	 * Downloads the configured zip package and unpacks it into the files directory.
	 */
	public void autoDownZip() {
		// Chooses between en_server and cn_server by the same use_gp rule as getNewZipVersion, but
		// tests the region through RegionUtil instead of the locale.
		Map<String, String> params = ParamParser.parseParams(UMGameAgent
				.getConfigParams(this, "en_server"));

		if (RegionUtil.Region.getCurrent().isChina()) {
			Map<String, String> params0 = ParamParser.parseParams(UMGameAgent
					.getConfigParams(this, "cn_server"));
			boolean usegp = false;
			String useGpValue = params0.get("use_gp");
			if (useGpValue != null) {
				if ("true".equals(useGpValue) || "on".equals(useGpValue) || "1".equals(useGpValue)) {
					usegp = true;
				}
			}

			if (usegp) {
				params = params0;
			}

		}

		if (params != null) {
			final String zipUrl = params.get("zip");
			final String version = params.get("version");

			// Without a zip URL no download happens, and the ad ids are loaded straight away.
			if (TextUtils.isEmpty(zipUrl)) {
				initUmeng(getInstance());
			} else {
				final BaseApplication self = this;
				final Runnable download = new Runnable() {
					@Override
					public void run() {
						try {
							boolean ok;
							String zipName = null;

							// On success the archive is read as zipdata.zip in the app files
							// directory. On failure zipName stays null, so only initUmeng runs.
							ok = Downloader.getInstance().downloadFile(zipUrl,
									null);

							if (ok) {
								zipName = "zipdata.zip";
							} else {
								initUmeng(getInstance());
							}

							if (!TextUtils.isEmpty(zipName)) {

								File zip = getFileStreamPath(zipName);
								// The old bundle's files are removed only when the new archive is
								// non-empty, and deleteZip itself acts only while the delete flag
								// is set.
								if (zip.length() > 0) {
									self.deleteZip();
								}

								// The returned names are stored with setDatazipFiles and later
								// split on commas by deleteZip and initLocalFiles.
								String fileNames = ResourceUtils.unzip(zip,
										getFilesDir());

								zip.delete();

								// Version and file list are saved only when config.json was
								// unpacked. A broken bundle therefore keeps the old version, and
								// the next version check still sees a mismatch.
								if (fileNames != null && new File(getFilesDir(), "config.json")
										.exists()) {
									self.getConfiguration().setDatazipName(version);
									self.getConfiguration().setDatazipFiles(fileNames);

									self.parseZipDir("config.json", true);
								} else {
									initUmeng(getInstance());
								}
							}
						} catch (Exception e) {
							// Any failure in download or unpacking still loads ad ids, so ads can
							// work without a bundle.
							initUmeng(getInstance());
						}
					}
				};

				submit(download);
			}
		}
	}

	/**
	 * Keeps entries that have a positive weight, a non-empty name and an enabled network. It then
	 * builds running totals and returns the first entry whose total exceeds rand. Example: weights
	 * 3 and 1 give seg {3,4}, and rand 3 picks the second. Returns null when the config list is
	 * null or no total exceeds rand.
	 */
	public String currentBannerAd() {

		String fb = null;
		List<AdSource> bannerAdsConfig = getBannerAdList();
		if (bannerAdsConfig != null) {
			List<AdSource> banners = new ArrayList<AdSource>(4);
			for (int i = 0, size = bannerAdsConfig.size(); i < size; i++) {
				AdSource as = bannerAdsConfig.get(i);
				if (as != null && as.weight > 0 && !TextUtils.isEmpty(as.name)
						&& AdHelper.isAdNetworkEnabled(as.name)) {
					banners.add(as);
				}
			}

			int[] seg = new int[banners.size()];
			int total = 0;
			for (int i = 0; i < banners.size(); i++) {
				total += banners.get(i).weight;
				seg[i] = total;
			}
			int rand = RandomUtils.nextRandom(total);

			for (int j = 0; j < seg.length; j++) {
				if (seg[j] > rand) {
					fb = banners.get(j).name;
					break;
				}
			}
		}
		return fb;
	}

	/**
	 * Sorts the config into AdFlags.bannerAdsSorted by descending weight, drops weight -1 and
	 * disabled networks, then draws by weight among positive weights. Because the list is rebuilt
	 * on every call, weight changes from new config take effect at once.
	 */
	public String currentBannerAdBack() {

		String fb = null;
		List<AdSource> bannerAdsConfig = getBannerAdList();
		if (bannerAdsConfig == null) {
			return fb;
		}

		AdFlags.bannerAdsSorted = new ArrayList<AdSource>();

		for (int i = 0; i < bannerAdsConfig.size(); i++) {
			if (AdFlags.bannerAdsSorted.size() == 0) {
				AdFlags.bannerAdsSorted.add(bannerAdsConfig.get(i));
				continue;
			}

			int num = AdFlags.bannerAdsSorted.size();

			for (int j = 0; j < AdFlags.bannerAdsSorted.size(); j++) {
				// Inserts only before a strictly smaller weight, so equal weights keep their
				// config order.
				if (bannerAdsConfig.get(i).weight > AdFlags.bannerAdsSorted.get(j).weight) {
					AdFlags.bannerAdsSorted.add(j, bannerAdsConfig.get(i));
					break;
				} else {
					continue;
				}
			}

			// An unchanged size means no smaller weight was found, so the entry goes at the end.
			if (num == AdFlags.bannerAdsSorted.size()) {
				AdFlags.bannerAdsSorted.add(bannerAdsConfig.get(i));
			}
		}

		for (int i = 0; i < AdFlags.bannerAdsSorted.size(); i++) {
			if (AdFlags.bannerAdsSorted.get(i).weight == -1) {
                AdFlags.bannerAdsSorted.remove(i);
				// Steps back so the element shifted into position i is checked too.
				i--;
			}
		}

		for (int i = 0; i < AdFlags.bannerAdsSorted.size(); i++) {
			if (!AdHelper.isAdNetworkEnabled(AdFlags.bannerAdsSorted.get(i).name)) {
				AdFlags.bannerAdsSorted.remove(i);
				i--;
			}
		}

		// Starts as "" rather than null so the fallback below runs when nothing is drawn.
		fb = "";
		if (AdFlags.bannerAdsSorted.size() > 0) {
			double sum = 0;

			for (int i = 0; i < AdFlags.bannerAdsSorted.size(); i++) {
				if (AdFlags.bannerAdsSorted.get(i).weight > 0)
					sum += AdFlags.bannerAdsSorted.get(i).weight;
			}

			Random r = new Random();
			double random = r.nextDouble();
			double baseNum = random * sum;

			double amount = 0;
			for (AdSource it : AdFlags.bannerAdsSorted) {
				if (it.weight > 0)
					amount += it.weight;
				if (amount >= baseNum) {
					fb = it.name;
					break;
				}
			}

		}

		// The fallback is the heaviest remaining entry, otherwise "admob" when
		// AdFlags.admobEnabled is set. Otherwise the result stays "".
		if (TextUtils.isEmpty(fb)) {
			if (AdFlags.bannerAdsSorted != null
					&& AdFlags.bannerAdsSorted.size() != 0) {
				fb = AdFlags.bannerAdsSorted.get(0).name;
			} else {
				if (AdFlags.admobEnabled) {
					fb = "admob";
				}
			}
		}

		return fb;
	}

	/**
	 * Setting "0" always reads ngs_ctrl, and "2" reads cn_ngs_ctrl in China. Any other setting
	 * reads cn_ngs_ctrl only in China when the region is not marked overseas. The config is parsed
	 * even when game ads are disabled, and then null is returned.
	 */
	public String currentGameAd() {

		String fb = null;
		List<AdSource> gameAdsConfig;
		if (AdFlags.gameAdSetting.equalsIgnoreCase("0")) {
			gameAdsConfig = new NetworkParser().parseEnabled(UMGameAgent
					.getConfigParams(this, "ngs_ctrl"));

			Logger.log("nE", "setting:");
		} else if (AdFlags.gameAdSetting.equalsIgnoreCase("2")) {
			if (RegionUtil.Region.getCurrent().isChina()) {
				gameAdsConfig = new NetworkParser().parseEnabled(UMGameAgent
						.getConfigParams(this, "cn_ngs_ctrl"));
				Logger.log("nC", "setting:");
			} else {
				gameAdsConfig = new NetworkParser().parseEnabled(UMGameAgent
						.getConfigParams(this, "ngs_ctrl"));
				Logger.log("nE", "setting:");
			}
		} else {
			if (!RegionUtil.Region.getCurrent().overseas
					&& RegionUtil.Region.getCurrent().isChina()) {
				gameAdsConfig = new NetworkParser().parseEnabled(UMGameAgent
						.getConfigParams(this, "cn_ngs_ctrl"));
				Logger.log("nC", "setting:");
			} else {
				gameAdsConfig = new NetworkParser().parseEnabled(UMGameAgent
						.getConfigParams(this, "ngs_ctrl"));
				Logger.log("nE", "setting:");
			}
		}
		if (!AdFlags.gameAdsEnabled) {
			return null;
		}

		// The sorted list is built once and cached in AdFlags.gameAdsSorted. Later calls reuse it
		// and only repeat the removal and the draw.
		if (AdFlags.gameAdsSorted == null) { 
			AdFlags.gameAdsSorted = new ArrayList<AdSource>();

			for (int i = 0; i < gameAdsConfig.size(); i++) {
				if (AdFlags.gameAdsSorted.size() == 0) {
					AdFlags.gameAdsSorted.add(gameAdsConfig.get(i));
					continue;
				}

				int num = AdFlags.gameAdsSorted.size();

				for (int j = 0; j < AdFlags.gameAdsSorted.size(); j++) {
					if (gameAdsConfig.get(i).weight > AdFlags.gameAdsSorted
							.get(j).weight) {
						AdFlags.gameAdsSorted.add(j, gameAdsConfig.get(i));
						break;
					}
				}

				if (num == AdFlags.gameAdsSorted.size()) {
					AdFlags.gameAdsSorted.add(gameAdsConfig.get(i));
				}
			}

			Map<String, String> adIds = ParamParser.parseParams(UMGameAgent
					.getConfigParams(this, "ad_ids"));
			// A network with a configured id in ad_ids but no entry in the config is appended with
			// AdSource's default weight. The draw below can pick it only when that weight is
			// positive.
			if (adIds != null && adIds.size() > 0) {
				if (!TextUtils.isEmpty(adIds.get("admob_full"))) {
					boolean added = false;
					for (AdSource as : AdFlags.gameAdsSorted) {
						if (as.name.equalsIgnoreCase("admob")) {
							added = true;
						}
					}
					if (!added) {
						AdSource asx = new AdSource();
						asx.name = "admob";

						AdFlags.gameAdsSorted.add(asx);
					}
				}

				if (!TextUtils.isEmpty(adIds.get("inmobi_full"))) {
					boolean added = false;
					for (AdSource as : AdFlags.gameAdsSorted) {
						if (as.name.equalsIgnoreCase("inmobi")) {
							added = true;
						}
					}
					if (!added) {
						AdSource asx = new AdSource();
						asx.name = "inmobi";

						AdFlags.gameAdsSorted.add(asx);
					}
				}

				if (!TextUtils.isEmpty(adIds.get("fb_f"))) {
					boolean added = false;
					for (AdSource as : AdFlags.gameAdsSorted) {
						if (as.name.equalsIgnoreCase("facebook")) {
							added = true;
						}
					}
					if (!added) {
						AdSource asx = new AdSource();
						asx.name = "facebook";

						AdFlags.gameAdsSorted.add(asx);
					}
				}

				if (!TextUtils.isEmpty(adIds.get("chartboost"))) {
					boolean added = false;
					for (AdSource as : AdFlags.gameAdsSorted) {
						if (as.name.equalsIgnoreCase("chartboost")) {
							added = true;
						}
					}
					if (!added) {
						AdSource asx = new AdSource();
						asx.name = "chartboost";

						AdFlags.gameAdsSorted.add(asx);
					}
				}

				if (!TextUtils.isEmpty(adIds.get("mq_full"))) {
					boolean added = false;
					for (AdSource as : AdFlags.gameAdsSorted) {
						if (as.name.equalsIgnoreCase("mq")) {
							added = true;
						}
					}
					if (!added) {
						AdSource asx = new AdSource();
						asx.name = "mq";
						AdFlags.gameAdsSorted.add(asx);
					}
				}
			}
		}

		for (int i = 0; i < AdFlags.gameAdsSorted.size(); i++) {
			if (AdFlags.gameAdsSorted.get(i).weight == -1) {
                AdFlags.gameAdsSorted.remove(i);
				i--;
			}
		}

		for (int i = 0; i < AdFlags.gameAdsSorted.size(); i++) {
			if (!AdHelper.isAdNetworkEnabled(AdFlags.gameAdsSorted.get(i).name)) {
				AdFlags.gameAdsSorted.remove(i);
				i--;
			}
		}

		// Publishes the latest parsed config for other code, even though the sorted list may be
		// older.
		AdFlags.gameAdsConfig = gameAdsConfig;

		if (AdFlags.gameAdsSorted.size() > 0) {
			double sum = 0;

			for (int i = 0; i < AdFlags.gameAdsSorted.size(); i++) {
				if (AdFlags.gameAdsSorted.get(i).weight > 0)
					sum += AdFlags.gameAdsSorted.get(i).weight;
			}

			Random r = new Random();
			double random = r.nextDouble();
			double baseNum = random * sum;

			double amount = 0;
			for (AdSource it : AdFlags.gameAdsSorted) {
				if (it.weight > 0)
					amount += it.weight;
				if (amount >= baseNum) {
					fb = it.name;
					break;
				}
			}

		}

		// Falls back to the heaviest remaining network, otherwise "admob" when AdFlags.admobActive
		// is set, otherwise "self". This picker therefore never returns an empty name once game
		// ads are enabled.
		if (TextUtils.isEmpty(fb)) {
			if (AdFlags.gameAdsSorted != null
					&& AdFlags.gameAdsSorted.size() != 0) {
				fb = AdFlags.gameAdsSorted.get(0).name;
			} else {
				if (AdFlags.admobActive) {
					fb = "admob";
				} else {
					fb = "self";
				}
			}
		}

		return fb;
	}

	/**
	 * Prunes installed packages and then non-matching countries, then draws an index by weight
	 * from pushItems and returns the push ad at that index. Example: weights 1, 1 and 2 with a
	 * draw of 0.6 give baseNum 2.4, which is reached at index 2.
	 */
	public PushAd currentNotification() {

		PushAd fb = null;
		if (pushItems != null && pushItems.size() > 0) {

			filterInstallPackages(1);

			filterCountriesPush();

			double sum = 0;

			for (int i = 0; i < pushItems.size(); i++) {
				sum += pushItems.get(i).weight;
			}

			Random r = new Random();
			double random = r.nextDouble();
			double baseNum = random * sum;

			int index = -1;
			double amount = 0;

			for (AdSource it : pushItems) {
				index++;
				amount += it.weight;
				if (amount >= baseNum) {
					break;
				}
			}

			// The bounds check guards against push and pushItems drifting apart in size.
			if (index >= 0 && index < push.size()) {
				fb = push.get(index);
				if ("empty".equals(fb.packageName)) {
					fb = null;
				}
			}
		}
		return fb;
	}

	/**
	 * Same pruning as the overload above, followed by a draw that skips ads for the packages in
	 * pkgs.
	 */
	public PushAd currentNotification(List<String> pkgs) {

		PushAd notification = null;
		if (pushItems != null && pushItems.size() > 0) {

			filterInstallPackages(1);

			filterCountriesPush();

			notification = filterNotPushPackages(pkgs);

		}
		return notification;
	}

	/**
	 * Synchronized on this, like the list swap in parseZipDir, so the pair cannot be replaced
	 * mid-draw. Ads for already installed packages are removed first, from both lists.
	 */
	public synchronized SplashAd currentSplash() {

		SplashAd fb = null;
		if (splashItems != null && splashItems.size() > 0) {
			int size = splashItems.size();
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < size; i++) {
				String pkg = splashItems.get(i).packageName;
				ApplicationInfo applicationInfo = null;
				try {
					applicationInfo = getApplicationContext()
							.getPackageManager().getApplicationInfo(pkg, 0);
				} catch (Exception e) {
				}

				if (applicationInfo != null) {
					list.add(i);
				}
			}

			// remove from the end so earlier indices stay valid
			for (int i = list.size() - 1; i >= 0; i--) {
				int index = list.get(i);
				// index is an unboxed int, so these calls remove by position rather than by value.
				splashItems.remove(index);
				splash.remove(index);
			}

			int length = splashItems.size();
			int[] cumulative = new int[length];
			int sum = 0;
			for (int i = 0; i < length; i++) {
				sum += splashItems.get(i).weight;
				cumulative[i] = sum;
			}

			// Also required because nextInt throws for a bound of zero or less.
			if (sum <= 0) {
				return null;
			}

			Random r = new Random();
			int rand = r.nextInt(sum);
			// Maps rand onto the running totals. Example: weights 2, 3 and 5 give cumulative
			// {2,5,10}; rand 0–1 picks 0, 2–4 picks 1 and 5–9 picks 2.
			for (int i = 0; i < length; i++) {
				if (i == 0) {
					if (rand < splashItems.get(i).weight) {
						fb = splash.get(i);
						break;
					}
				}

				if (i < length - 1) {
					if (rand >= cumulative[i] && rand < cumulative[i + 1]) {
						fb = splash.get(i + 1);
						break;
					}
				}
			}

			// Reached only when no range matched, as happens with negative weights. It then picks
			// a uniform random ad and keeps it only if it has content and is not an "empty" slot.
			if (fb == null) {
				int randx = r.nextInt(length);
				fb = splash.get(randx);
				if ("empty".equals(fb.packageName)) {
					fb = null;
				}

				if (fb != null) {
					if (fb.content != null) {
					} else {
						fb = null;
					}
				}

			}
		}
		return fb != null && "empty".equals(fb.packageName) ? null : fb;
	}

	/**
	 * Returns at once unless the online-config listener has flagged a version change. Otherwise it
	 * deletes each file listed by the last unpacked bundle.
	 */
	public void deleteZip() {
		if (!delete) {
			return;
		}

		String names = getConfiguration().getDatazipFiles();
		if (names != null) {
			for (String name : names.split(",")) {
				try {
					File zx = new File(getFilesDir(), name);
					if (zx.exists()) {
						zx.delete();
					}

				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Caches under BITMAPCACHE as "img-" plus the hash of the last path segment, or of the whole
	 * URL when there is no '/' after position 0. Example: ".../a/b.png" hashes "b.png". Two URLs
	 * that end in the same file name therefore share one cache file.
	 */
	public void downloadResources(final String url) {
		if (url == null || url.trim().length() == 0) {
			return;
		}

		String localPath = GameApplication.BITMAPCACHE + File.separator
				+ "img-" + url.hashCode();

		int index = url.lastIndexOf('/');
		if (index > 0) {
			String name = url.substring(index + 1);

			localPath = GameApplication.BITMAPCACHE + File.separator + "img-"
					+ name.hashCode();
		}

		File file = new File(localPath);
		// Existing files are never fetched again, so a cached image persists until removed.
		if (!file.exists()) {
			final String lp = localPath;
			final Runnable download = new Runnable() {
				@Override
				public void run() {
					try {

						String savePath = lp;

						boolean ok;
						ok = Downloader.getInstance().downloadFile(url, lp);

						if (!ok) {
							savePath = null;
						}

						if (!TextUtils.isEmpty(savePath)) {
							File file = new File(savePath);
							// A zero-length download is deleted so that a later call retries it.
							if (file.length() != 0) {
								file.renameTo(new File(lp));
							} else {
								if (file.exists()) {
									file.delete();
								}
							}
						}
					} catch (Exception e) {

					}
				}
			};

			submit(download);
		}
	}

	/** Downloads an "autoinstall" item's apk like an image, as the name.apk that AdHelper.openMarket installs. */
	private void downloadApk(final String url, String name) {
		final String apk = GameApplication.BITMAPCACHE + File.separator + name + ".apk";
		// Skips an empty URL and an apk that is already on disk, so each package is fetched at
		// most once.
		if (!TextUtils.isEmpty(url) && !new File(apk).exists()) {
			submit(new Runnable() {
				@Override
				public void run() {
					Downloader.getInstance().downloadFile(url, apk);
				}
			});
		}
	}

	/**
	 * The include list takes precedence over the exclude list. Entries are compared, ignoring
	 * case, with Locale.getDefault().toString(). An entry "US" therefore does not match the locale
	 * "en_US"; it has to be written as "en_US". With no lists, the entry is kept.
	 */
	public void filterCountriesPush() {
		synchronized (pushItems) {
			Iterator<AdSource> it = pushItems.iterator();
			while (it.hasNext()) {
				boolean remove = false;
				AdSource sq = it.next();
				if (!TextUtils.isEmpty(sq.includeCountries)) {
					String[] countries = sq.includeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = true;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = false;
						}
					}
				} else if (!TextUtils.isEmpty(sq.excludeCountries)) {
					String[] countries = sq.excludeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = false;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = true;
						}
					}
				} else {
					remove = false;
				}

				if (remove) {
					it.remove();
				}
			}
		}

		// Applies the same rule to push. Each ad shares its country lists with its pushItems
		// entry, so the two lists stay aligned.
		synchronized (push) {
			Iterator<PushAd> it1 = push.iterator();
			while (it1.hasNext()) {
				boolean remove = false;
				PushAd sq = it1.next();
				if (!TextUtils.isEmpty(sq.includeCountries)) {
					String[] countries = sq.includeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = true;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = false;
						}
					}
				} else if (!TextUtils.isEmpty(sq.excludeCountries)) {
					String[] countries = sq.excludeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = false;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = true;
						}
					}
				} else {
					remove = false;
				}

				if (remove) {
					it1.remove();
				}
			}
		}

	}

	/**
	 * Same include and exclude rule as filterCountriesPush, applied to the splash pair.
	 */
	public void filterCountriesSplash() {
		synchronized (splashItems) {
			Iterator<AdSource> it1 = splashItems.iterator();
			while (it1.hasNext()) {
				boolean remove = false;
				AdSource sq = it1.next();
				if (!TextUtils.isEmpty(sq.includeCountries)) {
					String[] countries = sq.includeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = true;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = false;
						}
					}
				} else if (!TextUtils.isEmpty(sq.excludeCountries)) {
					String[] countries = sq.excludeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = false;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = true;
						}
					}
				} else {
					remove = false;
				}

				if (remove) {
					it1.remove();
				}
			}
		}

		synchronized (splash) {
			Iterator<SplashAd> it = splash.iterator();
			while (it.hasNext()) {
				boolean remove = false;
				SplashAd sq = it.next();
				if (!TextUtils.isEmpty(sq.includeCountries)) {
					String[] countries = sq.includeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = true;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = false;
						}
					}
				} else if (!TextUtils.isEmpty(sq.excludeCountries)) {
					String[] countries = sq.excludeCountries.split(",");
					String country = Locale.getDefault().toString();
					remove = false;
					for (String item : countries) {
						if (TextUtils.isEmpty(item)) {
							continue;
						}

						if (item.equalsIgnoreCase(country)) {
							remove = true;
						}
					}
				} else {
					remove = false;
				}

				if (remove) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Picks banner_ctrl or cn_b_ctrl by AdFlags.bannerAdSetting, following the same three cases as
	 * currentGameAd, but parses with parseNetworks.
	 */
	public List<AdSource> getBannerAdList() {
		List<AdSource> bannerAdsConfig;

		if (AdFlags.bannerAdSetting.equalsIgnoreCase("0")) {
			bannerAdsConfig = new NetworkParser().parseNetworks(UMGameAgent
					.getConfigParams(this, "banner_ctrl"));

			Logger.log("bE", "setting:");
		} else if (AdFlags.bannerAdSetting.equalsIgnoreCase("2")) {
			if (RegionUtil.Region.getCurrent().isChina()) {
				bannerAdsConfig = new NetworkParser()
						.parseNetworks(UMGameAgent.getConfigParams(this,
								"cn_b_ctrl"));
				Logger.log("bC", "setting:");
			} else {
				bannerAdsConfig = new NetworkParser()
						.parseNetworks(UMGameAgent.getConfigParams(this,
								"banner_ctrl"));
				Logger.log("bE", "setting:");
			}
		} else {
			if (!RegionUtil.Region.getCurrent().overseas
					&& RegionUtil.Region.getCurrent().isChina()) {
				bannerAdsConfig = new NetworkParser()
						.parseNetworks(UMGameAgent.getConfigParams(this,
								"cn_b_ctrl"));
				Logger.log("bC", "setting:");
			} else {
				bannerAdsConfig = new NetworkParser()
						.parseNetworks(UMGameAgent.getConfigParams(this,
								"banner_ctrl"));
				Logger.log("bE", "setting:");
			}
		}
		return bannerAdsConfig;
	}

	public AppPrefs getConfiguration() {
		return configuration;
	}

	/**
	 * Reads a file from the app files directory and joins its lines without separators, which JSON
	 * tolerates. A missing or unreadable file yields "", which makes the JSONObject constructor in
	 * parseZipDir throw.
	 */
	public String getJsonString(String fileName) {
		String data = "";
		if (!TextUtils.isEmpty(fileName)) {
			File file = getFileStreamPath(fileName);
			if (file != null) {
				try {
					Scanner scanner = new Scanner(file, "UTF-8");
					StringBuilder sb = new StringBuilder();
					while (scanner.hasNextLine()) {
						sb.append(scanner.nextLine());
					}
					data = sb.toString();
					scanner.close();

				} catch (Exception e) {
				}
			}
		}

		return data;
	}

	/**
	 * Synchronized with currentSplash and the list swap, and returns the first splash ad with the
	 * given package name.
	 */
	public synchronized SplashAd getSplash(String pkg) {
		if (splash != null && splash.size() > 0) {
			Iterator<SplashAd> it = splash.iterator();
			while (it.hasNext()) {
				SplashAd sq = it.next();
				if (sq.packageName.equals(pkg)) {
					return sq;
				}
			}
		}

		return null;
	}

	/**
	 * If any file of the recorded bundle is missing, the remaining files are deleted and the
	 * bundle is downloaded again. Otherwise config.json is parsed. With no recorded file list, it
	 * parses straight away.
	 */
	public void initLocalFiles() {
		boolean trigger = false;
		String names = getConfiguration().getDatazipFiles();
		if (names != null) {
			for (String name : names.split(",")) {
				try {
					File file = new File(getFilesDir(), name);
					if (!file.exists()) {
						trigger = true;
					}
				} catch (Exception e) {

				}
			}
		}

		if (trigger) {
			if (names != null) {
				for (String name : names.split(",")) {
					try {
						File zx = new File(getFilesDir(), name);
						if (zx.exists()) {
							zx.delete();
						}
					} catch (Exception e) {

					}
				}
			}
			autoDownZip();
		} else {
			parseZipDir("config.json", false);
		}
	}

	/**
	 * Synchronized because it is reached from worker threads as well as the main thread. It copies
	 * the online parameters into AdFlags.
	 */
	public synchronized void initUmeng(Application application) {

		Map<String, String> params = ParamParser.parseParams(UMGameAgent
				.getConfigParams(application, "ad_ctrl"));

		if (params != null && params.size() > 0) {
			if (params.get("tag") != null) {
				AdFlags.tags = TextUtils.split(params.get("tag").trim(), ",");
			}

			if (params.get("ad_delay") != null) {
				String delays = params.get("ad_delay");
				try {
					int delay = Integer.parseInt(delays);
					// ad_delay is given in seconds and stored in milliseconds, so "5" becomes
					// 5000. A non-numeric value keeps the previous timeout.
					AdFlags.bannerTimeout = delay * 1000;
				} catch (Exception e) {
				}
			}

			if (params.get("stickeez") != null) {
				String stickeez = params.get("stickeez");
				try {
					AdFlags.mobileCoreEnabled = "on".equalsIgnoreCase(stickeez);
				} catch (Exception e) {
				}
			}
		}

		// cn_ad_ids is applied first and ad_ids second, so a non-empty id in ad_ids overrides the
		// same key from cn_ad_ids.
		Map<String, String> adIds;
		adIds = ParamParser.parseParams(UMGameAgent.getConfigParams(
				application, "cn_ad_ids"));
		if (adIds != null && adIds.size() > 0) {
			if (!TextUtils.isEmpty(adIds.get("admob"))) {
				AdFlags.admobBannerId = adIds.get("admob");
			}
			if (!TextUtils.isEmpty(adIds.get("admob_full"))) {
				AdFlags.admobFullId = adIds.get("admob_full");
			}

			if (!TextUtils.isEmpty(adIds.get("fb"))) {
				AdFlags.facebookBannerId = adIds.get("fb");
			}
			if (!TextUtils.isEmpty(adIds.get("fb_f"))) {
				AdFlags.facebookInterstitialId = adIds.get("fb_f");
			}

			if (!TextUtils.isEmpty(adIds.get("inmobi"))) {
				AdFlags.inmobiBannerId = adIds.get("inmobi");
			}

			if (!TextUtils.isEmpty(adIds.get("inmobi_full"))) {
				AdFlags.inmobiInterstitialId = adIds.get("inmobi_full");
			}

			if (!TextUtils.isEmpty(adIds.get("chartboost"))) {
				AdFlags.chartboostAppIds = adIds.get("chartboost").split(
						",");
			}

			if (!TextUtils.isEmpty(adIds.get("mq_appid"))) {
				AdFlags.tencentAppId = adIds.get("mq_appid");
			}

			if (!TextUtils.isEmpty(adIds.get("mq"))) {
				AdFlags.mqBannerId = adIds.get("mq");
			}
			if (!TextUtils.isEmpty(adIds.get("mq_full"))) {
				AdFlags.mqInterstitialId = adIds.get("mq_full");
			}

			if (!TextUtils.isEmpty(adIds.get("vungle"))) {
				AdFlags.vungleAppId = adIds.get("vungle");
			}

		}

		adIds = ParamParser.parseParams(UMGameAgent.getConfigParams(
				application, "ad_ids"));
		if (adIds != null && adIds.size() > 0) {
			if (!TextUtils.isEmpty(adIds.get("admob"))) {
				AdFlags.admobBannerId = adIds.get("admob");
			}
			if (!TextUtils.isEmpty(adIds.get("admob_full"))) {
				AdFlags.admobFullId = adIds.get("admob_full");
			}

			if (!TextUtils.isEmpty(adIds.get("fb"))) {
				AdFlags.facebookBannerId = adIds.get("fb");
			}
			if (!TextUtils.isEmpty(adIds.get("fb_f"))) {
				AdFlags.facebookInterstitialId = adIds.get("fb_f");
			}

			if (!TextUtils.isEmpty(adIds.get("inmobi"))) {
				AdFlags.inmobiBannerId = adIds.get("inmobi");
			}

			if (!TextUtils.isEmpty(adIds.get("inmobi_full"))) {
				AdFlags.inmobiInterstitialId = adIds.get("inmobi_full");
			}

			if (!TextUtils.isEmpty(adIds.get("chartboost"))) {
				AdFlags.chartboostAppIds = adIds.get("chartboost").split(
						",");
			}

			if (!TextUtils.isEmpty(adIds.get("mq_appid"))) {
				AdFlags.tencentAppId = adIds.get("mq_appid");
			}

			if (!TextUtils.isEmpty(adIds.get("mq"))) {
				AdFlags.mqBannerId = adIds.get("mq");
			}
			if (!TextUtils.isEmpty(adIds.get("mq_full"))) {
				AdFlags.mqInterstitialId = adIds.get("mq_full");
			}

			if (!TextUtils.isEmpty(adIds.get("vungle"))) {
				AdFlags.vungleAppId = adIds.get("vungle");
			}

		}

		Map<String, String> opCtnrl = ParamParser.parseParams(UMGameAgent
				.getConfigParams(application, "op_ctrl"));
		if (opCtnrl != null && opCtnrl.size() > 0) {
			if (!TextUtils.isEmpty(opCtnrl.get("mybanner"))) {
				AdFlags.launchPromoMode = opCtnrl.get("mybanner");
			}
			if (!TextUtils.isEmpty(opCtnrl.get("exit"))) {
				AdFlags.exitDialogType = opCtnrl.get("exit");
			}
		}

		// The "set" values chosen here decide which config key getBannerAdList and currentGameAd
		// read on their next call.
		Map<String, String> bannerCtrl = ParamParser
				.parseParams(UMGameAgent.getConfigParams(application,
						"cn_b_ctrl"));
		if (bannerCtrl != null && bannerCtrl.size() > 0) {
			String setting = bannerCtrl.get("set");
			if (!TextUtils.isEmpty(setting)) {
				AdFlags.bannerAdSetting = setting;
			}
		}

		Map<String, String> gameCtrl = ParamParser
				.parseParams(UMGameAgent.getConfigParams(application,
						"cn_ngs_ctrl"));
		if (gameCtrl != null && gameCtrl.size() > 0) {
			String setting = gameCtrl.get("set");
			if (!TextUtils.isEmpty(setting)) {
				AdFlags.gameAdSetting = setting;
			}
		}
	}

	/**
	 * app and configuration must be set before initItems, because initItems and the methods it
	 * calls use getConfiguration.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		app = this;

		configuration = new AppPrefs(getApplicationContext());

		Map<String, String> debugParams = ParamParser.parseParams(UMGameAgent
				.getConfigParams(this, "debug"));
		if (debugParams != null) {
			String debug = debugParams.get("debug");
			if ("ON".equals(debug)) {
				Logger.enableLogging();
			}
		}

		Map<String, String> checkFacebook = ParamParser
				.parseParams(UMGameAgent.getConfigParams(this, "facebook"));
		String check = checkFacebook.get("check");
		// A facebook check of "0" marks the client as installed without looking it up.
		if ("0".equals(check)) {
			AdFlags.facebookInstalled = 1;
		} else {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
						"com.facebook.katana", 0);
				if (info != null) {
					AdFlags.facebookInstalled = 1;
				}
			} catch (Exception e) {
				Logger.log("Facebook" + " Client is Nof found!", "Facebook");
			}
		}

		initItems();

		final BaseApplication self = this;
		// Runs whenever new online parameters arrive, and decides from the announced bundle
		// version whether to download again.
		UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

			@Override
			public void onDataReceived(JSONObject data) {
				if (AdFlags.handlerReady) {
					AdManager.handler.sendEmptyMessage(121);
				}

				boolean trigger = true;

				String version = self.getConfiguration().getDatazipName();
				self.delete = false;
				// "0.0" means no bundle yet, so a download starts. A different announced version
				// also sets delete, so the old files are removed once the new archive arrives. A
				// matching or unknown version does nothing.
				if (!"0.0".equals(version)) {
					String newVersion = self.getNewZipVersion();

					if ((newVersion != null) && (!version.equals(newVersion))) {
						self.delete = true;
					} else {
						trigger = false;
					}
				}

				if (trigger) {
					self.autoDownZip();
				}
			}

		});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		try {
			executors.shutdown();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the executor. It builds each section into local lists before replacing the shared
	 * ones, so readers never see a half-parsed section.
	 */
	public void parseZipDir(final String filePath, boolean appUpdate) {
		submit(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject data = new JSONObject(getJsonString(filePath));
					List<AdSource> items = new ArrayList<AdSource>();
					List<SplashAd> ads = new ArrayList<SplashAd>();
					JSONArray ja = data.optJSONArray("splash");
					// The null check on ja lets a bundle omit the splash section; the loop then
					// does nothing.
					for (int i = 0; ja != null && i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						AdSource item = source(jo);
						SplashAd ad = new GameEntry(item.name).info;
						ad.packageName = item.packageName;
						ad.includeCountries = item.includeCountries;
						ad.excludeCountries = item.excludeCountries;
						ad.tags = item.tags;
						ad.excludePackages = GameEntry.getStringArray(jo, "excludePackages", null);
						ad.imageUrl = GameEntry.getString(jo, "imageUrl", null);
						ad.url = GameEntry.getString(jo, "url", null);
						// Each splash ad shows for 5 seconds unless showSeconds is given.
						ad.showSeconds = GameEntry.getInt(jo, "showSeconds", 5);
						ad.title = GameEntry.getString(jo, "title", null);
						ad.label = GameEntry.getString(jo, "label", item.name);
						ad.message = GameEntry.getString(jo, "message", null);
						ad.content = jo.toString();
						downloadResources(ad.imageUrl);
						items.add(item);
						ads.add(ad);
					}
					// The splash pair is swapped under the same lock as currentSplash, so both
					// lists change together.
					synchronized (BaseApplication.this) {
						splashItems.clear();
						splashItems.addAll(items);
						splash.clear();
						splash.addAll(ads);
					}

					// items has already been copied into splashItems, so it can be reused for the
					// push section.
					items.clear();
					List<PushAd> pushes = new ArrayList<PushAd>();
					ja = data.optJSONArray("push");
					for (int i = 0; ja != null && i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						AdSource item = source(jo);
						PushAd ad = new AdItem(item.name).config;
						ad.packageName = item.packageName;
						ad.pname = AdItem.optString(jo, "pname", item.packageName);
						ad.includeCountries = item.includeCountries;
						ad.excludeCountries = item.excludeCountries;
						ad.title = AdItem.optString(jo, "title", "");
						ad.message = AdItem.optString(jo, "message", "");
						ad.icon = AdItem.optString(jo, "icon", "");
						ad.actions = AdItem.optStringArray(jo, "actions", new String[0]);
						downloadResources(ad.icon);
						items.add(item);
						pushes.add(ad);
					}
					pushItems.clear();
					pushItems.addAll(items);
					push.clear();
					push.addAll(pushes);

					List<ActionItem> games = new ArrayList<ActionItem>();
					List<NotificationInfo> apps = new ArrayList<NotificationInfo>();
					JSONObject more = data.optJSONObject("more");
					if (more != null) {
						ActionListParser icons = new ActionListParser(more.toString());
						icons.parse();
						for (AppIcon icon : icons.appIcons) {
							downloadResources(icon.url);
						}
						Iterator<String> categories = more.keys();
						while (categories.hasNext()) {
							String category = categories.next();
							ja = more.getJSONArray(category);
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								ActionItem game = new ActionItem();
								game.category = category;
								game.info = new NotificationInfo();
								game.info.action = AdItem.optString(jo, "action", "");
								game.info.iconUrl = AdItem.optString(jo, "icon", "");
								game.info.name = AdItem.optString(jo, "name", "");
								game.info.description = AdItem.optString(jo, "desc", "");
								game.info.packageName = AdItem.optString(jo, "pname", "");
								// Items marked autoinstall get their apk prefetched under their
								// package name.
								if ("autoinstall".equals(game.info.action)) {
									downloadApk(AdItem.optString(jo, "apk", ""), game.info.packageName);
								}
								games.add(game);
								apps.add(game.info);
							}
						}
					}
					gameItems.clear();
					gameItems.addAll(games);

					AdConfig exit = new AdConfig("exit");
					exit.parseItems(data.optJSONObject("exit"));
					for (int i = 0; i < exit.items.size(); i++) {
						AdSource promo = exit.items.get(i);
						downloadResources(promo.imageUrl);
						if ("autoinstall".equals(promo.url)) {
							// Reads the raw exit item at the same index to get its apk. This
							// relies on parseItems keeping one item per JSON entry, in order.
							JSONObject jo = data.getJSONObject("exit").getJSONArray("items").getJSONObject(i);
							downloadApk(AdItem.optString(jo, "apk", ""), promo.name);
						}
					}
					ExitAdManager.items.clear();
					ExitAdManager.items.addAll(apps);
					ExitAdManager.promos.clear();
					ExitAdManager.promos.addAll(exit.items);

					// Filtering and tag sorting run under the lock, because they remove and
					// reorder both splash lists.
					synchronized (BaseApplication.this) {
						filterInstallPackages(0);
						filterCountriesSplash();
						sortSplash();
					}
					AdFlags.pushEnabled = push.size() > 0;
					AdFlags.gameEnabled = gameItems.size() > 0;
				} catch (Exception e) {
					Logger.log("config.json: " + e, "Config");
				}
				// Runs even after a parse failure, so ad ids load and splashReady is still set.
				initUmeng(BaseApplication.this);
				AdFlags.splashReady = true;
			}

			// Missing fields default to empty strings, weight 0 and no tags, so later equals calls
			// on packageName do not meet null.
			private AdSource source(JSONObject jo) {
				AdSource item = new AdSource();
				item.name = AdItem.optString(jo, "name", "");
				item.weight = AdItem.optInt(jo, "weight", 0);
				item.packageName = AdItem.optString(jo, "packageName", "");
				item.includeCountries = AdItem.optString(jo, "includeCountries", "");
				item.excludeCountries = AdItem.optString(jo, "excludeCountries", "");
				item.tags = AdItem.optStringArray(jo, "tags", new String[0]);
				return item;
			}
		});
	}

	/**
	 * Multiplies each splash weight by hits+1, so 2 hits on weight 5 give 15. It then sorts both
	 * lists by descending hits. The weights grow again on every call, so it should run once per
	 * parse.
	 */
	public void sortSplash() {
		if (AdFlags.tags != null && AdFlags.tags.length > 0) {
			{
				for (int j = 0; j < splashItems.size(); j++) {
					AdSource adSource = splashItems.get(j);
					adSource.hits = hit(AdFlags.tags, adSource.tags);

					splash.get(j).hits = adSource.hits;

					adSource.weight = (adSource.hits + 1) * adSource.weight;
				}
			}

			// Collections.sort is stable, and each ad carries the same hits as its paired entry,
			// so the two lists are sorted into the same order.
			Collections.sort(splashItems, new Comparator<AdSource>() {
				@Override
				public int compare(AdSource p1, AdSource p2) {

					return -(p1.hits - p2.hits);
				}
			});

			Collections.sort(splash, new Comparator<SplashAd>() {
				@Override
				public int compare(SplashAd p1, SplashAd p2) {

					return -(p1.hits - p2.hits);
				}
			});
		}
	}

	/**
	 * Queues the task on the five-thread pool; nothing waits for it to finish.
	 */
	public void submit(Runnable task) {
		executors.execute(task);
	}
}
