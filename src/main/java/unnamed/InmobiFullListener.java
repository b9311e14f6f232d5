/*
 * Logs InMobi interstitial loads, reloads after any failure, and on dismissal sends message 119 to
 * AdManager.handler.
 */
package unnamed;

final class InmobiFullListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("Inmobi Full Ad Load Success!", " Inmobi ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // Counter grows on every failure, so at most two reloads.
    if (AdManager.inmobiFullRetryCount++ < 2 && AdManager.inmobiInterstitial != null) {
      AdManager.inmobiInterstitial.loadAd();
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {
    AdManager.handler.sendEmptyMessage(119);
  }
}
