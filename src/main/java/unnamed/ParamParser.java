package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamParser {

	public static Map<String, String> parseParams(String action) {

		Map<String, String> map = new HashMap<String, String>();

		if (action == null || "".equals(action.trim()))
			return map;

		String str = action.trim();

		for (;;) {
			int start = str.indexOf('{');

			if (start < 0)
				break;

			int end = str.indexOf('}');

			if (end <= 0)
				break;

			String kv = str.substring(start + 1, end);

			if (kv != null && kv.indexOf("=") > 0) {
				int split = kv.indexOf("=");
				String key = kv.substring(0, split).trim();
				String value = kv.substring(split + 1).trim();
				map.put(key, value);
			}

			str = str.substring(end + 1);

		}

		return map;
	}

}
