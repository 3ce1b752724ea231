/*
 * Single-method callback that receives one string value.
 */
package app.ui.support;

public interface StringCallback {
  void accept(String paramString);
}
