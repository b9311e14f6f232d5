/*
 * Logs InMobi banner loads and, after any failure, reloads the banner regardless of error code.
 */
package unnamed;

final class InmobiBannerListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("Inmobi banner load Success", "banner_check ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // The counter grows on every failure, even with no banner, so at most three reloads happen.
    if (AdManager.inmobiRetryCount++ < 3 && AdManager.inmobiBanner != null) {
      AdManager.inmobiBanner.loadAd();
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {}
}
