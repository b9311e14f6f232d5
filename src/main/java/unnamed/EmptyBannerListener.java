/*
 * Listener whose three callbacks all do nothing, so every event passed to it is ignored.
 */
package unnamed;

final class EmptyBannerListener implements AdListener {
  @Override
  public final void onReceiveAd(AdObject ad) {}

  @Override
  public final void onFailedToReceiveAd(AdObject ad, ErrorInfo errorinfo) {}

  @Override
  public final void onDismissScreen(AdObject ad) {}
}
