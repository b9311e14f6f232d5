/*
 * Reads the push log that PushNotifier appends to: a properties file whose keys are send times in
 * milliseconds and whose values are push ids. loadHistory returns the ids, sets lastPushTime to
 * the newest numeric key, and empties the log once that entry is more than 10 days old.
 */
package unnamed;

import android.content.Context;

import com.evnetia.star.GameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public final class PushHistory {
	long lastPushTime = 0;
	
	public PushHistory(Context context) {
        loadHistory();
	}
	
	public List<String> loadHistory() {
        ArrayList<String> ids = new ArrayList<String>();
	    File f = new File(GameApplication.CONFIG + File.separator + "slen");
	    try {
			if (f.exists()) {
			    InputStream in = new FileInputStream(f);
			    Properties p = new Properties();
			    p.load(in);
			    in.close();
			    
			    Set<Object> oids = p.keySet();
			    lastPushTime = 0;
			    if(oids!=null) {
				    for (Object obj : oids) {
				    	// A key that is not a number is skipped for timing, but its id is still
				    	// returned.
				    	try {
					    	long tempTime = Long.parseLong(obj.toString());
					    	if(lastPushTime < tempTime) {
					    		lastPushTime = tempTime;
					    	}
				    	} catch(Exception e) {}
				    	
				    	ids.add(p.getProperty(obj.toString()));
				   	}
			    }
	
			    // 240 hours is 864,000,000 ms, within int range. With no numeric keys lastPushTime
			    // stays 0, so the log is cleared.
			    if(System.currentTimeMillis() - lastPushTime > 240 * 60 * 60 * 1000) {
			    	p.clear();
			    	ids.clear();
			    }
	
			    OutputStream out = new FileOutputStream(f);
			    p.save(out, "");
			    out.close();
			}  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    return ids;
	}
}
