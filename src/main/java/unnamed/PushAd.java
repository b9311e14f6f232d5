package unnamed;

/**
 * A push promo from config.json (pname and packageName: the promoted app).
 */
public final class PushAd {
	public String packageName;
	public String pname;
	public String includeCountries;
	public String excludeCountries;
	public String icon;
	public String title;
	public String message;
	public String[] actions = new String[0];
}
