package unnamed;

/**
 * A game item of config.json (BaseApplication keeps a list of them).
 */
public final class ActionItem {
}
