/*
 * Logs Facebook interstitial results, reloads after failures with code 1000, 2000 or 2001, and on
 * dismissal sends message 119 to AdManager.handler.
 */
package unnamed;

final class FacebookFullListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("Facebook Full Ad Load Success!", " Facebook ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // Old value is compared, so only counts 0 and 1 act: at most two reloads, one fewer than the
    // banner listener allows.
    if (AdManager.facebookFullRetryCount++ < 2) {
      if (errorinfo != null) {
        if ((errorinfo.errorCode == 1000
                || errorinfo.errorCode == 2000
                || errorinfo.errorCode == 2001)
            && AdManager.facebookInterstitial != null) {
          AdManager.facebookInterstitial.loadAd();
        }
        Logger.log(
            "Facebook Full Receive Ad Error! errorCode=" + errorinfo.errorCode, "initGameAd_FB   ");
      } else {
        Logger.log("Facebook Full Receive Ad Error! errorCode is Null", "initGameAd_FB   ");
      }
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {
    AdManager.handler.sendEmptyMessage(119);
  }
}
