/*
 * Mutable record of one ad entry (links, weight, country lists, tags and counters) whose toString
 * shows text, or name when text is null.
 */
package unnamed;

public final class AdSource {
	public String id;
	public int weight;
	public String name;
	public String text;
	public String url;
	public String iconUrl;
	public String[] actions;
	public int flags;
	public String imageUrl;
	public String packageName;
	public String includeCountries;
	public String excludeCountries;
	public int hits;
	public String[] tags;
	
	@Override
	public String toString() {
		return text==null?name:text;
	}
}
