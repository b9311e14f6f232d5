package unnamed;

public final class NotificationData {
	public String id;
	public int type;
	public String name;
	public String text;
	public String url;
	public String iconUrl;
	public String[] actions;
	public int flags;
	
	@Override
	public String toString() {
		return text==null?name:text;
	}
}
