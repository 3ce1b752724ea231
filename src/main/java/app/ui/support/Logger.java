/*
 * Logging sink that takes a message, optionally with a throwable to record alongside it.
 */
package app.ui.support;

public interface Logger {
  void log(String message);

  void log(String message, Throwable throwable);
}
