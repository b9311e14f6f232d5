package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells whether the device is in one of an item's focus countries.
 */
public final class CountryChecker {
	private static final CountryChecker checker = new CountryChecker();

	public static CountryChecker getChecker() {
		return checker;
	}

	/**
	 * @param countries comma list of locales ("zh_CN") or countries ("CN")
	 * @param def the answer when the list is empty
	 */
	public boolean isFocusCountry(String countries, boolean def) {
		if (TextUtils.isEmpty(countries)) {
			return def;
		}
		Locale locale = Locale.getDefault();
		for (String c : countries.split(",")) {
			c = c.trim();
			if (c.equalsIgnoreCase(locale.toString()) || c.equalsIgnoreCase(locale.getCountry())) {
				return true;
			}
		}
		return false;
	}
}
