package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdItem {

	public String name;
	public PushAd config;

	public AdItem(String name) {
		this.name = name;
		config = new PushAd();
	}

	public static int optInt(JSONObject jo, String key, int def) {
		int result = def;

		if (jo != null && jo.has(key)) {
			try {
				result = Integer.parseInt(jo.get(key).toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String optString(JSONObject jo, String key, String def) {
		String result = def;

		if (jo != null && jo.has(key)) {
			try {
				result = jo.get(key).toString().trim();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean optBoolean(JSONObject jo, String key, boolean def) {
		boolean result = def;

		if (jo != null && jo.has(key)) {
			try {
				String o = jo.get(key).toString().trim();
				result = "1".equals(o) || "on".equals(o) || "true".equals(o);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String[] optStringArray(JSONObject jo, String key, String[] def) {
		String[] result = def;

		if (jo != null && jo.has(key)) {
			try {
				JSONArray v = jo.getJSONArray(key);
				List<String> items = new ArrayList<String>();
				for (int i = 0, len = v.length(); i < len; ++i) {
					String item = String.valueOf(v.getString(i));
					items.add(item);
				}
				result = items.toArray(new String[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
