package unnamed;

/**
 * Logs MQ interstitial loads, reloads after any failure, and on dismissal sends message 119 to
 * AdManager.handler.
 */
final class MqFullListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("MQ Full Ad Load Success!", " MQ ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // Counter grows on every failure, so at most two reloads.
    if (AdManager.mqFullRetryCount++ < 2 && AdManager.mqInterstitial != null) {
      AdManager.mqInterstitial.loadAd();
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {
    AdManager.handler.sendEmptyMessage(119);
  }
}
