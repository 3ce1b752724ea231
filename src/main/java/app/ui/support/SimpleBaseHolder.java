/*
 * Holder built with a null BaseHolder argument; its constructor is protected.
 */
package app.ui.support;

public class SimpleBaseHolder extends BaseHolder implements Holder {
  protected SimpleBaseHolder() {
    super(null);
  }
}
