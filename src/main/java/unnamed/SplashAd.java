/*
 * Public-field record for a promoted game: store-listing details first, then the fields of a house
 * splash ad; featuredText and freeText start with default labels.
 */
package unnamed;

public final class SplashAd implements Comparable {
  public String category;
  public String description;
  public String developer;
  public String featuredText = "Featured Game";
  public String freeText = "Free Good Game";
  public String iconUrl;
  public String[] permissions;
  public int rating;
  public int size;
  public String subtitle = null;
  public String title;
  public String url;
  private int flags = 0;

  @Override
  public final int compareTo(Object aObject) {
    // Throws ClassCastException for a non-SplashAd argument; every SplashAd pair compares as 0, so
    // a stable sort keeps the input order.
    SplashAd info = (SplashAd) aObject;
    return 0;
  }

  public String[] screenshots;
  public String[] tags;
  public String[] thumbnails;

  /* the house ad of config.json's splash items */
  public String imageUrl;
  public int showSeconds;
  public String label;
  public String message;
  public String packageName;
  public String[] excludePackages;
  public String includeCountries;
  public String excludeCountries;
  public int hits;
  public String content;
}
