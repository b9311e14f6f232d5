/*
 * Static helpers for the ad and promotion code. They pause, resume and tear down the banner and
 * interstitial objects held in AdManager's static fields, and they open store pages, links, share
 * sheets and local APK installers through implicit intents. They also check network state,
 * installed packages, manifest meta-data and which ad SDK classes are on the classpath.
 * isAdNetworkEnabled guards the SDK-specific calls and caches each class check in AdFlags. Once
 * destroyAds has cleared the shared references, pauseAds and resumeAds skip the AdMob banner until
 * new objects are assigned. The rest are byte and number utilities: hex encoding, image type
 * checks and sampling distinct random integers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.evnetia.goldminer.MainActivity;
import com.evnetia.star.BaseApplication;
import com.evnetia.star.GameApplication;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class AdHelper {
    
	/**
	 * Mine item type: index into the item images; 17 = TNT, 18 = bag, 21 = rabbit.
	 */
	public int type = 0;
	
	/**
	 * Points the item is worth.
	 */
	public int value = 0;
	
	/**
	 * Position x.
	 */
	public int x = 0;

	/**
	 * Position y.
	 */
	public int y = 0;
	
	/**
	 * Item name; one without "Gold" in it (TNT) explodes on the hook.
	 */
	public String name = "";
	
	/**
	 * Hook speed while pulling the item back.
	 */
	public float speed = 0;
	
	/**
	 * Builds a new downward animation on each call; nothing here reads x or y.
	 */
	public static DirectionalRotateAnimation createSwipeConfig(int x, int y) {
		return new DirectionalRotateAnimation(600, DirectionalRotateAnimation.Direction.DOWN);
	}
    
    /**
     * Pauses the AdMob banner only if one exists, then forwards the pause to Chartboost only when
     * its SDK class was found, so a build without that SDK does not call into it.
     */
    public static void pauseAds(Activity act) {
    	if(null != AdManager.admobBanner) {
    		AdManager.admobBanner.pause();
    	}
		if (isAdNetworkEnabled("chartboost"))
		    Chartboost.onPause(act);
    }
    
    /**
     * Mirror of pauseAds with one addition: Vungle is resumed first, again only when its SDK class
     * is present.
     */
    public static void resumeAds(Activity act) {
    	if (isAdNetworkEnabled("vungle"))
    	    VungleAdManager.getInstance().onResume();
    	
    	if(null != AdManager.admobBanner) {
    		AdManager.admobBanner.resume();
    	}
		if (isAdNetworkEnabled("chartboost"))
    		Chartboost.onResume(act);
    }
    
    
    
    /**
     * Sends one ACTION_SEND chooser payload: an image stream when a path is given, otherwise plain
     * text; the text extra is attached in either case when content is non-null.
     */
    public static void shareContent(Activity ctx, String content, String bitmapPath) {
    	Intent share = new Intent(Intent.ACTION_SEND);  
    	if(bitmapPath != null) {
    		share.setType("image/jpeg");
    		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+bitmapPath));  
    	} else {
    		share.setType("text/plain");
    	}
    	if(content != null)
    		share.putExtra(Intent.EXTRA_TEXT, content);  
    	// startActivity throws when no app handles the intent; the error is only printed and the
    	// share silently does nothing.
    	try {
    		ctx.startActivity(share);  	
    	} catch (Exception e) {
    		e.printStackTrace();
    	}  
    }
    
    /**
     * Opens any URL with ACTION_VIEW; a null url returns at once, and every failure is swallowed
     * by the empty catch.
     */
    public static void openUrl(Context context, String url) {
    	if(null == url) {
    		return;
    	}
    	
    	try {
    		Uri uri = Uri.parse(url);
    		
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		// 如果是market
        	if (MainActivity.NetworkChecker.isNetworkConnected(context) && url.startsWith("market://" )) {
        		// Pins the intent to the Play Store app's launch component. If that package has no
        		// launch intent the call returns null, getComponent throws, and the catch below
        		// ends the method without opening anything.
        		final PackageManager packageManager = context.getPackageManager();
        		intent.setComponent(
        				packageManager.getLaunchIntentForPackage("com.android.vending").getComponent());
        	}
    		// NEW_TASK is required because the context may not be an Activity, and starting an
    		// activity from a non-Activity context without it throws.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);
    	} catch (Exception e) {
    		
    	}
    }
    
    public static void openMarket(Context context, String url, String fileName) {
    	try {
			if (null == url || "".equals(url)) {
				return;
			}
			
    		// The prefix test uses the trimmed url, but the id extraction below checks the
    		// untrimmed string.
    		if (url.trim().startsWith("market://")) {
    			if (MainActivity.NetworkChecker.isNetworkConnected(context)) {
    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    				final PackageManager packageManager = context.getPackageManager();
    				intent.setComponent(
    						packageManager.getLaunchIntentForPackage("com.android.vending").getComponent());
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(intent);
    			} else {
    				String id = "";
        			if (url.startsWith("market://details?id=")) {
        				id = url.substring("market://details?id=".length());
        			}
        			// The lookup is done before the locale branch, but only the zh_CN branch reads
        			// info.
        			NotificationInfo info = GameApplication.getInstance().getAppData(id);
        			
    				// Locale.CHINA is zh_CN, so only that exact default locale opens the stored
    				// action of the matching NotificationInfo; other locales fall back to the web
    				// store page.
    				if(Locale.CHINA.equals(Locale.getDefault())){
    					try {
    						if(info != null) {
    							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.action));
    			        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    							
    							context.startActivity(intent);
    						}
    						
    					} catch (Exception e) {
    						
    					}
    				} else {
    					// Without an id no web URL can be built, so nothing is opened.
    					if (TextUtils.isEmpty(id))
    						return;
    					try {
    						// 启动app市场的下载画面
		    				url = "https://play.google.com/store/apps/details?id=" + id;
	                  		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                  		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                  		
	                  		context.startActivity(intent);
    					} catch (Exception e) {
    						// 不做任何处理
    					}
    				}
    				
    			}
    		} else if ("autoinstall".equals(url)) {
    			// Hands a cached APK named fileName plus ".apk" under GameApplication.BITMAPCACHE
    			// to the system package installer via its archive MIME type.
    			Intent intent = new Intent(Intent.ACTION_VIEW);
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			
        		intent.setDataAndType(
    					Uri.parse("file://"+new File(GameApplication.BITMAPCACHE+File.separator+fileName+".apk")), 
    					"application/vnd.android.package-archive");
    			
    			context.startActivity(intent);
    		} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns true as soon as any network reports CONNECTED; a null array or no connected entry
     * gives false.
     */
    public static boolean isNetworkConnected(Context context) {
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.
    			getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();  
    	if (networkInfo != null) {  
    		int length = networkInfo.length;  
    		for (int i = 0; i < length; i++) {  
    			if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {  
    				return true;  
    			}  
    		}  
    	}  
    	return false;
    }
    
	/**
	 * AdMob, mq and self are always on. Each SDK-backed id uses a tri-state AdFlags field: 0 means
	 * not yet checked, 1 present, -1 absent, so the Class.forName check runs at most once per id
	 * while the flag stays set. Unknown ids return false.
	 */
	public static boolean isAdNetworkEnabled(String networkId) {
		final boolean result;
		
		if ("admob".equals(networkId) || "mq".equals(networkId)) {
		    result = true;
		} else if ("chartboost".equals(networkId)) {
		    if (AdFlags.chartboostFlag == 0) {
                AdFlags.chartboostFlag = AdHelper.isClassAvailable("com.chartboost.sdk.CBImpressionActivity") ? 1 : -1;
            }
		    result = AdFlags.chartboostFlag == 1;
		} else if ("self".equals(networkId)) {
		    result = true;
		} else if ("inmobi".equals(networkId)) {
		    if (AdFlags.inmobiFlag == 0) {
        		AdFlags.inmobiFlag = AdHelper.isClassAvailable("com.inmobi.monetization.IMBanner") ? 1 : -1;
        	}
        	
        	result = AdFlags.inmobiFlag == 1;
		} else if ("facebook".equals(networkId)) { 
        	if (AdFlags.facebookFlag == 0) {
        		AdFlags.facebookFlag = AdHelper.isClassAvailable("com.facebook.ads.AdSettings") ? 1 : -1;
        	}
        	
        	// Facebook also depends on AdFlags.facebookInstalled: the result is true only when the
        	// product is 1, as with 1 * 1; a -1 * -1 pair also gives 1.
        	result = AdFlags.facebookFlag * AdFlags.facebookInstalled == 1;
		} else if ("vungle".equals(networkId)) { 
			if (AdFlags.vungleFlag == 0) {
	    		AdFlags.vungleFlag = AdHelper.isClassAvailable("com.vungle.publisher.VunglePub") ? 1 : -1;
	    	}
	    	
	    	result = AdFlags.vungleFlag == 1;
		} else if ("mobilecore".equals(networkId)) { 
	        if (AdFlags.mobileCoreFlag == 0) {
	            AdFlags.mobileCoreFlag = AdHelper.isClassAvailable("com.ironsource.mobilcore.InstallationTracker") ? 1 : -1;
	        }
	        
	        result = AdFlags.mobileCoreFlag == 1;
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package; any exception therefore
	 * means not installed.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
	    boolean result = false;
	    
	    try {
			PackageManager manager = context.getPackageManager();
			manager.getPackageInfo(packageName, 0);
			
			result = true;
	    } catch (Exception e) {
	        // Do nothing
	    }
	    
	    return result;
	}
	
	public static boolean isClassAvailable(String javaClassName) {
	    boolean result;
	    
        try {
            // Class.forName also initializes the class; only ClassNotFoundException is caught, so
            // other errors raised while loading or initializing it reach the caller.
            Class.forName(javaClassName);
            
            result = true;
        } catch (ClassNotFoundException e) {
            result = false;
        }
        
        return result;
	}
	
	/**
	 * Reads a value from the application's manifest meta-data through the application instance, so
	 * no Context argument is needed.
	 */
	public static String getMetaData(String key) {
	    final Context context = BaseApplication.getInstance();
	    String result;
	    
		ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
            		context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns null for a missing key; the cast expects a String value.
            result = (String) appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            result = null;
        }
        
        return result;
	}
	
	/**
	 * Releases every ad object in AdManager, then clears all the static references so later calls
	 * see null. Destroy calls come before the nulling because each needs the live object. InMobi
	 * is touched only when its SDK is present, and Chartboost teardown is keyed on chartboostAd
	 * existing.
	 */
	public static void destroyAds(Activity activity) {
		if (null != AdManager.admobBanner) {
			AdManager.admobBanner.destroy();
		}
		
    	if (null != AdManager.admobInterstitial) {
            // Interstitial wrappers are not destroyed; only their inner ad reference is dropped.
            AdManager.admobInterstitial.interstitialAd = null;
        }
    	
    	if(AdHelper.isAdNetworkEnabled("inmobi")) {
	    	if (null != AdManager.inmobiBanner) {
	    		AdManager.inmobiBanner.destroy();
	    	}
	    	
	    	if (null != AdManager.inmobiInterstitial) {
	            AdManager.inmobiInterstitial.interstitialAd = null;
	        }
    	}
    	
    	if (null != AdManager.mqBanner) {
    		AdManager.mqBanner.destroy();
        }
    	
    	if (null != AdManager.mqInterstitial) {
    		AdManager.mqInterstitial.interstitialAd = null;
        }
    	
    	if (null != AdManager.selfBanner) {
    		AdManager.selfBanner.destroy();
    	}
    	
    	if (null != AdManager.chartboostAd) {
    		Chartboost.onDestroy(activity);
    	}
    	
    	if (null != AdManager.facebookInterstitial) {
    		if (null != AdManager.facebookInterstitial.interstitialAd) {
    			AdManager.facebookInterstitial.interstitialAd.destroy();
    		}
    	}
    	
    	if (null != AdManager.facebookBanner) {
    		AdManager.facebookBanner.destroy();
    	}
    	
    	// From here every banner and interstitial reference is null, so pauseAds and resumeAds
    	// skip the AdMob banner until new ones are created.
    	AdManager.admobBanner = null;
    	AdManager.facebookBanner = null;
    	AdManager.mqBanner = null;
    	AdManager.inmobiBanner = null;
    	AdManager.selfBanner = null;
    	
    	AdManager.admobInterstitial = null;
    	AdManager.inmobiInterstitial = null;
    	AdManager.mqInterstitial = null;
    	AdManager.chartboostAd = null;
    	AdManager.facebookInterstitial = null;
	}
	
	/**
	 * Lower-case hex, two characters per byte. A null or empty array returns null rather than an
	 * empty string.
	 */
	public static String toHex(byte[] bArray) {
		StringBuilder sb = new StringBuilder();
		if(bArray != null && bArray.length > 0){
			for (int i = 0; i < bArray.length; i++) {
				// Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff"
				// instead of "ffffffff".
				String sTmp = Integer.toHexString(bArray[i] & 0xFF);
				// Values below 16 give one digit, so a leading zero is added: byte 10 becomes
				// "0a".
				if(sTmp.length() < 2){
					sb.append(0);
				}
				sb.append(sTmp);
			}
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * 
	 * @param head 文件头字节
	 * @param end 文件尾字节
	 * @return 0:无数据或文件尾不符,1:png,2:jpg,3:其他
	 */
	public static int checkImageType(byte[] head,byte[] end) {
		// Hex strings are compared whole, so head must be exactly 8 bytes to match either
		// signature; a longer head falls through to 3.
		if (head == null || end == null) {
			return 0;
		}
		String c = toHex(head);
		String f = toHex(end);
		// A PNG match also requires the whole trailer to equal the 8 expected bytes; otherwise 0.
		if ("89504e470d0a1a0a".equals(c)) {
			return "49454e44ae426082".equals(f) ? 1 : 0;
		}
		// For a JPEG head only the last two trailer bytes are checked, so end may be any length of
		// at least two bytes.
		if ("ffd8ffe000104a46".equals(c)) {
			return f.endsWith("ffd9") ? 2 : 0;
		}
		// Any other head, including an empty array (toHex returns null, so neither equals
		// matches), gives 3 whatever end holds.
		return 3;
    }
	
	/**
	 * Returns round distinct integers from 0 to n inclusive, or null for invalid arguments, using
	 * a partial Fisher–Yates draw over a shrinking pool.
	 */
	public static int[] randomSample(int m, int n, int round) {

		// m不参与计算，范围下限固定为0
		// n < 0 或 round > count,错误参数
		if (n < 0 || round > n + 1) {
			return null;
		}

		// 创建个数为"count = n + 1"的数组
		int count = n + 1;
		// source holds every candidate once; the first count slots are always the values not yet
		// drawn.
		int[] source = new int[count];
		for (int i = 0; i < count; i++)
			source[i] = i;

		// 创建个数为round的数组，用于存放结果
		int[] select = new int[round];

		// 随机取结果，将结果存放在select
		int index;
		int temp;
		Random rand = new Random();
		for (int i = 0; i < select.length; i++) {
			// Taking % before abs keeps the result within 0 to count-1, because the remainder's
			// magnitude is below count and never hits the Integer.MIN_VALUE abs edge.
			index = rand.nextInt();
			index = Math.abs(index % count);
			select[i] = source[index];

			// 去除被选择的那个数，同时保持source的大小正好是剩下的数
			temp = source[count - 1];// 最后一个数
			// Moving the last live value into the drawn slot keeps the pool gap-free. Example n=4:
			// source [0,1,2,3,4], index 1 picks 1, source becomes [0,4,2,3], count 4, so 1 cannot
			// be drawn again.
			source[index] = temp;// 抽走不要的数，用最后的数填充
			count--;// 用过的数就不要了
		}
		// round 0 gives an empty array; round n+1 returns a full permutation of 0 to n.
		return select;
	}
}
