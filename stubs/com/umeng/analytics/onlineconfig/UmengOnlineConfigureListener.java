// Stand-in for Umeng's online-parameter listener (com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener).
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
