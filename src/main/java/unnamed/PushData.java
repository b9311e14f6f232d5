package unnamed;

/**
 * The push to show: from Umeng's op_push, or built from a config.json push item.
 */
public final class PushData {
	public String id = "";
	public String type = "";
	public String pname = "";
	public String action = "";
	public String icon = "";
	public String img = "";
	public String title = "";
	public String message = "";
}
