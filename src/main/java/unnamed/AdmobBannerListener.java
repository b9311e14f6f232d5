/*
 * Logs AdMob banner results and, on a load failure, may ask the banner to load again.
 */
package unnamed;

final class AdmobBannerListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("AdMob banner load Success", "banner_check ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // The count is tested before it grows, so values 0, 1 and 2 pass; from the fourth failure on
    // nothing happens, not even logging.
    if (AdManager.admobRetryCount++ < 3) {
      if (errorinfo != null) {
        // Only codes 0 and 2 with an existing banner trigger a reload; other codes are just
        // logged.
        if ((errorinfo.errorCode == 0 || errorinfo.errorCode == 2) && AdManager.admobBanner != null) {
          AdManager.admobBanner.loadAd();
        }
        Logger.log(
            "Admob banner Receive Ad Error! errorCode=" + errorinfo.errorCode, "  banner_check  ");
      } else {
        Logger.log("Admob banner Receive Ad Error! errorCode is Null", "banner_check   ");
      }
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {}
}
