/*
 * Logs Facebook banner results and, on a load failure, may ask the banner to load again.
 */
package unnamed;

final class FacebookBannerListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {
    Logger.log("Facebook banner load Success", "banner_check ");
  }

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {
    // The count is compared before it grows, so only values 0, 1 and 2 act; later failures do
    // nothing, not even log.
    if (AdManager.facebookRetryCount++ < 3) {
      if (errorinfo != null) {
        // A reload happens only for codes 1000, 2000 or 2001 with an existing banner; other codes
        // are just logged.
        if ((errorinfo.errorCode == 1000
                || errorinfo.errorCode == 2000
                || errorinfo.errorCode == 2001)
            && AdManager.facebookBanner != null) {
          AdManager.facebookBanner.loadAd();
        }
        Logger.log(
            "Facebook Banner Receive Ad Error! errorCode=" + errorinfo.errorCode, "banner_check   ");
      } else {
        Logger.log("Facebook Banner Receive Ad Error! errorCode is Null", " banner_check ");
      }
    }
  }

  @Override
  public final void onDismissScreen(AdObject ad) {}
}
