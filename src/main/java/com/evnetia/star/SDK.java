/*
 * Static entry point a game calls from its activity. Lifecycle, banner, full-screen, exit and
 * more-games requests go to AdManager, and level, payment and item events go to UMGameAgent (the
 * Umeng game analytics agent). Share text is built here and handed to AdHelper. Many wrappers log
 * the call and swallow any exception, so an ad-layer failure does not reach the game, and their
 * getters fall back to false or null. Calls that touch views are posted with runOnUiThread, so
 * they can be made from a game thread and run later on the UI thread in posting order.
 */
package com.evnetia.star;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.RelativeLayout;

import com.evnetia.star.ads.AdBannerType;
import com.evnetia.star.ads.dialog.listener.OnExitListener;
import com.umeng.analytics.game.UMGameAgent;

import unnamed.MoreSplashDialog;
import unnamed.AdHelper;
import unnamed.AdManager;
import unnamed.DisplayUtil;
import unnamed.Logger;

public class SDK {

    /**
     * Releases the ad layer's hold on this activity. This call has no try/catch, so an exception
     * from AdManager.release reaches the caller, unlike onDestroy below.
     */
    public static void onDestroyForActivitys(Activity activity) {
        AdManager.release(activity);
        Logger.log("onDestroyForActivitys", "function called:");
	}

	/**
	 * Always passes false to the analytics agent; no overload lets a caller pass true.
	 */
	public static void setTraceSleepTimeEnable() {
		UMGameAgent.setTraceSleepTime(false);
	}

	public static void exitExtra() {
		try {
			Logger.log("exitExtra", "function called:");
			AdManager.onProcessKill();
		} catch (Exception e) {
		}
	}

	/**
	 * isOpen starts at false, so an exception inside AdManager makes this return false instead of
	 * propagating.
	 */
	public static boolean getBannerSwitch() {
		boolean isOpen = false;
		try {
			Logger.log("getBannerSwitch", "function called:");
			isOpen = AdManager.isBannerEnabled();
		} catch (Exception e) {
		}
		return isOpen;
	}

	/**
	 * gamePause and gameAgain have empty bodies, so calling them has no effect.
	 */
	public static void gamePause(Activity activity) {
	}

	public static void gameAgain(Activity activity) {
	}

	/**
	 * Returns AdManager.isTablet() unchanged, so the result means whatever isTablet reports.
	 */
	public static boolean isSmallScreen() {
		return AdManager.isTablet();
	}

	public static void setStickeeZPosition(int n) {
		AdManager.setStickeezPosition(n);
	}

	/**
	 * The level and economy calls below forward their arguments unchanged to UMGameAgent, with no
	 * null check or try/catch.
	 */
	public static void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	public static void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}

	public static void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}

	/**
	 * The first pay overload records money and coins; the second records a named item with count
	 * and unit price.
	 */
	public static void pay(double money, double coin, int source) {
		UMGameAgent.pay(money, coin, source);
	}

	public static void pay(double money, String itemName, int number,
			double price, int source) {
		UMGameAgent.pay(money, itemName, number, price, source);
	}

	public static void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	public static void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}

	public static void bonus(double coin, int source) {
		UMGameAgent.bonus(coin, source);
	}

	public static void shareFinishGame(Activity activity, String title) {
		Logger.log("share", "function called:");
		PackageManager pm = activity.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			String appName = "#" + pm.getApplicationLabel(appInfo) + "#";
			String modelName = Build.MODEL;
			// The package name comes back from the same lookup key, so it equals
			// activity.getPackageName().
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			String packageName = packageInfo.packageName;
			// Builds the store page link for this app from its package name.
			String url = "https://play.google.com/store/apps/details?id="
					+ packageName;
			String content = "I have finished " + appName + " on my "
					+ modelName + "," + url;
			AdHelper.shareContent(activity, content, title);

		} catch (Exception e) {
			//ignore
		}
	}

	public static void shareScoreInLevel(Activity activity, String score,
			String level, String title) {
		Logger.log("share", "function called:");
		PackageManager pm = activity.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			String appName = "#" + pm.getApplicationLabel(appInfo) + "#";
			String modelName = Build.MODEL;
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			String packageName = packageInfo.packageName;
			String url = "https://play.google.com/store/apps/details?id="
					+ packageName;
			String content = "";
			if (score == null && level == null) {
				content = "Playing " + appName + " on my " + modelName + ","
						+ url;

			} else if (score == null && level != null) {
				content = "I have finished " + level + " of " + appName
						+ " on my " + modelName + "," + url;
			} else if (score != null && level == null) {
				content = "I scored " + score + " of " + appName + " on my "
						+ modelName + "," + url;
			} else if (score != null && level != null) {
				content = "I scored " + score + " in " + level + " of "
						+ appName + " on my " + modelName + "," + url;
			}
			AdHelper.shareContent(activity, content, title);

		} catch (Exception e) {
			//ignore
		}
	}

	/**
	 * Asks AdManager to load ads; any exception is dropped, so the caller gets no sign that
	 * loading failed.
	 */
	public static void initForActivitys() {
		try {
			AdManager.loadAds();
			Logger.log("init", "function called:");
		} catch (Exception e) {
		}
	}

	public static void onPause(Activity activity) {
		try {
			AdManager.onPause(activity);
			Logger.log("onPause", "function called:");
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when AdManager throws; otherwise it returns AdManager's own answer, which the
	 * caller can use to decide whether to handle back itself.
	 */
	public static boolean onBackPressed() {
		boolean isOpen = false;
		try {
			Logger.log("onBackPressed", "function called:");
			isOpen = AdManager.onBackPressed();
		} catch (Exception e) {
		}
		return isOpen;
	}

	/**
	 * The overload without a position forwards a fixed 3, so it behaves the same as
	 * onResume(activity, 3).
	 */
	public static void onResume(Activity activity) {
		try {
			AdManager.onResume(activity, 3);
			Logger.log("onResume", "function called:");
		} catch (Exception e) {
		}
	}
	
	public static void onResume(Activity activity, int position) {
		try {
			AdManager.onResume(activity, position);
			Logger.log("onResume", "function called:");
		} catch (Exception e) {
		}
	}

	/**
	 * The activity is used only to reach the UI thread; showBannerContainer itself takes no
	 * arguments.
	 */
	public static void showBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("showBanner", "function called:");
					AdManager.showBannerContainer();
				} catch (Exception e) {
				}
			}
		});
	}

	public static void hideBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("hideBanner", "function called:");
					AdManager.hideBannerContainer();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The banner type is captured as final and handed to AdManager.showBanner when the posted
	 * runnable runs.
	 */
	public static void adRequestBanner(final Activity activity,
			final AdBannerType bannerType) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("adRequestBanner", "function called:");
					AdManager.showBanner(activity, bannerType);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The url argument is passed as the whole share text, with no app name or device model added.
	 */
	public static void share(Activity activity, String url, String title) {
		Logger.log("share", "function called:");
		AdHelper.shareContent(activity, url, title);
	}

	/**
	 * Ends the ad session for this activity. Releasing the activity is done separately by
	 * onDestroyForActivitys.
	 */
	public static void onDestroy(Activity activity) {
		try {
			AdManager.onSessionEnd(activity);
			Logger.log("onDestroy", "function called:");
		} catch (Exception e) {
		}
	}

	/**
	 * Returns AdManager.isVungleReady() directly. It is not wrapped, so an exception there reaches
	 * the caller.
	 */
	public static boolean isVideoAdAvailable() {
		return AdManager.isVungleReady();
	}

	public static void onCreate(Activity activity) {
		try {
			AdManager.init(activity);
			Logger.log("onCreate", "function called:");
		} catch (Exception e) {
		}
	}

	public static void onStart(Activity activity) {
		try {
			AdManager.onStart(activity);
			Logger.log("onStart", "function called:");
		} catch (Exception e) {
		}
	}

	public static void onStop(Activity activity) {
		try {
			AdManager.onStop(activity);
			Logger.log("onStop", "function called:");
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when AdManager throws, so callers must handle a null application.
	 */
	public static GameApplication getApplication() {
		GameApplication result = null;
		try {
			Logger.log("getApplication", "function called:");
			result = AdManager.getGameApplication();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The listener is only passed on to AdManager.showExitDialog; this class never calls
	 * onExitEvent itself.
	 */
	public static void exit(final Activity activity,
                            final OnExitListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("exit", "function called:");
					AdManager.showExitDialog(activity, listener);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Despite the method name, this posts AdManager.showSplash on the UI thread.
	 */
	public static void showFullScreen(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("showFullScreen", "function called:");
					AdManager.showSplash(activity);
				} catch (Exception e) {
				}
			}
		});
	}

	public static void showMoreGames(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("showMoreGames", "function called:");
					AdManager.showMoreGames(activity);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The layout params are applied through AdManager.relayoutBanner on the UI thread. The log tag
	 * "changePosition" differs from the method name.
	 */
	public static void setBannerPosition(final Activity activity,
                                         final RelativeLayout.LayoutParams layoutParams) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("changePosition", "function called:");
					AdManager.relayoutBanner(layoutParams);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Forwards the flag to AdManager.setInterstitialActive on the calling thread, not the UI
	 * thread, with no try/catch.
	 */
	public static void setSmallBanner(final boolean showSmallBanner) {
		AdManager.setInterstitialActive(showSmallBanner);
		Logger.log("setSmallBanner:" + showSmallBanner, "function called:");
	}

	/**
	 * Returns whatever MoreSplashDialog.checkAppDataLoaded reports.
	 */
	public static boolean canShowMoreGames() {
		return MoreSplashDialog.checkAppDataLoaded();
	}

	/**
	 * Shows the game ad.
	 * @param activity activity object
	 */
	public static void showGameAd(final Activity activity) {
		// DisplayUtil.prepare runs at once on the calling thread and outside any try, so its
		// exceptions reach the caller before the ad is posted.
		DisplayUtil.prepare(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("showGameAd", "function called:");
					AdManager.showGameAd(activity);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * This overload calls AdManager.showNgsAd with the given order instead of showGameAd.
	 */
	public static void showGameAd(final Activity activity, final int order) {
		DisplayUtil.prepare(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.log("Start Show Game Ad", "GameAd");
					AdManager.showNgsAd(activity, order);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Only calls AdManager.initMobileCore with the activity; nothing else is shown here.
	 */
	public static void showStickeeZ(Activity activity) {
		AdManager.initMobileCore(activity);
	}

	/**
	 * Not wrapped or posted to the UI thread. isVideoAdAvailable reports the same readiness flag.
	 */
	public static void showVideoAd() {
		AdManager.showVungle();
	}
}
