package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionListParser {

	private String json;

	public List<PayloadHolder> actions;

	public ActionListParser(String json) {
		this.json = json;
		this.actions = new ArrayList<PayloadHolder>();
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

	private void parseActions(JSONArray jaVersion, String time) {

		try {
			int num = jaVersion.length();

			for (int i = 0; i < num; i++) {
				PayloadHolder action = new PayloadHolder();
				optString(jaVersion.getJSONObject(i), "action", "");
				action.value = optString(jaVersion.getJSONObject(i), "icon", "");
				optString(jaVersion.getJSONObject(i), "name", "");
				optString(jaVersion.getJSONObject(i), "desc", "");
				optString(jaVersion.getJSONObject(i), "pname", "");
				actions.add(action);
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

			JSONArray timeSchedule = data.names();
			int timeLength = timeSchedule.length();
			for (int i = 0; i < timeLength; i++) {
				String time = (String) timeSchedule.get(i);
				JSONArray actionArrays = data.getJSONArray((String) timeSchedule
						.get(i));
				parseActions(actionArrays, time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
