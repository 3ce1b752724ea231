/*
 * Supplies LineUpNotificationUtils from an AppComponent. get() calls provideUtils, which asks the
 * component and runs the result through Preconditions.checkNotNull; nothing is cached between
 * calls.
 */
package app.ui.support;

import com.belvonix.cloudpc.utils.LineUpNotificationUtils;

public final class LineUpNotificationUtilsFactory implements Factory2<LineUpNotificationUtils> {
  private final AppComponent module;

  public LineUpNotificationUtilsFactory(AppComponent module) {
    this.module = module;
  }

  @Override
  public LineUpNotificationUtils get() {
    return provideUtils(module);
  }

  public static LineUpNotificationUtils provideUtils(AppComponent paramAppComponent) {
    LineUpNotificationUtils utils = paramAppComponent.lineUpNotificationUtils();
    Preconditions.checkNotNull(utils, "Cannot return null from a non-@Nullable @Provides method");
    return utils;
  }
}
