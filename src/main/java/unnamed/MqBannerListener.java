package unnamed;

/**
 * Logs MQ banner loads and, after any failure, reloads the banner regardless of error code.
 */
final class MqBannerListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("MQ banner load Success", "banner_check ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // The counter grows on every failure, even with no banner, so at most three reloads.
    if (AdManager.mqRetryCount++ < 3 && AdManager.mqBanner != null) {
      AdManager.mqBanner.loadAd();
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {}
}
