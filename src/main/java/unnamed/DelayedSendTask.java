/*
 * Waits one second on its own thread, then sends message 120 to AdManager.handler.
 */
package unnamed;

final class DelayedSendTask implements Runnable {
  @Override
  public final void run() {
    try {
      Thread.sleep(1000L);
    } catch (Exception ignored) {
    }
    AdManager.handler.sendEmptyMessage(120);
  }
}
