/*
 * Callbacks for an ad's load success, load failure and dismissal.
 */
package unnamed;

public interface AdListener {
  void onReceiveAd(AdObject ad);

  void onFailedToReceiveAd(AdObject ad, ErrorInfo errorInfo);

  void onDismissScreen(AdObject ad);
}
