/*
 * Turns the remote config parameter "op_push" into a PushData. The value is fetched through
 * UMGameAgent and split into a key map by ParamParser. id and type are copied when present, and
 * the display fields (package name, action, icon, image, title, message) are copied only when type
 * is "op", ignoring case.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

public final class PushConfigLoader {

	Context context;

	public PushConfigLoader(Context context) {
		this.context = context;
		PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}
	
	public PushData loadPushData() {
		PushData push = new PushData();
		String value = UMGameAgent.getConfigParams(context, "op_push");
		Map<String, String> locateConfig = ParamParser.parseParams(value);
		// A null or empty map, or an absent key, leaves the fresh PushData's defaults in place, so
		// callers always get a non-null object and must check its type.
		if(locateConfig != null && locateConfig.size()>0) {
    		// Empty strings count as absent and never overwrite defaults.
    		if(!TextUtils.isEmpty(locateConfig.get("id"))) {
    			push.id = locateConfig.get("id");	    			  
    		}
    		if(!TextUtils.isEmpty(locateConfig.get("type"))) {
        		push.type = locateConfig.get("type");
        		if(push.type.equalsIgnoreCase("op")) {
		    		if(!TextUtils.isEmpty(locateConfig.get("pname"))) {
		    			push.pname = locateConfig.get("pname");	    			  
		    		}
		    		if(!TextUtils.isEmpty(locateConfig.get("action"))) {
		    			push.action = locateConfig.get("action");	    			  
		    		}
		    		if(!TextUtils.isEmpty(locateConfig.get("icon"))) {
		    			push.icon = locateConfig.get("icon");	    			  
		    		}
		    		if(!TextUtils.isEmpty(locateConfig.get("img"))) {
		    			push.img = locateConfig.get("img");	    			  
		    		}
		    		if(!TextUtils.isEmpty(locateConfig.get("title"))) {
		    			push.title = locateConfig.get("title");	    			  
		    		}
		    		if(!TextUtils.isEmpty(locateConfig.get("message"))) {
		    			push.message = locateConfig.get("message");	    			  
		    		}                			
        		}
    		}
		}
		
		return push;
	}

}
