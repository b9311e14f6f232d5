package unnamed;

/** The icon of a More Games app. */
public final class AppIcon {
    public String url;
}
