package unnamed;

public final class NotificationInfo {
	public String ids, pkg, type, pname, title;
}
