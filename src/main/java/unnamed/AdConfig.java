package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig {

	public String name;
	public List<AdSource> items;
	public List<AdSource> backupItems;

	public AdConfig(String name) {
		this.name = name;
		this.items = new ArrayList<AdSource>();
		this.backupItems = new ArrayList<AdSource>();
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
		// The default argument is not used; a missing key yields true
		boolean result = true;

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

	public void parseItems(JSONObject jo) {
		if (jo != null && jo.has("items")) {
			try {

				AdFlags.expireDate = optString(jo, "expire", "000000");
				AdFlags.interval = optInt(jo, "interval", 3600) * 1000;

				JSONArray ja = jo.getJSONArray("items");
				int len = ja.length();
				int avg = 100 / len;

				for (int i = 0; i < len; i++) {
					AdSource data = new AdSource();
					data.url = optString(ja.getJSONObject(i), "url", "");
					data.name = data.url.substring(data.url.lastIndexOf('/') + 1);
					data.weight = optInt(ja.getJSONObject(i), "weight", avg);
					data.iconUrl = optString(ja.getJSONObject(i), "optin", "");
					data.imageUrl = optString(ja.getJSONObject(i), "optout", "");
					/*取出每条Item中的focusWeight和focusCtry，决定是否设置这个Item优先度*/
					String focusCtry = optString(ja.getJSONObject(i),"focusCtry","");
					if(CountryChecker.getChecker().isFocusCountry(focusCtry, false))
					{
						data.weight = optInt(ja.getJSONObject(i), "focusWeight", data.weight);
					}
					items.add(data);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void parseBackupItems(JSONObject jo) {
		if (jo != null && jo.has("items")) {
			try {

				AdFlags.backupExpire = optString(jo, "expire", "000000");

				JSONArray ja = jo.getJSONArray("items");
				int len = ja.length();
				int avg = 100 / len;

				for (int i = 0; i < len; i++) {
					AdSource data = new AdSource();
					data.url = optString(ja.getJSONObject(i), "url", "");
					data.name = data.url.substring(data.url.lastIndexOf('/') + 1);
					data.weight = optInt(ja.getJSONObject(i), "weight", avg);
					data.iconUrl = optString(ja.getJSONObject(i), "optin", "");
					data.imageUrl = optString(ja.getJSONObject(i), "optout", "");
					/*取出每条Item中的focusWeight和focusCtry，决定是否设置这个Item优先度*/
					String focusCtry = optString(ja.getJSONObject(i),"focusCtry","");
					if(CountryChecker.getChecker().isFocusCountry(focusCtry, false))
					{
						data.weight = optInt(ja.getJSONObject(i), "focusWeight", data.weight);
					}
					backupItems.add(data);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
