package unnamed;

public final class AdConfig2 {
	public String name;
	public int count;
	public String path;
	
	public AdConfig2() {
		name = "";
		count = 0;
		path = "";
	}
}
