/*
 * Holds a server url, weight and key, starting as empty strings and zero.
 */
package unnamed;

public final class ServerConfig {
	public String url;
	public int weight;
	public String key;
	
	public ServerConfig() {
		url = "";
		weight = 0;
		key = "";
	}
}
