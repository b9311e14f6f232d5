package unnamed;

/**
 * A More Games app of config.json under its category (BaseApplication.gameItems).
 */
public final class ActionItem {
	public String category;
	public NotificationInfo info;
}
