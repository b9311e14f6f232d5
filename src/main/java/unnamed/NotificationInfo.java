/*
 * Plain mutable holder of five public strings describing one notification.
 */
package unnamed;

public final class NotificationInfo {
	public String action, name, iconUrl, description, packageName;
}
