/*
 * Timer task that, on the UI thread, starts interstitial and banner loading plus the banner check
 * once the network is connected, then cancels its timer; while offline it only logs, so the next
 * timer run tries again.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class AdStartTimerTask extends TimerTask {
  AdStartTimerTask(Timer timer) {
    this.timer = timer;
  }

  final Timer timer;

  @Override
  public final void run() {
    // AdManager.activity must already be set when the timer fires, since both the UI-thread hop
    // and the network test use it.
    AdManager.activity.runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {
            if (AdHelper.isNetworkConnected(AdManager.activity)) {
              Logger.log("AD_START", "Start Ad");
              AdManager.loadInterstitials(AdManager.activity);
              AdManager.fetchBannerAds(AdManager.activity);
              AdManager.startBannerCheck();

              if (AdHelper.isAdNetworkEnabled("vungle")) {
                VungleAdManager.getInstance().init(AdManager.activity);
              }
              timer.cancel();
            } else {
              Logger.log("NetWork is Not available", "Start Ad");
            }
          }
        });
  }
}
