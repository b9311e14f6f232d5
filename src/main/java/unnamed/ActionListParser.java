package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionListParser {

	private String json;

	public List<AppIcon> appIcons;

	public ActionListParser(String json) {
		this.json = json;
		this.appIcons = new ArrayList<AppIcon>();
	}

	private static String optString(JSONObject jo, String key, String def) {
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

	private void parseActions(JSONArray apps, String category) {

		try {
			int num = apps.length();

			for (int i = 0; i < num; i++) {
				AppIcon icon = new AppIcon();
				optString(apps.getJSONObject(i), "action", "");
				icon.url = optString(apps.getJSONObject(i), "icon", "");
				optString(apps.getJSONObject(i), "name", "");
				optString(apps.getJSONObject(i), "desc", "");
				optString(apps.getJSONObject(i), "pname", "");
				appIcons.add(icon);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void parse() {
		try {
			JSONObject data = new JSONObject(json);

			JSONArray categories = data.names();
			int count = categories.length();
			for (int i = 0; i < count; i++) {
				String category = (String) categories.get(i);
				JSONArray appArray = data.getJSONArray((String) categories
						.get(i));
				parseActions(appArray, category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
