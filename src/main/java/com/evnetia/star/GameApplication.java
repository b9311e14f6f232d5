package com.evnetia.star;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActionItem;
import unnamed.NotificationInfo;

/**
 * The application named in the manifest: the SDK's folders and the More Games data of config.json.
 */
public class GameApplication extends BaseApplication {

	/** Folder of the downloaded images (img-&lt;hash&gt;) and apks. */
	public static String BITMAPCACHE;

	/** Folder of the push history. */
	public static String CONFIG;

	/** Image downloads in progress. */
	public static Map<String, Boolean> queueMap = new ConcurrentHashMap<String, Boolean>();

	public static GameApplication getInstance() {
		return (GameApplication) BaseApplication.getInstance();
	}

	@Override
	public void onCreate() {
		// external when there is such storage: the system installer must read the apks
		File base = getExternalFilesDir(null);
		if (base == null) {
			base = getFilesDir();
		}
		BITMAPCACHE = dir(base, "bitmapcache");
		CONFIG = dir(base, "config");
		super.onCreate();
	}

	private static String dir(File base, String name) {
		File f = new File(base, name);
		f.mkdirs();
		return f.getAbsolutePath();
	}

	/** More Games apps by category, in the order of config.json. */
	public Map<String, List<NotificationInfo>> getAppData() {
		Map<String, List<NotificationInfo>> data = new LinkedHashMap<String, List<NotificationInfo>>();
		synchronized (gameItems) {
			for (ActionItem item : gameItems) {
				List<NotificationInfo> list = data.get(item.category);
				if (list == null) {
					list = new ArrayList<NotificationInfo>();
					data.put(item.category, list);
				}
				list.add(item.info);
			}
		}
		return data;
	}

	/** The More Games app of this package, or null. */
	public NotificationInfo getAppData(String packageName) {
		synchronized (gameItems) {
			for (ActionItem item : gameItems) {
				if (item.info.packageName != null && item.info.packageName.equals(packageName)) {
					return item.info;
				}
			}
		}
		return null;
	}

	public List<String> getAppCategoryList() {
		return new ArrayList<String>(getAppData().keySet());
	}
}
