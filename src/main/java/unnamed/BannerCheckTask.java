package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class BannerCheckTask extends TimerTask {
  final int remaining;
  final Timer timer;

  BannerCheckTask(int i, Timer timer) {
    remaining = i;
    this.timer = timer;
  }

  @Override
  public final void run() {
    AdManager.activity.runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {
            AdManager.checkBanner(AdManager.activity);
            if (remaining == 0 && !"self".equals(AdManager.currentBannerName)) {
              Logger.log("Stop Timer for Banner", "Check Banner");
              timer.cancel();
            }
          }
        });
  }
}
