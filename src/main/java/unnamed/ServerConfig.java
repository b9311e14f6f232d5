package unnamed;

public final class ServerConfig {
	public String name;
	public int count;
	public String path;
	
	public ServerConfig() {
		name = "";
		count = 0;
		path = "";
	}
}
