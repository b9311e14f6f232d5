package unnamed;

/**
 * An ad (banner or interstitial) as its AdListener sees it.
 */
public interface AdObject {
}
