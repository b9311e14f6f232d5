/*
 * Logs AdMob interstitial results, reloads after failures with code 0 or 2, and on dismissal sends
 * message 119 to AdManager.handler.
 */
package unnamed;

final class AdmobFullListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("Admob Full Ad Load Success!", " Admob ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // Old value is compared, so only counts 0 and 1 act: at most two reloads, against three for
    // the banner listener.
    if (AdManager.admobFullRetryCount++ < 2) {
      if (errorinfo != null) {
        if ((errorinfo.errorCode == 0 || errorinfo.errorCode == 2) && AdManager.admobInterstitial != null) {
          AdManager.admobInterstitial.loadAd();
        }
        Logger.log("Admob Full Receive Ad Error! errorCode=" + errorinfo.errorCode, "initGameAd_AM   ");
      } else {
        Logger.log("Admob Full Receive Ad Error! errorCode is Null", "initGameAd_AM   ");
      }
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {
    AdManager.handler.sendEmptyMessage(119);
  }
}
