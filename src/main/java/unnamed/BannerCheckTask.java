/*
 * Timer task that runs AdManager.checkBanner on the UI thread; for type 0 it cancels its timer
 * once the current banner is anything other than "self", otherwise checking repeats.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class BannerCheckTask extends TimerTask {
  final int type;
  final Timer timer;

  BannerCheckTask(int type, Timer timer) {
    this.type = type;
    this.timer = timer;
  }

  @Override
  public final void run() {
    AdManager.activity.runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {
            AdManager.checkBanner(AdManager.activity);
            // Constant-first equals also copes with a null currentBannerName, which counts as not
            // "self" and stops the timer.
            if (type == 0 && !"self".equals(AdManager.currentBannerName)) {
              Logger.log("Stop Timer for Banner", "Check Banner");
              timer.cancel();
            }
          }
        });
  }
}
