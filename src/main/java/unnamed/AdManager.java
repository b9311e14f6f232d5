/*
 * Runs the game's ads from static state. init sets up the networks and the Umeng online config
 * once per session. showBanner lays a full-screen overlay over the activity's decor view, holding
 * a network banner container and a self-banner container, and checkBanner decides which banner
 * fills it. loadInterstitials keeps one interstitial object per network loaded. showGameAd tries
 * the network the application names, then falls back by configured weight through showNextAd and
 * ends at the self dialog. Sleeper threads and SDK listeners here post numbered messages to the
 * shared handler, and most choices read key/value parameters from config entries such as
 * banner_ctrl, ad_ctrl, ngs_ctrl and op_ctrl.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.exit.dialog.AdMobBanner;
import app.exit.dialog.FacebookBanner;
import app.exit.dialog.InMobiBanner;
import app.exit.dialog.MqBanner;
import app.exit.dialog.SelfBanner;
import com.chartboost.sdk.Chartboost;
import com.common.plugin.MCAdMobPlugin;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.evnetia.star.BaseApplication;
import com.evnetia.star.GameApplication;
import com.evnetia.star.SDK;
import com.evnetia.star.ads.AdBannerType;
import com.evnetia.star.ads.dialog.listener.OnExitListener;
import com.evnetia.star.ads.dialog.listener.OnMoreListener;
import com.evnetia.star.ads.dialog.listener.OnNoListener;
import com.umeng.analytics.game.UMGameAgent;
import config.ConfigSource;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

/**
 * Central entry point for banner, interstitial and splash ads.
 */
public final class AdManager {

    /** The activity. */
    public static Activity activity = null;
    
    /** The last check time. */
    public static long lastCheckTime = -1;
    
    /** The current banner name. */
    static String currentBannerName = null;

    /**
     * Parses the style flag.
     *
     * @param styleStr weights in the form "a|b"
     * @return 0 to use the splash style, 1 otherwise
     */
    private static int parseStyleFlag(String styleStr) {
        // result starts at 1 and changes only after both weights parse as integers. So a null or
        // empty string, a single value such as "4", or text like "a|b" all return 1. Fields after
        // the second are ignored.
        int result = 1;
        if (!TextUtils.isEmpty(styleStr)) {
            try {
                String[] arr = styleStr.split("\\|");
                if (arr.length >= 2) {
                    int weight = Integer.parseInt(arr[0]);
                    int dialogWeight = Integer.parseInt(arr[1]);

                    // A zero first weight always gives 1 and a zero second weight always gives 0,
                    // with no random draw; for example "0|7" returns 1 and "7|0" returns 0.
                    if (0 == weight) {
                        result = 1;
                    } else {
                        if (0 == dialogWeight) {
                            result = 0;
                        } else {
                            // Only reached when both weights are non-zero. The draw from
                            // RandomUtils uses the bound weight + dialogWeight and is compared
                            // with the first weight, so for "3|1" the bound is 4 and a draw below
                            // 3 selects the splash style.
                            int randomNumber = RandomUtils
                                    .nextRandom(weight + dialogWeight);
                            if (randomNumber < weight) {
                                result = 0;
                            } else {
                                result = 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /** The banner container. */
    private static RelativeLayout bannerContainer = null;
    
    /** The self banner container. */
    private static RelativeLayout selfBannerContainer = null;
    
    /** The ad container. */
    private static RelativeLayout adContainer = null;

    /**
     * Show facebook banner.
     */
    private static void showFacebookBanner() {
        // The name check keeps a repeated call from removing and re-adding the same view. Requires
        // showBanner to have built bannerContainer and selfBannerContainer, and requires
        // facebookBanner to be set; both callers check that it is non-null and ready first.
        if (!"facebook".equals(currentBannerName)) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(facebookBanner);

            bannerContainer.setVisibility(View.VISIBLE);
            selfBannerContainer.setVisibility(View.GONE);
            // currentBannerName records which network view fills bannerContainer. The show methods
            // compare against it, and showSelfBanner overwrites it with "self".
            currentBannerName = "facebook";
        }
    }

    /** The auto show enabled. */
    private static boolean autoShowEnabled = true;

    /**
     * Show mq banner.
     */
    private static void showMqBanner() {
        // Same swap as for Facebook, keyed on "mq"; checkBanner and showAdmobBanner both confirm
        // that mqBanner is non-null and ready before calling.
        if (!"mq".equals(currentBannerName)) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(mqBanner);

            bannerContainer.setVisibility(View.VISIBLE);
            selfBannerContainer.setVisibility(View.GONE);
            currentBannerName = "mq";
        }
    }

    /**
     * Show inmobi banner.
     */
    private static void showInmobiBanner() {
        // Same swap keyed on "inmobi"; both callers confirm that inmobiBanner is non-null and
        // ready, and inmobiBanner stays null on tablets because loadInmobiBanner skips them.
        if (!"inmobi".equals(currentBannerName)) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(inmobiBanner);

            bannerContainer.setVisibility(View.VISIBLE);
            selfBannerContainer.setVisibility(View.GONE);
            currentBannerName = "inmobi";
        }
    }

    /** The admob banner. */
    public static AdMobBanner admobBanner = null;
    
    /** The facebook banner. */
    public static FacebookBanner facebookBanner = null;
    
    /** The mq banner. */
    public static MqBanner mqBanner = null;
    
    /** The inmobi banner. */
    public static InMobiBanner inmobiBanner = null;
    
    /** The self banner. */
    public static SelfBanner selfBanner = null;

    /** The splash layout. */
    private static RelativeLayout splashLayout;

    /** The splash animation. */
    private static FadeAnimation splashAnimation;

    /**
     * Shared handler through which threads and listeners in this class hand work back. 109 comes
     * from the splash sleeper thread, 119 from the Chartboost dismiss listener, and 124 from the
     * delayed mq show in showNextAd and showGameAd.
     */
    public static Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Follows a Chartboost dismissal. It reloads every interstitial that is not ready
                // and, while autoShowEnabled is true, makes the banner overlay visible again;
                // showBannerContainer does nothing if showBanner has not run.
                case 119: {
                    // 播放完毕
                    loadInterstitials(activity);
                    if (autoShowEnabled) {
                    	showBannerContainer();
                    }
                }
                break;
                // Arrives two seconds after showSplash builds its welcome strip; the fade's end
                // listener then shows the preloaded dialog. splashLayout and splashAnimation are
                // assigned before the sleeper thread starts, so both are set by the time this
                // runs.
                case 109: {
                    // 启动后续广告全屏
                    splashLayout.startAnimation(splashAnimation);
                }
                break;
                case 124: {
                    // Checked again because mqInterstitial may have been released or already shown
                    // during the 300 ms pause; without a received mq ad the self dialog is shown
                    // instead.
                    if (mqInterstitial != null && mqInterstitial.adReceived) {
                        TencentInterstitial interstitial = mqInterstitial;
                        if (interstitial.interstitialAd != null && interstitial.adReceived) {
                            Logger.log("MQ Show!", "GameAd");
                            interstitial.interstitialAd.show(interstitial.activity);
                            // Clearing adReceived stops a second 124 from showing the same ad and
                            // makes loadInterstitials reload mq, since it reloads only when
                            // adReceived is false.
                            interstitial.adReceived = false;
                        }
                    } else {
                        showSelfAd();
                    }
                }
                break;
                // Runs startAdTimer on the handler's thread; every message with this code starts
                // one more timer.
                case 120: {
                    startAdTimer();
                }
                break;
                // Runs onOnlineConfigReceived on the handler's thread, which starts
                // DelayedSendTask at most once because of adSwitchOn.
                case 121: {
                    onOnlineConfigReceived();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the interstitials and the banners.
     */
    public static void loadAds() {
        // Interstitials are requested before banners. fetchBannerAds posts its work to the UI
        // thread of the stored AdManager.activity, so init must have set it first.
        loadInterstitials(activity);
        fetchBannerAds(activity);
    }

    /**
     * Sets the stickeez position.
     *
     * @param position the new stickeez position
     */
    public static void setStickeezPosition(int position) {

        // Does nothing unless mobilecore is enabled. Positions 1 to 6 map to top-left, top-right,
        // middle-left, middle-right, bottom-left and bottom-right; any other value, including 0,
        // falls back to top-left.
        if (AdHelper.isAdNetworkEnabled("mobilecore")) {
            MobileCore.EStickeezPosition pos;
            switch (position) {
                case 1: {
                    pos = MobileCore.EStickeezPosition.TOP_LEFT;
                    break;
                }
                case 2: {
                    pos = MobileCore.EStickeezPosition.TOP_RIGHT;
                    break;
                }
                case 3: {
                    pos = MobileCore.EStickeezPosition.MIDDLE_LEFT;
                    break;
                }
                case 4: {
                    pos = MobileCore.EStickeezPosition.MIDDLE_RIGHT;
                    break;
                }
                case 5: {
                    pos = MobileCore.EStickeezPosition.BOTTOM_LEFT;
                    break;
                }
                case 6: {
                    pos = MobileCore.EStickeezPosition.BOTTOM_RIGHT;
                    break;
                }
                default: {
                    pos = MobileCore.EStickeezPosition.TOP_LEFT;
                }
            }
            MobileCore.setStickeezPosition(pos);
        }
    }

    /**
     * Initializes the ad networks once per session.
     *
     * @param a the activity
     */
    public static void init(Activity a) {
        // activity and handlerReady are set on every call, so a new activity replaces the stored
        // one even when the session setup below is skipped.
        activity = a;
        AdFlags.handlerReady = true;
        // only on the first start of the session
        if (!AdFlags.sessionStarted) {
            // sessionStarted stays true until onSessionEnd or onProcessKill clears it. Until then
            // the network and config setup below runs only once, however many times init is
            // called.
            AdFlags.sessionStarted = true;

            if (AdHelper.isAdNetworkEnabled("chartboost")) {
                loadChartboost(a);
            }
            // Umeng keeps the same session if the app returns within 60000 ms. updateOnlineConfig
            // requests the parameters that the rest of this class reads through getConfigParams.
            UMGameAgent.setSessionContinueMillis(60000L);
            UMGameAgent.updateOnlineConfig(a);

            DisplayUtil.prepare(a);
            BaseApplication.getInstance().getConfiguration().setLastEnter();
            // Resetting the before flag to 0 means that, in a new session, the first showNgsAd
            // call with order 1 shows an ad unless an order 0 call has set the flag.
            BaseApplication.getInstance().getConfiguration().setBefore(0);
            if (AdHelper.isAdNetworkEnabled("mobilecore")) {
                MCAdMobPlugin.init(a, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION,
                        MobileCore.AD_UNITS.INTERSTITIAL,
                        MobileCore.AD_UNITS.STICKEEZ);
            }

            // The banner switch is the exe key of banner_ctrl and accepts "on", "true" or "1" in
            // any letter case. A missing map, missing key or empty value leaves it off;
            // isBannerEnabled repeats the same test.
            Map<String, String> paramsMap = ParamParser
                    .parseParams(UMGameAgent.getConfigParams(AdManager.activity, "banner_ctrl"));
            boolean isBannerOn = false;
            if (paramsMap != null && paramsMap.size() > 0 && !TextUtils.isEmpty(paramsMap.get("exe"))) {
                isBannerOn = "on".equalsIgnoreCase(paramsMap.get("exe")) || "true".equalsIgnoreCase(paramsMap.get("exe"))
                        || "1".equalsIgnoreCase(paramsMap.get("exe"));
            }
            if (isBannerOn) {
                // Setting adSwitchOn here means a later onOnlineConfigReceived will not also start
                // DelayedSendTask, so only one of the two threads is started by this flag.
                adSwitchOn = true;
                Logger.log("AD_SWITCH_ON", "skill:");
                new Thread(new WaitForConfigTask()).start();

            }
        }
    }

    /**
     * On resume.
     *
     * @param activity the activity
     * @param position the position
     */
    public static void onResume(Activity activity, int position) {
        // Drops any focus the banner container holds; skipped while showBanner has not yet created
        // it.
        if (bannerContainer != null) {
            bannerContainer.clearFocus();
            Logger.log("foucus", "skill:");
        }
        UMGameAgent.onResume(activity);
        // Resuming the ad SDKs can throw, and the catch keeps that from breaking the activity's
        // resume.
        try {
            AdHelper.resumeAds(activity);
        } catch (Exception e) {
        }
        // position uses the same 1 to 6 codes as setStickeezPosition, which checks the mobilecore
        // flag again.
        if (AdHelper.isAdNetworkEnabled("mobilecore")) {
            setStickeezPosition(position);
        }
    }

    /**
     * Show banner.
     *
     * @param activity the activity
     * @param type the type
     */
    public static void showBanner(Activity activity, AdBannerType type) {

        // After the first call, the existing overlay is re-added to the given activity's decor
        // view and type is ignored, so a new position needs relayoutBanner. If the overlay still
        // has a parent, addView throws IllegalStateException and the catch leaves the layout
        // unchanged.
        if (AdFlags.bannerCreated) {
            try {
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                ViewGroup decor = (ViewGroup) activity.getWindow()
                        .getDecorView();
                decor.addView(adContainer, bannerParams);
            } catch (Exception e) {
            }
        } else {
            // First call only: builds the full-screen overlay and its two inner containers.
            // bannerCreated stays set even after release, which only detaches adContainer from the
            // decor view.
            AdFlags.bannerCreated = true;

            adContainer = new RelativeLayout(activity);

            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(adContainer, bannerParams);

            // bannerContainer holds the network banners and selfBannerContainer holds the self
            // banner; the show methods keep only one of them visible.
            bannerContainer = new RelativeLayout(activity);
            selfBannerContainer = new RelativeLayout(activity);

            bannerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The six AdBannerType values each pick one vertical and one horizontal alignment
            // rule. Any other value, including null, uses bottom centre.
            if (type == AdBannerType.CENTER_BOTTOM) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (type == AdBannerType.CENTER_TOP) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (type == AdBannerType.LEFT_BOTTOM) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (type == AdBannerType.LEFT_TOP) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (type == AdBannerType.RIGHT_BOTTOM) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (type == AdBannerType.RIGHT_TOP) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            RelativeLayout.LayoutParams selfBannerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The self container gets the same alignment as the network container, so whichever
            // one is visible sits in the same spot.
            if (type == AdBannerType.CENTER_BOTTOM) {
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                selfBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (type == AdBannerType.CENTER_TOP) {
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                selfBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (type == AdBannerType.LEFT_BOTTOM) {
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (type == AdBannerType.LEFT_TOP) {
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (type == AdBannerType.RIGHT_BOTTOM) {
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (type == AdBannerType.RIGHT_TOP) {
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                selfBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            // Both containers are direct children of adContainer. relayoutBanner depends on this
            // when it removes bannerContainer and re-adds it with new params.
            adContainer.addView(bannerContainer, bannerParams);
            adContainer.addView(selfBannerContainer, selfBannerParams);
        }
    }

    /**
     * Show more games.
     *
     * @param context the context
     */
    public static void showMoreGames(Context context) {
        // When the more-games data has not finished loading, nothing is shown and no retry is
        // scheduled.
        boolean loaded = MoreSplashDialog.checkAppDataLoaded();
        if (loaded) {
            new MoreSplashDialog(context).show();
        }
    }

    /** The exit dialog showing. */
    private static boolean exitDialogShowing = false;

    /**
     * Show exit dialog.
     *
     * @param context the context
     * @param listener the listener
     */
    public static void showExitDialog(final Context context, OnExitListener listener) {
        // exitDialogShowing keeps a second exit dialog from stacking on the first. The cancel
        // listener clears it through resetExitDialogShowing.
        if (!exitDialogShowing) {
            ExitAdDialog exitDialog = new ExitAdDialog(context,
                    AdFlags.exitDialogType, listener, new OnMoreListener() {
                @Override
                public final void onMoreClick() {
                    showMoreGames(context);
                }
            }, new OnNoListener() {
                @Override
                public final void onCancelEvent() {
                    resetExitDialogShowing(false);
                }
            });
            exitDialog.show();
            // The flag is set only after show() returns, so if show throws the flag stays clear.
            exitDialogShowing = true;
        }
    }

    /**
     * Relayout banner.
     *
     * @param bannerParams the banner params
     */
    public static void relayoutBanner(RelativeLayout.LayoutParams bannerParams) {
        // Locks on bannerContainer, so showBanner must have run first; synchronizing on a null
        // reference throws NullPointerException. Errors from removing or re-adding the view are
        // swallowed, leaving the old layout.
        synchronized (bannerContainer) {
            try {
                adContainer.removeView(bannerContainer);
                adContainer.addView(bannerContainer, bannerParams);
            } catch (Exception e) {
            }
        }
    }

    /** The interstitial active. */
    private static boolean interstitialActive = false;

    /**
     * Shows the best ready ad of the given sources, falling back to the next one.
     *
     * @param reqAds the candidate ad sources
     */
    private static void showNextAd( Set<String> reqAds        ) {
        // pickBestAd returns null only for a null set, so for any non-null set the loop runs at
        // least once.
        String adName = pickBestAd(reqAds);
        Logger.log("adName=" + adName, "GameAdName check");
        // Each pass tries one source. A source that cannot show, or whose name matches no branch,
        // is removed from reqAds (the caller's set) and the next highest weight is picked. When no
        // weighted name is left, pickBestAd returns "self", whose branch breaks. Example: {admob,
        // chartboost} weighted 5 and 9, with nothing cached at Chartboost and admob not ready,
        // ends on the self dialog.
        while (adName != null) {
            if (adName.equalsIgnoreCase("admob")) {
                if (admobInterstitial != null && admobInterstitial.isReady()) {
                    admobInterstitial.showAd();
                    break;
                }
            } else if (adName.equalsIgnoreCase("mq")) {
                // The mq branch always ends the loop. After a 300 ms pause on a new thread it
                // posts 124, and the handler then decides between the mq ad and the self dialog.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                        }
                        handler.sendEmptyMessage(124);
                    }
                }).start();
                break;
            } else if (adName.equalsIgnoreCase("inmobi")) {
                if (AdHelper.isAdNetworkEnabled("inmobi")) {
                    if (inmobiInterstitial != null
                            && inmobiInterstitial.isReady()) {
                        inmobiInterstitial.showAd();
                        break;
                    }
                }
            } else if (adName.equalsIgnoreCase("chartboost")) {
                if (chartboostAd != null) {
                    // Chartboost readiness is asked for the "Default" location, the same location
                    // loadInterstitials checks before caching.
                    if (Chartboost.hasInterstitial("Default")) {
                        chartboostAd.showAd();
                        break;
                    }
                }
            } else if (adName.equalsIgnoreCase("facebook")) {
                if (facebookInterstitial != null
                        && facebookInterstitial.isReady()) {
                    facebookInterstitial.showAd();
                    break;
                }
            } else if (adName.equalsIgnoreCase("self")) {
                showSelfAd();
                break;
            }
            reqAds.remove(adName);
            adName = pickBestAd(reqAds);
            Logger.log("adName=" + adName, "GameAdName back check");
        }
    }

    /**
     * Sets the interstitial active.
     *
     * @param active the new interstitial active
     */
    public static void setInterstitialActive(boolean active) {
        // This class only stores the value here and returns it from getInterstitialActive; nothing
        // in this class reads it to change behaviour.
        interstitialActive = active;
    }

    /** The ngs order counter. */
    private static int ngsOrderCounter = 0;

    /**
     * Decide ngs order.
     *
     * @param context the context
     * @return 0 to show the ad before, 1 to show it after
     */
    private static int decideNgsOrder(Context context) {
        // Returns 0 (show before) unless the ngsorder parameter of ad_ctrl says otherwise. The
        // format is "mode:count|before:after". Example "after:2|30:70": while ngsOrderCounter is 0
        // or 1 the result is 1. From then on, Random.nextInt(100) gives 0 when the draw is below
        // 30 and 1 otherwise, about 70% after.
        int result = 0;
        Map<String, String> paramsMap = ParamParser
                .parseParams(UMGameAgent.getConfigParams(context, "ad_ctrl"));
        if (paramsMap != null && paramsMap.size() > 0
                && !TextUtils.isEmpty(paramsMap.get("ngsorder"))) {
            String ngsorder = paramsMap.get("ngsorder");
            try {
                String[] orderArray = ngsorder.split("\\|");
                if (orderArray.length > 0) {

                    String[] before = orderArray[0].split(":");
                    if (before.length > 1) {
                        int counter = Integer.parseInt(before[1]);
                        // ngsOrderCounter counts order-1 calls of showNgsAd. Until it reaches
                        // count the fixed mode applies, and any word other than "before" means
                        // after.
                        if (ngsOrderCounter < counter) {
                            if ("before".equalsIgnoreCase(before[0])) {
                                result = 0;
                            } else {
                                result = 1;
                            }
                        } else {
                            // With no second segment, the result stays 0 once the counter reaches
                            // the limit. A missing colon, non-numeric text, or two zero
                            // percentages (Random.nextInt rejects a bound of 0) throw, and the
                            // catch returns the initial 0.
                            if (orderArray.length > 1) {
                                String[] after = orderArray[1].split(":");
                                int before_percent = Integer
                                        .parseInt(after[0]);
                                int after_percent = Integer.parseInt(after[1]);
                                Random r = new Random();
                                int ra = r.nextInt(before_percent
                                        + after_percent);
                                if (ra >= before_percent) {
                                    result = 1;
                                } else {
                                    result = 0;
                                }
                            }
                        }
                    } else {
                        // A first segment without a count, such as "before" or "after" alone,
                        // always gives 0.
                        result = 0;
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Pick best ad.
     *
     * @param reqAds the req ads, null means none
     * @return the name of the highest weighted source, "self" if none matches
     */
    private static String pickBestAd(Set<String> reqAds) {
        // Keeps the entry with the strictly greatest weight, so ties go to the earlier entry in
        // AdFlags.gameAdsSorted and weights of 0 or less are never picked. Example: reqAds {admob,
        // facebook} weighted 4 and 9 returns "facebook"; an empty set returns "self"; a null set
        // returns null.
        String name;
        if (reqAds == null) {
            name = null;
        } else {
            int weight = 0;
            name = "self";
            for (AdSource entity : AdFlags.gameAdsSorted) {
                if (reqAds.contains(entity.name) && entity.weight > weight) {
                    weight = entity.weight;
                    name = entity.name;
                }
            }
        }
        return name;
    }

    /**
     * On pause.
     *
     * @param activity the activity
     */
    public static void onPause(Activity activity) {
        UMGameAgent.onPause(activity);
        try {
            // Pausing the ad SDKs can throw, and the catch keeps onPause from failing.
            AdHelper.pauseAds(activity);
        } catch (Exception ex) {
            // not crash
        }
    }

    /**
     * Show ngs ad.
     *
     * @param activity the activity
     * @param order the order
     */
    public static void showNgsAd(Activity activity, int order) {
        // In the China config only order 0 shows an ad. The before/after bookkeeping is skipped
        // there, so ngsOrderCounter does not advance.
        if (ConfigSource.getInstance().isChina()) {
            if (order == 0) {
                showGameAd(activity);
            }
        } else {
            // Outside China only 0 and 1 are valid; any other order is logged and ignored.
            if (order > 1 || order < 0) {
                Logger.log("order is error! order=" + order, "GameAd");
                return;
            }

            AppPrefs config = BaseApplication.getInstance().configuration;
            // Order 0 and order 1 calls work as a pair. If decideNgsOrder picks before, the ad
            // shows now and before is set to 1, so the next order-1 call skips. If it picks after,
            // before is 0 and the order-1 call shows the ad. Either way the order-1 call leaves
            // before at 0.
            if (order == 0) {
                if (decideNgsOrder(activity) == 0) {
                    showGameAd(activity);
                    config.setBefore(1);
                } else {
                    config.setBefore(0);
                }
            } else {
                int before = config.getBefore();
                if (before == 0) {
                    showGameAd(activity);
                } else {
                    config.setBefore(0);
                }
                // Incremented after every order-1 call, whichever branch ran; decideNgsOrder
                // compares it with the count in ngsorder.
                ngsOrderCounter++;
            }
        }
    }

    /**
     * On back pressed.
     *
     * @return true, if successful
     */
    public static boolean onBackPressed() {
        if (bannerContainer != null) {
            bannerContainer.clearFocus();
            Logger.log("foucus", "skill:");
        }
        // Returns true unless Chartboost reports that it handled the back press. An exception from
        // Chartboost also leaves true.
        boolean result = true;
        try {
            if (AdHelper.isAdNetworkEnabled("chartboost")) {
                if (Chartboost.onBackPressed()) {
                    result = false;
                }
            }
        } catch (Exception e) {
            // not crash
        }
        return result;
    }

    /**
     * Called from the exit dialog's cancel listener. Clearing exitDialogShowing lets the next
     * showExitDialog open a new dialog.
     */
    static boolean resetExitDialogShowing(boolean showing) {
        exitDialogShowing = false;
        return false;
    }

    /**
     * Gets the game application.
     *
     * @return the game application
     */
    public static GameApplication getGameApplication() {
        return GameApplication.getInstance();
    }

    /**
     * On start.
     *
     * @param activity the activity
     */
    public static void onStart(Activity activity) {
        // Chartboost is told about the activity's start only when that network is enabled; a
        // failure is logged with the exception message and not rethrown.
        try {
            if (AdHelper.isAdNetworkEnabled("chartboost")) {
                Chartboost.onStart(activity);
            }
        } catch (Exception ex) {
            Logger.log("onStart", ex.getMessage());
        }
    }

    /**
     * Show banner container.
     */
    public static void showBannerContainer() {
        // Toggles the whole overlay, both containers included; does nothing before showBanner has
        // created it.
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On stop.
     *
     * @param activity the activity
     */
    public static void onStop(Activity activity) {
        try {
            if (AdHelper.isAdNetworkEnabled("chartboost")) {
                Chartboost.onStop(activity);
            }
        } catch (Exception ex) {
            // not craash
        }
    }

    /**
     * Hide banner container.
     */
    public static void hideBannerContainer() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * On session end.
     *
     * @param activity the activity
     */
    public static void onSessionEnd(Activity activity) {
        // Clearing sessionStarted makes the next init repeat the per-session setup, including the
        // Chartboost load and the Umeng config request.
        AdFlags.sessionStarted = false;
        try {
            AdHelper.destroyAds(activity);
        } catch (Exception e) {
            // not crash
        }
    }

    /**
     * Release.
     *
     * @param activity the activity
     */
    public static void release(Activity activity) {
        // Drops the loaded interstitial and banner references and detaches the overlay.
        // bannerCreated and the containers stay in place, so a later showBanner re-adds the same
        // overlay. loadInterstitials and fetchBannerAds create fresh objects for each reference
        // cleared here, since they check for null.
        try {
            admobInterstitial = null;
            inmobiInterstitial = null;
            mqInterstitial = null;
            chartboostAd = null;
            gameAdName = null;

            admobBanner = null;
            facebookBanner = null;
            mqBanner = null;
            inmobiBanner = null;
            selfBanner = null;

            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.removeView(adContainer);

        } catch (Exception ex) {
            // Not crash
        }
    }

    /**
     * Gets the interstitial active.
     *
     * @return the interstitial active
     */
    public static boolean getInterstitialActive() {
        return interstitialActive;
    }

    /**
     * Check banner.
     *
     * @param activity the activity
     */
    public static void checkBanner(Activity activity) {
        // Banners switch only once the time since install exceeds AdFlags.bannerTimeout, and never
        // while the stored install time is 0 or less. Example: with a 60000 ms timeout, a check 30
        // s after install does nothing and one 90 s after picks a banner.
        long installTime = GameApplication.getInstance().getConfiguration()
                .getInstallTime();
        long currentTime = System.currentTimeMillis();
        if (installTime > 0
                && currentTime - installTime > AdFlags.bannerTimeout) {
            // Also waits until showBanner has created the overlay and the network container.
            if (adContainer != null && bannerContainer != null) {
                BaseApplication application = BaseApplication.getInstance();
                String bannerName = null;
                try {
                    bannerName = application.currentBannerAd();
                } catch (Exception e) {
                }
                Logger.log("Banner Name = " + bannerName, "Check Banner");
                // The name from the application picks the network. An empty name or "facebook"
                // tries Facebook first; inmobi and mq fall back to showAdmobBanner when not ready.
                // An unrecognised name leaves the current banner as it is.
                if (TextUtils.isEmpty(bannerName)) {
                    showFacebookOrFallback(activity);
                } else if ("admob".equalsIgnoreCase(bannerName)) {
                    showAdmobBanner(activity);
                } else if ("inmobi".equalsIgnoreCase(bannerName)) {
                    if (inmobiBanner != null && inmobiBanner.isReady()) {
                        showInmobiBanner();
                    } else {
                        showAdmobBanner(activity);
                    }
                } else if ("self".equalsIgnoreCase(bannerName)) {
                    showSelfBanner(activity);
                } else if ("mq".equalsIgnoreCase(bannerName)) {
                    if (mqBanner != null && mqBanner.isReady()) {
                        showMqBanner();
                    } else {
                        showAdmobBanner(activity);
                    }
                } else if ("facebook".equalsIgnoreCase(bannerName)) {
                    showFacebookOrFallback(activity);
                }
            }
        }
    }

    /**
     * Checks if the screen is a tablet's.
     *
     * @return true, if the screen is at least 600 dp on its short side
     */
    public static boolean isTablet() {
        return DisplayUtil.isTablet();
    }

    /** The splash ad. */
    public static SplashAd splashAd = null;

    /**
     * Show splash.
     *
     * @param activity the activity
     */
    public static void showSplash(final Activity activity) {
        final long time = System.currentTimeMillis();
        // Spins on the calling thread for up to 1000 ms until AdFlags.splashReady is set. After
        // that the splash continues even if the flag is still false.
        while ((!AdFlags.splashReady)
                && (System.currentTimeMillis() - time <= 1000)) {
        }

        // The img and action extras come from the stored AdManager.activity, not from the activity
        // argument, so init must have run with the activity whose intent carries them.
        final String img = AdManager.activity.getIntent().getStringExtra("img");
        final String action = AdManager.activity.getIntent().getStringExtra(
                "action");
        // Without an img extra, the op_ctrl style decides between a splash alert and a promo
        // dialog. With one, a welcome strip shows first and the dialog follows after a fade.
        if (TextUtils.isEmpty(img)) {
            Map<String, String> paramsMap = ParamParser
                    .parseParams(UMGameAgent.getConfigParams(AdManager.activity, "op_ctrl"));
            int styleFlag = 1;
            if (paramsMap != null && paramsMap.size() > 0) {
                String selfStyle = paramsMap.get("selfstyle");
                styleFlag = parseStyleFlag(selfStyle);
            }
            // Style 0 tries the application's current splash ad. If there is none, the method ends
            // with nothing shown. One with an image URL is shown as an alert and cleared; one with
            // an empty URL falls through to the dialog below.
            if (0 == styleFlag) {
                try {
                    splashAd = GameApplication.getInstance().currentSplash();
                } catch (Exception e) {
                }
                if (splashAd == null) {
                    return;
                } else {
                    if (!TextUtils.isEmpty(splashAd.imageUrl)) {
                        DialogInterstitial.showSplashAlert(AdManager.activity,
                                splashAd);
                        splashAd = null;
                        return;
                    }
                }

            }
            // The promo dialog uses AdFlags.launchPromoMode and shows itself as soon as its
            // listener hears a received ad; a failed load shows nothing.
            final DialogInterstitial interstitial = new DialogInterstitial(
                    activity, AdFlags.launchPromoMode, new OnMoreListener() {
                @Override
                public final void onMoreClick() {
                    SDK.showMoreGames(activity);
                }
            }, img, action);
            interstitial.listener = new AdListener() {
                @Override
                public final void onReceiveAd(AdObject ad) {
                    interstitial.showAd();
                }

                @Override
                public final void onFailedToReceiveAd(AdObject ad,
                        ErrorInfo error) {
                }

                @Override
                public final void onDismissScreen(
                        AdObject ad) {

                }
            };
            interstitial.loadAd();
        } else {
            // The strip is 50 dp tall, converted to pixels by the display density (100 px at
            // density 2.0), spans the full width, and sits at the top of the decor view.
            RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    (int) (50.0F * DisplayUtil.getDensity()));
            splashLayout = new RelativeLayout(activity);
            splashLayout.setBackgroundColor(0xD5FFFFFF);
            ImageView imgView = new ImageView(activity);
            imgView.setBackgroundResource(ResourceUtils.getDrawableId( activity,"evnetia_title_welcome" ));
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            splashLayout.addView(imgView, imageParams);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(splashLayout, splashParams);
            // This dialog starts loading now, but its listener ignores the receive event; it is
            // shown only when the fade animation ends.
            final DialogInterstitial interstitial = new DialogInterstitial(
                    activity, "2", new OnMoreListener() {
                @Override
                public final void onMoreClick() {
                    SDK.showMoreGames(activity);
                }
            }, img, action);
            interstitial.listener = new AdListener() {
                @Override
                public final void onReceiveAd(AdObject ad) {

                }

                @Override
                public final void onFailedToReceiveAd(AdObject ad,
                        ErrorInfo error) {
                }

                @Override
                public final void onDismissScreen(
                        AdObject ad) {

                }
            };
            interstitial.loadAd();
            // The fade must exist before the sleeper thread starts, because the handler's 109 case
            // starts it on splashLayout.
            splashAnimation = new FadeAnimation();
            splashAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            interstitial.showAd();
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {

                        }
                    });
            // The pause runs on its own thread so the UI thread stays free while the strip is up.
            // An interrupted sleep is ignored and 109 is still posted.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // show for 2 seconds
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                    }
                    handler.sendEmptyMessage(109);
                }
            }).start();
        }
    }

    /**
     * Checks if is banner enabled.
     *
     * @return true, if is banner enabled
     */
    public static boolean isBannerEnabled() {
        // Same exe test as init, read fresh from banner_ctrl on each call; "on", "true" and "1" in
        // any case enable banners.
        Map<String, String> paramsMap = ParamParser.parseParams(UMGameAgent.getConfigParams(activity, "banner_ctrl"));
        boolean isBannerOn = false;
        if (paramsMap != null && paramsMap.size() > 0 && !TextUtils.isEmpty(paramsMap.get("exe"))) {
            isBannerOn = "on".equalsIgnoreCase(paramsMap.get("exe")) || "true".equalsIgnoreCase(paramsMap.get("exe"))
                    || "1".equalsIgnoreCase(paramsMap.get("exe"));
        }

        return isBannerOn;

    }

    /**
     * Show self ad.
     */
    public static void showSelfAd() {
        Logger.info("Star show Self!");
        // AdFlags.selfEnabled gates the self ad on every path, including the fallback at the end
        // of showNextAd and the handler's 124 case.
        if (!AdFlags.selfEnabled) {
            Logger.info("Self is Close!");
        } else {
            Logger.log("Self Show!", "GameAd");
            int styleFlag = 1;
            // The style weights come from ngs_ctrl here and from op_ctrl in showSplash;
            // parseStyleFlag reads both the same way.
            Map<String, String> paramsMap = ParamParser.parseParams(UMGameAgent.getConfigParams(activity, "ngs_ctrl"));
            if (paramsMap != null && paramsMap.size() > 0) {
                String selfStyle = paramsMap.get("selfstyle");
                styleFlag = parseStyleFlag(selfStyle);
            }

            // Same choice as in showSplash. No splash ad ends the call with nothing shown, one
            // with an image URL is shown as an alert and cleared, and one with an empty URL falls
            // through to the dialog.
            if (0 == styleFlag) {
                try {
                    splashAd = getGameApplication().currentSplash();
                } catch (Exception e) {
                }
                if (splashAd == null) {
                    return;
                } else {
                    if (!TextUtils.isEmpty(splashAd.imageUrl)) {
                        DialogInterstitial.showSplashAlert(activity, splashAd);
                        splashAd = null;
                        return;
                    }
                }
            }
            // The self dialog is built without img or action, unlike the splash path, and shows
            // itself once its ad is received.
            final DialogInterstitial interstitial = new DialogInterstitial(
                    activity, "2", new OnMoreListener() {
                @Override
                public final void onMoreClick() {
                    SDK.showMoreGames(activity);
                }
            }, null, null);
            interstitial.listener = new AdListener() {
                @Override
                public final void onReceiveAd(AdObject ad) {
                    interstitial.showAd();
                }

                @Override
                public final void onFailedToReceiveAd(AdObject ad,
                        ErrorInfo error) {
                }

                @Override
                public final void onDismissScreen(
                        AdObject ad) {

                }
            };
            interstitial.loadAd();
        }
    }

    /**
     * On process kill.
     */
    public static void onProcessKill() {
        // Same reset as onSessionEnd, and Umeng is told the process is ending before the ad SDKs
        // are destroyed.
        AdFlags.sessionStarted = false;
        UMGameAgent.onKillProcess(activity);
        try {
            AdHelper.destroyAds(activity);
        } catch (Exception e) {
        }
    }

    /**
     * Inits the mobile core.
     *
     * @param activity the activity
     */
    public static void initMobileCore(Activity activity) {
        // Registers a listener that overrides nothing. This happens only when mobilecore is
        // enabled both by AdHelper and by AdFlags.mobileCoreEnabled.
        if (AdHelper.isAdNetworkEnabled("mobilecore") && AdFlags.mobileCoreEnabled) {
            MobileCore.setAdUnitEventListener(new AdUnitEventListener() {});
        }
    }

    /** The admob retry count. */
    static int admobRetryCount = 0;

    /** The facebook retry count. */
    static int facebookRetryCount = 0;
    
    /** The inmobi retry count. */
    static int inmobiRetryCount = 0;

    /** The mq retry count. */
    static int mqRetryCount = 0;

    /** The admob interstitial. */
    public static AdMobInterstitial admobInterstitial = null;
    
    /** The facebook interstitial. */
    public static FacebookInterstitial facebookInterstitial = null;
    
    /** The inmobi interstitial. */
    public static InmobiInterstitial inmobiInterstitial = null;
    
    /** The mq interstitial. */
    public static TencentInterstitial mqInterstitial = null;
    
    /** The chartboost ad. */
    public static ChartboostInterstitial chartboostAd = null;

    /** The admob interstitial retry count. */
    static int admobFullRetryCount = 0;

    /** The facebook interstitial retry count. */
    static int facebookFullRetryCount = 0;

    /** The mq interstitial retry count. */
    static int mqFullRetryCount = 0;
    
    /** The inmobi interstitial retry count. */
    static int inmobiFullRetryCount = 0;
    
    /** The chartboost fail count. */
    private static int chartboostFailCount = 0;
    
    /** The game ad name. */
    private static String gameAdName = null;

    /** The adsource counter. */
    static int adsourceCounter = 0;
    
    /** The ad switch on. */
    private static boolean adSwitchOn = false;

    /**
     * Reads the refresh settings from cn_b_ctrl in the China config and from banner_ctrl
     * otherwise. Only an exe of "on", in any letter case, starts the timer here.
     */
    static void startBannerCheck() {
        String refresh = null;
        boolean enabled = false;
        // type is 1 when the map is missing, the value is empty, or it is not an integer; it is
        // handed to BannerCheckTask unchanged.
        int type;
        if (ConfigSource.getInstance().isChina()) {
            Map<String, String> paramsMap = ParamParser.parseParams(UMGameAgent.getConfigParams(activity, "cn_b_ctrl"));
            if (paramsMap != null) {
                refresh = paramsMap.get("refresh");
                enabled = "on".equalsIgnoreCase(paramsMap.get("exe"));
                String typeStr = paramsMap.get("type");
                if (!TextUtils.isEmpty(typeStr)) {
                    try {
                        type = Integer.parseInt(typeStr);
                    } catch (Exception e) {
                        type = 1;
                    }
                } else {
                    type = 1;
                }
            } else {
                type = 1;
            }
        } else {
            Map<String, String> paramsMap = ParamParser.parseParams(UMGameAgent.getConfigParams(activity, "banner_ctrl"));
            if (paramsMap != null) {
                refresh = paramsMap.get("refresh");
                enabled = "on".equalsIgnoreCase(paramsMap.get("exe"));
                String typeStr = paramsMap.get("type");
                if (!TextUtils.isEmpty(typeStr)) {
                    try {
                        type = Integer.parseInt(typeStr);
                    } catch (Exception e) {
                        type = 1;
                    }
                } else {
                    type = 1;
                }
            } else {
                type = 1;
            }
        }
        if (enabled) {
            // refresh interval in seconds, 30 by default
            int refreshSeconds = 30;
            // A missing or non-numeric refresh keeps 30. parseInt(null) throws
            // NumberFormatException, which the catch absorbs.
            try {
                refreshSeconds = Integer.parseInt(refresh);
            } catch (Exception e) {
            }
            // Each call makes a new Timer whose first check runs 10 s later and then every
            // refreshSeconds seconds; refresh "45" gives a 45000 ms period. The task receives its
            // own timer. A refresh of 0 or less makes scheduleAtFixedRate throw
            // IllegalArgumentException.
            Timer timer = new Timer();
            timer.scheduleAtFixedRate(new BannerCheckTask(type, timer), 10000L, refreshSeconds * 1000);
        }
    }

    /**
     * Admob and mq banner loads are not gated by AdHelper.isAdNetworkEnabled. fetchBannerAds calls
     * them only when the network is listed and its banner id is set.
     */
    static void loadAdmobBanner(Activity activity) {
        admobBanner = new AdMobBanner(activity);
        admobBanner.setListener(new AdmobBannerListener());
        admobBanner.loadAd();
    }

    /**
     * Facebook is additionally gated by its network flag, so facebookBanner can stay null and
     * checkBanner then falls back to admob.
     */
    static void loadFacebookBanner(Activity activity) {
        if (AdHelper.isAdNetworkEnabled("facebook")) {
            facebookBanner = new FacebookBanner(activity);
            facebookBanner.setListener(new FacebookBannerListener());
            facebookBanner.loadAd();
        }
    }

    /**
     * InMobi banners are skipped on tablets as DisplayUtil.isTablet judges them, so inmobiBanner
     * stays null there and checkBanner falls back to admob.
     */
    static void loadInmobiBanner(Activity activity) {
        if (AdHelper.isAdNetworkEnabled("inmobi") && !DisplayUtil.isTablet()) {
            inmobiBanner = new InMobiBanner(activity);
            inmobiBanner.setListener(new InmobiBannerListener());
            inmobiBanner.loadAd();
        }
    }

    /**
     * Replaces mqBanner with a new object and starts loading it; the null check in fetchBannerAds
     * keeps this from running twice.
     */
    static void loadMqBanner(Activity activity) {
        mqBanner = new MqBanner(activity);
        mqBanner.setListener(new MqBannerListener());
        mqBanner.loadAd();
    }

    /**
     * AdStartTimerTask runs at once and then every 20000 ms and is handed its timer; each call
     * starts one more timer.
     */
    static void startAdTimer() {
        Timer timer = new Timer();
        timer.schedule(new AdStartTimerTask(timer), 0L, 20000L);
    }

    /**
     * Umeng is re-initialised on every call, but DelayedSendTask starts only while adSwitchOn is
     * false, and init also sets that flag when the banner switch is on.
     */
    static void onOnlineConfigReceived() {
        BaseApplication instance = BaseApplication.getInstance();
        instance.initUmeng(instance);
        if (!adSwitchOn) {
            adSwitchOn = true;
            new Thread(new DelayedSendTask()).start();
        }
    }

    /**
     * Load chartboost.
     *
     * @param activity the activity
     */
    private synchronized static void loadChartboost(Activity activity) {

        // Creates the Chartboost wrapper once; later calls do nothing, and loadInterstitials
        // recaches the existing wrapper instead. The lock on the class is shared with
        // loadInterstitials, which calls this while already holding it; Java monitors are
        // reentrant.
        if (chartboostAd == null) {
            chartboostAd = new ChartboostInterstitial(activity);
            chartboostAd.listener = new AdListener() {
                @Override
                public final void onReceiveAd(AdObject ad) {
                    Logger.log(
                            "Chartboost Full Ad Load Success!",
                            " Chartboost ");
                }

                @Override
                public final void onFailedToReceiveAd(AdObject ad,
                        ErrorInfo error) {
                    // A failure recaches at once while the count is 1 or 2, so at most two retries
                    // follow load failures for the life of the class state, since nothing here
                    // resets the count. After that, only loadInterstitials requests a new cache.
                    chartboostFailCount++;
                    if (chartboostFailCount <= 2) {
                        if (chartboostAd != null) {
                            chartboostAd.cacheAd();
                        }
                    }

                }

                @Override
                public final void onDismissScreen(AdObject ad) {
                    // Dismissal posts 119, so the reload and the banner show run on the handler's
                    // thread.
                    handler.sendEmptyMessage(119);
                }
            };
            chartboostAd.cacheAd();
        }
    }

    /**
     * Load interstitials.
     *
     * @param activity the activity
     */
    static synchronized void loadInterstitials(final Activity activity) {
        // Each network follows the same rule: an existing object is reloaded only when not ready;
        // otherwise a new one is created, wired to its listener and loaded. Admob is created
        // whenever it is null, while facebook, inmobi and mq also need their interstitial id set.
        if (admobInterstitial != null) {
            if (!admobInterstitial.isReady())
                admobInterstitial.loadAd();
        } else {
            AdMobInterstitial interstitial = new AdMobInterstitial(activity);
            admobInterstitial = interstitial;
            AdmobFullListener listener = new AdmobFullListener();
            if (listener != null) {
                interstitial.listener = listener;
                // When the wrapper has no SDK object, no SDK listener is attached but loadAd still
                // runs.
                if (interstitial.interstitialAd != null) {
                    interstitial.interstitialAd.setAdListener(new AdmobInterstitialListener(interstitial, listener));
                }
            }
            admobInterstitial.loadAd();
        }
        // Facebook and inmobi interstitials are touched only when AdHelper enables those networks;
        // admob and mq have no such gate here.
        if (AdHelper.isAdNetworkEnabled("facebook")) {
            if (facebookInterstitial != null) {
                if (!facebookInterstitial.isReady())
                    facebookInterstitial.loadAd();
            } else {
                if (!TextUtils.isEmpty(AdFlags.facebookInterstitialId)) {
                    FacebookInterstitial interstitial = new FacebookInterstitial(activity);
                    facebookInterstitial = interstitial;
                    FacebookFullListener listener = new FacebookFullListener();
                    if (listener != null) {
                        interstitial.listener = listener;
                        if (interstitial.interstitialAd != null) {
                            interstitial.interstitialAd.setAdListener(new FacebookInterstitialListener(interstitial));
                        }
                    }
                    facebookInterstitial.loadAd();
                }
            }
        }

        if (AdHelper.isAdNetworkEnabled("inmobi")) {
            if (inmobiInterstitial != null) {
                if (!inmobiInterstitial.isReady())
                    inmobiInterstitial.loadAd();
            } else {
                if (AdHelper.isAdNetworkEnabled("inmobi")) {
                    if (!TextUtils.isEmpty(AdFlags.inmobiInterstitialId)) {
                        InmobiInterstitial interstitial = new InmobiInterstitial(activity);
                        inmobiInterstitial = interstitial;
                        InmobiFullListener listener = new InmobiFullListener();
                        if (interstitial.interstitialAd != null && listener != null) {
                            interstitial.interstitialAd.setIMInterstitialListener(
                                    new InmobiInterstitialListener(interstitial, listener));
                        }
                        inmobiInterstitial.loadAd();
                    }
                }
            }
        }

        if (mqInterstitial != null) {
            // mq readiness is tracked by adReceived, which the handler's 124 case clears after
            // showing.
            if (!mqInterstitial.adReceived)
                mqInterstitial.loadAd();
        } else {
            if (!TextUtils.isEmpty(AdFlags.mqInterstitialId)) {
                mqInterstitial = new TencentInterstitial(activity);
                mqInterstitial.listener = new MqFullListener();
                mqInterstitial.loadAd();
            }
        }
        if (AdHelper.isAdNetworkEnabled("chartboost")) {

            if (chartboostAd != null) {
                // A cached "Default" interstitial is kept as it is. Otherwise a new cache is
                // requested, and if there is no wrapper yet, loadChartboost creates one.
                if (!Chartboost.hasInterstitial("Default")) {
                    chartboostAd.cacheAd();
                }
            } else {
                loadChartboost(activity);
            }
        }

    }

    /**
     * Fetch banner ads.
     *
     * @param activity the activity
     */
    static void fetchBannerAds(final Activity activity) {
        // Posts to the UI thread of the stored activity while the banners are built with the
        // activity argument; AdManager.activity must be set or this throws NullPointerException.
        AdManager.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                boolean hasMq = false;
                boolean hasInmobi = false;
                boolean hasFacebook = false;
                boolean hasAdmob = false;
                // The application's banner list decides which networks load. Null entries and
                // other names are skipped, and duplicate entries only set the same flag again.
                List<AdSource> list = BaseApplication.getInstance()
                        .getBannerAdList();
                if (list != null) {
                    for (AdSource ne : list) {
                        if (ne != null) {
                            if ("mq".equals(ne.name)) {
                                hasMq = true;
                            }
                            if ("inmobi".equals(ne.name)) {
                                hasInmobi = true;
                            }
                            if ("facebook".equals(ne.name)) {
                                hasFacebook = true;
                            }
                            if ("admob".equals(ne.name)) {
                                hasAdmob = true;
                            }
                        }
                    }
                }
                // A banner loads only when its network is listed, no banner object exists yet, and
                // its id is set, so repeated calls do not create a second object while the first
                // exists.
                if (hasAdmob && admobBanner == null && !TextUtils.isEmpty(AdFlags.admobBannerId)) {
                    loadAdmobBanner(activity);
                }
                if (hasFacebook && facebookBanner == null && !TextUtils.isEmpty(AdFlags.facebookBannerId)) {
                    loadFacebookBanner(activity);
                }
                if (hasInmobi && inmobiBanner == null && !TextUtils.isEmpty(AdFlags.inmobiBannerId)) {
                    loadInmobiBanner(activity);
                }
                if (hasMq && mqBanner == null && !TextUtils.isEmpty(AdFlags.mqBannerId)) {
                    loadMqBanner(activity);
                }

            }
        });
    }

    /**
     * Checks if vungle is ready.
     *
     * @return true, if vungle has a cached ad
     */
    public static boolean isVungleReady() {
        // Reports false whenever vungle is disabled, without touching VungleAdManager.
        if (AdHelper.isAdNetworkEnabled("vungle")) {
            return VungleAdManager.getInstance().isReady();
        } else {
            return false;
        }
    }

    /**
     * Show vungle.
     */
    public static void showVungle() {
        if (AdHelper.isAdNetworkEnabled("vungle")) {
            VungleAdManager.getInstance().showAd();
        }
    }

    /**
     * Show game ad.
     *
     * @param activity the activity
     */
    public static void showGameAd(Activity activity) {
        // The lookup uses the count after the increment. Vungle wins only when its ad is cached
        // and the AdFlags.ngsOrderList entry for that count is "vungle".
        AdFlags.ngsTimes++;
        Logger.log("Times=" + AdFlags.ngsTimes, "Ngs Ad:");
        if (AdHelper.isAdNetworkEnabled("vungle")) {

            boolean vungleCache = VungleAdManager.getInstance().isReady();
            Logger.log("Cache status:" + vungleCache, "Vungle");
            if (vungleCache
                    && "vungle"
                    .equals(AdFlags.ngsOrderList.get(AdFlags.ngsTimes))) {

                VungleAdManager.getInstance().showAd();

                return;
            }
        }
        // The application's current game ad picks the first source to try. If the lookup throws,
        // gameAdName keeps its previous value, which is null after release.
        BaseApplication application = BaseApplication.getInstance();
        try {
            gameAdName = application.currentGameAd();
        } catch (Exception e) {

        }
        Logger.log("gameAdName=" + gameAdName, "GameAd Check");
        Logger.info("star show " + gameAdName);
        // A null name or "self" shows the self dialog and refreshes the interstitials; this is the
        // only branch here that calls loadInterstitials.
        if (gameAdName == null || "self".equals(gameAdName)) {
            showSelfAd();
            loadInterstitials(activity);
        } else {
            // reqAds holds every configured source except the primary one, so showNextAd does not
            // retry the source that just failed. showNextAd removes names from this set as it
            // goes.
            Set<String> reqAds = new HashSet<String>(
                    AdFlags.gameAdsSorted.size());
            for (AdSource n : AdFlags.gameAdsSorted) {
                if (!gameAdName.equals(n.name)) {
                    reqAds.add(n.name);
                }
            }
            if (gameAdName.equalsIgnoreCase("admob")) {
                if (admobInterstitial != null && admobInterstitial.isReady()) {
                    admobInterstitial.showAd();
                } else {
                    showNextAd(reqAds);
                }
            } else if (gameAdName.equalsIgnoreCase("mq")) {

                // When mq has an ad, it is shown through the handler after 300 ms rather than
                // directly; without one, the fallback chain starts at once.
                if (mqInterstitial != null && mqInterstitial.adReceived) {
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                Thread.sleep(300);
                            } catch (Exception e) {
                            }
                            handler.sendEmptyMessage(124);
                        }
                    }).start();

                } else {
                    showNextAd(reqAds);
                }

            } else if (gameAdName.equalsIgnoreCase("inmobi")) {
                if (AdHelper.isAdNetworkEnabled("inmobi")) {
                    if (inmobiInterstitial != null
                            && inmobiInterstitial.isReady()) {
                        inmobiInterstitial.showAd();
                    } else {
                        showNextAd(reqAds);
                    }
                } else {
                    showNextAd(reqAds);
                }
            } else if (gameAdName.equalsIgnoreCase("chartboost")) {
                if (AdHelper.isAdNetworkEnabled("chartboost")) {
                    if (chartboostAd != null) {
                        if (Chartboost.hasInterstitial("Default")) {
                            chartboostAd.showAd();
                        } else {
                            showNextAd(reqAds);
                        }
                    } else {
                        showNextAd(reqAds);
                    }
                } else {
                    showNextAd(reqAds);
                }
            } else if (gameAdName.equalsIgnoreCase("facebook")) {
                if (AdHelper.isAdNetworkEnabled("facebook")) {
                    if (facebookInterstitial != null
                            && facebookInterstitial.isReady()) {
                        facebookInterstitial.showAd();
                    } else {
                        showNextAd(reqAds);
                    }
                } else {
                    showNextAd(reqAds);
                }
            } else if (gameAdName.equalsIgnoreCase("self")) {
                showSelfAd();
            }
        }
    }

    /**
     * Show facebook or fallback.
     *
     * @param activity the activity
     */
    private static void showFacebookOrFallback(Activity activity) {
        // Used for an empty name and for "facebook". A missing or unready Facebook banner hands
        // over to the admob chain, which tries Facebook again after admob.
        if (facebookBanner != null && facebookBanner.isReady()) {
            showFacebookBanner();
        } else {
            showAdmobBanner(activity);
        }
    }

    /**
     * Show self banner.
     *
     * @param activity the activity
     */
    private static void showSelfBanner(Activity activity) {
        // The network container is hidden before the config check, so when the self banner is
        // disabled both containers end up hidden.
        bannerContainer.setVisibility(View.GONE);
        selfBannerContainer.setVisibility(View.VISIBLE);
        // disabled unless the online config says otherwise
        boolean disableSelf = true;

        // disableSelf stays true when the config map is missing or its self value is exactly "-1".
        // A map without a self key enables the self banner.
        if (ConfigSource.getInstance().isChina()) {
            Map<String, String> paramsMap = ParamParser.parseParams(UMGameAgent.getConfigParams(AdManager.activity, "cn_b_ctrl"));
            if (paramsMap != null) {
                disableSelf = "-1".equals(paramsMap.get("self"));
            }
        } else {
            Map<String, String> paramsMap = ParamParser.parseParams(UMGameAgent.getConfigParams(AdManager.activity, "banner_ctrl"));
            if (paramsMap != null) {
                disableSelf = "-1".equals(paramsMap.get("self"));
            }
        }
        if (!disableSelf) {
            // Each enabled call builds and loads a new SelfBanner and replaces the previous one in
            // its container.
            selfBanner = new SelfBanner(activity);
            selfBanner.setListener(new EmptyBannerListener());
            selfBanner.loadAd();
            selfBannerContainer.removeAllViews();
            selfBannerContainer.addView(selfBanner);
            selfBannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
        }
        // "self" is recorded even when the self banner is disabled, so the next network swap
        // re-adds its view instead of being skipped.
        currentBannerName = "self";
    }

    /**
     * Show admob banner.
     *
     * @param activity the activity
     */
    private static void showAdmobBanner(Activity activity) {
        Logger.log("start admob banner", "Check Banner");
        // The fallback order when admob is not ready is facebook, inmobi, mq, then the self
        // banner. Only in that last case are admob and facebook reloaded, so a later checkBanner
        // may find them ready.
        if (admobBanner != null && admobBanner.isReady()) {
            if (!"admob".equals(currentBannerName)) {
                bannerContainer.removeAllViews();
                bannerContainer.addView(admobBanner);

                bannerContainer.setVisibility(View.VISIBLE);
                selfBannerContainer.setVisibility(View.GONE);
                currentBannerName = "admob";
            }
        } else {
            if (facebookBanner != null && facebookBanner.isReady()) {
                showFacebookBanner();
            } else if (inmobiBanner != null && inmobiBanner.isReady()) {
                showInmobiBanner();
            } else if (mqBanner != null && mqBanner.isReady()) {
                showMqBanner();
            } else {
                Logger.log("admob is not ready", "Check Banner");
                showSelfBanner(activity);
                if (admobBanner != null && !admobBanner.isReady()) {
                    admobBanner.loadAd();
                }
                if (facebookBanner != null && !facebookBanner.isReady()) {
                    facebookBanner.loadAd();
                }

            }
        }
    }
}
