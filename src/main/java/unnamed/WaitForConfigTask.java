/*
 * Polls every 200 ms until AdFlags.configValue is non-empty, giving up after about 2.5 seconds,
 * then sends message 120 to AdManager.handler either way.
 */
package unnamed;

import android.text.TextUtils;

final class WaitForConfigTask implements Runnable {
  @Override
  public final void run() {
    long startTime = System.currentTimeMillis();
    while (TextUtils.isEmpty(AdFlags.configValue)) {
      try {
        Thread.sleep(200L);
      } catch (Exception ignored) {
      }

      // Don't block for too long (2.5 seconds)
      if (System.currentTimeMillis() - startTime > 2500) {
        break;
      }
    }
    AdManager.handler.sendEmptyMessage(120);
  }
}
