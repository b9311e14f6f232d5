/*
 * Writes "[prefix + message]" through Log.i under a fixed tag, but only after enableLogging and
 * only for non-empty messages; any failure while logging is swallowed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
  private static boolean enabled = false;

  public static void log(String message, String prefix) {
    try {
      if (enabled && !TextUtils.isEmpty(message)) {
        Log.i("GAME7_SDK_61", "[" + prefix + message + "]");
      }
    } catch (Exception ignored) {
    }
  }

  public static void info(String message) {
    log(message, "");
  }

  public static void enableLogging() {
    enabled = true;
  }
}
