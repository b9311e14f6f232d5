package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's static settings: ad unit ids and switches from Umeng's online
 * parameters, the sorted network lists and the state shared by the ad classes.
 */
public final class AdFlags {

	/* session and banner state */
	public static boolean sessionStarted = false;
	public static boolean bannerCreated = false;
	public static boolean handlerReady = false;
	public static String configValue = null;

	/* config.json loaded (splash, push and game items) */
	public static boolean splashReady = false;
	public static boolean pushEnabled = false;
	public static boolean gameEnabled = false;

	/* network switches from banner_ctrl, ngs_ctrl, ad_ctrl */
	public static boolean selfEnabled = false;
	public static boolean gameAdsEnabled = false;
	public static boolean admobActive = true;
	public static boolean admobEnabled = true;
	public static boolean autoEnabled = false;
	public static boolean mobileCoreEnabled = false;
	public static int mqDelay = 30;
	public static long bannerTimeout = 0;
	public static String[] tags = null;

	/* region choice ("0" = always overseas params, "2" = by region, other = China unless overseas) */
	public static String gameAdSetting = "1";
	public static String bannerAdSetting = "1";

	/* game ads: positions of Vungle videos, the weighted network lists, the request count */
	public static Map<Integer, String> ngsOrderList = new HashMap<Integer, String>();
	public static List<AdSource> gameAdsSorted = null;
	public static List<AdSource> gameAdsConfig = null;
	public static List<AdSource> bannerAdsSorted = null;
	public static int ngsTimes = 0;

	/* op_ctrl: the launch promo style and the exit dialog type */
	public static String launchPromoMode = "2";
	public static String exitDialogType = "101";

	/* ad unit ids (ad_ids, cn_ad_ids) */
	public static String admobBannerId = null;
	public static String admobFullId = null;
	public static String facebookBannerId = null;
	public static String facebookInterstitialId = null;
	public static String inmobiBannerId = null;
	public static String inmobiInterstitialId = null;
	public static String tencentAppId = null;
	public static String mqBannerId = null;
	public static String mqInterstitialId = null;
	public static String[] chartboostAppIds = null;
	public static String vungleAppId = null;

	/* SDK presence cache: 0 unknown, 1 present, -1 absent */
	public static int chartboostFlag = 0;
	public static int inmobiFlag = 0;
	public static int facebookFlag = 0;
	public static int vungleFlag = 0;
	public static int mobileCoreFlag = 0;
	/* 1 when the Facebook app is installed (or the check is off) */
	public static int facebookInstalled = 0;

	/* house ad items: last day shown (yyMMdd, "" = no limit) and interval */
	public static String expireDate = "";
	public static String backupExpire = "";
	public static int interval = 0;
}
