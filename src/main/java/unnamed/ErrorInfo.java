/*
 * Keeps only the error code; the constructor's message argument is discarded.
 */
package unnamed;

public final class ErrorInfo {
  public int errorCode;

  public ErrorInfo(String message, int code) {
    errorCode = code;
  }
}
