/*
 * Binds the main screen's bottom tab layout into the activity's field. The constructor throws if
 * the id is missing or the view has another type. unbind clears the field and throws if it is
 * called twice.
 */
package com.belvonix.cloudpc.view.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.widget.MainBottomTabLayout;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mMainBottomTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'mMainBottomTabLayout'", MainBottomTabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainBottomTabLayout = null;
  }
}
