/*
 * Decides whether to post the remotely configured push, and builds it as a custom-layout status
 * bar notification. showPush counts earlier sends of the push id from PushHistory and throttles or
 * substitutes the push based on that count and on whether its package is installed. A posted
 * notification opens this app's launch activity with the image and action as extras, and
 * saveHistory logs it for the next decision. showPush needs app and notificationManager, which are
 * set only when the application context is a GameApplication.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.evnetia.star.BaseApplication;
import com.evnetia.star.GameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@SuppressWarnings("unused")
public final class PushNotifier {
    static {
        int[] iconIdsInt = new int[]{
                android.R.drawable.star_on,
                android.R.drawable.ic_input_add
        };
    }
    private Context context;
	private static Integer[] iconIds = null;
	private GameApplication app;

	private NotificationManager notificationManager;
    
    public PushNotifier(Context context) {
    	this.context = context;
    	if(context.getApplicationContext() instanceof GameApplication) {
    		app = (GameApplication)context.getApplicationContext();
    		notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	}  
    	
        Map<String, Bitmap> iconsMap = Collections.synchronizedMap(new HashMap<String,Bitmap>());
        // Computed once per process; it holds the star drawable only when the resource lookup
        // returns a non-zero id, and otherwise stays empty.
        if(iconIds == null) {
            ArrayList<Integer> tempIconIds = new ArrayList<Integer>();
        	int id = ResourceUtils.getDrawableId(context, "evnetia_push_star");
        	if(id != 0)
        		tempIconIds.add(id);
        	iconIds = tempIconIds.toArray(new Integer[0]);
        }
    }
    
	/**
	 * Adds one entry keyed by the current time in milliseconds, creating the file when it does not
	 * exist; PushHistory reads these keys back as send times.
	 */
	private static void saveHistory(PushData push) {
	    File f = new File(GameApplication.CONFIG + File.separator + "slen");
	    try {
			if (f.exists()) {
			    InputStream in = new FileInputStream(f);
			    Properties p = new Properties();
			    p.load(in);
			    in.close();
			
			    p.setProperty("" + System.currentTimeMillis(), push.id);
	
			    OutputStream out = new FileOutputStream(f);
			    p.save(out, "");
			    out.close();
			} else {
			    Properties p = new Properties();
			    p.setProperty("" + System.currentTimeMillis(), push.id);
	
			    OutputStream out = new FileOutputStream(f);
			    p.save(out, "slen");
			    out.close();
			}
	    }catch (Exception e) {
	    	e.printStackTrace();
		}
	}

	public void showPush() {
		PushConfigLoader loader = new PushConfigLoader(context);
		PushData push = loader.loadPushData();
		// Only the "op" type is handled; any other type, or none, posts nothing.
		if (!"op".equalsIgnoreCase(push.type)) {
			return;
		}
        PushHistory history = new PushHistory(loader.context);
        Context context = loader.context;
        int state = 0; // 0:未收到过，显示。1：收到过1次，3天后再显示。2：收到过2次，5天后再显示。-1：已安装，12小时后改推当前通知。其他：不显示
        
        List<String> ids = history.loadHistory();
        // Measured from the newest entry for any id, not just this push's id.
        long sinceLastPush = System.currentTimeMillis()-history.lastPushTime ;
        // state starts as the number of earlier sends of this id, so two logged sends make state
        // 2.
        for(String id : ids) {
        	if(id.equalsIgnoreCase(push.id)) {
        		state++;
        	}
        }
        if(AdHelper.isPackageInstalled(BaseApplication.getInstance(), push.pname)) {
        	state = -1;
        }
        
        // The waits are 72 h (259,200,000 ms), 5 days (432,000,000 ms) and 12 h (43,200,000 ms),
        // all within int range. Three or more sends block posting until PushHistory clears a log
        // older than 10 days.
        if(state == 1) {
        	if(sinceLastPush <= 72 * 60 * 60 * 1000) {
        		push = null;
        	}
        } else if(state == 2) {
        	if(sinceLastPush <= 5 * 24 * 60 * 60 * 1000) {
        		push = null;
        	}
        } else if(state == -1) {
        	if(sinceLastPush <= 12 * 60 * 60 * 1000) {
        		push = null;
        	} else {
            	PushAd pushAd = GameApplication.getInstance().currentNotification();
            	if(pushAd != null) {
            		push = new PushData();
            		// A fresh id that changes every 100,000 ms, so the substitute is counted apart
            		// from the configured push.
            		push.id = ""+(int)(System.currentTimeMillis()/100000);
            		push.icon = pushAd.icon;
            		push.message = pushAd.message;
            		push.pname = pushAd.pname;
            		push.title = pushAd.title;
            		push.img = null;
            		// pushAd.actions must be non-null; with no actions, the action field is left
            		// unset.
            		if(pushAd.actions.length >0) {
            			push.action = pushAd.actions[0];
            		}
            	} else {
            		push = null;
            	}
        	}
        } else if(state != 0) {
        	push = null;
        }

        if(push == null){
            return;
        }
	    Notification notification = new Notification();
	    RemoteViews contentViews = new RemoteViews(context.getPackageName(), ResourceUtils.getLayoutId(context, "evnetia_notification"));
	    notification.contentView = contentViews;
	    notification.icon = android.R.drawable.star_on;
	    notification.tickerText = push.title; //显示的标题  
	    notification.when = System.currentTimeMillis();
	    notification.defaults = Notification.DEFAULT_SOUND;// 声音  
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;//FLAG_AUTO_CANCEL：通知被点击后，自动关闭  
	    notification.flags |= Notification.FLAG_SHOW_LIGHTS; //FLAG_SHOW_LIGHTS：使用指示灯提醒
	    
	    String pakName = app.getPackageName();
	    try {
	    	// Replaces the built-in star with the app's own icon when the package lookup succeeds.
	    	notification.icon = app.getPackageManager().getPackageInfo(pakName,0).applicationInfo.icon;
	    } catch(PackageManager.NameNotFoundException e){
	    	e.printStackTrace();
	    }
    	contentViews.setTextViewText(ResourceUtils.getId(context, "tv_name"), push.title);
    	contentViews.setTextViewText(ResourceUtils.getId(context, "tv_explain"), push.message);

	    // The cache key comes from the icon url's file name, so "a/b.png" keys on the hash of
	    // "b.png"; a url with no slash past index 0 is hashed whole. push.icon must be non-null
	    // here.
	    String key = "img-"+push.icon.hashCode();
	    int idex = push.icon.lastIndexOf('/');
	    if(idex>0) {
		    key = "img-"+push.icon.substring(idex+1).hashCode();
	    }
        Bitmap cachedBitmap = null;
        try {
        	cachedBitmap = BitmapCache.getBitmap(key);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	    
	    if (cachedBitmap != null) {
	    	contentViews.setImageViewBitmap(ResourceUtils.getId(context, "iv_icon"), cachedBitmap);
	    } else {
	    	// Without a cached bitmap the layout shows the "ic_launcher_push" drawable, or the app
	    	// icon when that resource does not exist.
	    	int resId = ResourceUtils.getDrawableId(context, "ic_launcher_push");
	    	if(resId == 0) {
			    try {
			    	PackageInfo packageInfo = app.getPackageManager().getPackageInfo(pakName,0);
			    	resId = packageInfo.applicationInfo.icon;
			    } catch(PackageManager.NameNotFoundException e){
			    	e.printStackTrace();
			    }
	    	}
	    	contentViews.setImageViewResource(ResourceUtils.getId(context, "iv_icon"), resId);
	    } 
	    
	    
	    PackageManager pm = app.getPackageManager();  
	    Intent notificationIntent = pm.getLaunchIntentForPackage(app.getPackageName()); 		    
	    // 点击该通知后要跳转的Activity  
	    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    notificationIntent.putExtra("img", push.img);
	    notificationIntent.putExtra("action", push.action);
	    // With request code 0, FLAG_UPDATE_CURRENT makes these extras replace those of any earlier
	    // pending intent, and notify id 0 replaces any notification posted by an earlier call.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
	    notification.contentIntent = contentIntent;
	    
	    notificationManager.notify(0, notification);
	    // Logged only after posting, so a skipped push does not count toward the next state.
	    saveHistory(push);
	}	
}
