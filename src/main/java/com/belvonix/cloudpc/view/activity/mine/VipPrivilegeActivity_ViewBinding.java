/*
 * ButterKnife binding for VipPrivilegeActivity. It assigns the toolbar, tab layout, recycler view
 * and bottom button found by id in source, and forwards debounced clicks on the bottom button to
 * onViewClicked. unbind clears those fields and the listener, and it may be called only once.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvonix.cloudpc.R;

public final class VipPrivilegeActivity_ViewBinding implements Unbinder {
  private VipPrivilegeActivity target;

  /**
   * Held so unbind can detach the listener from the bottom button.
   */
  private View viewTvBottomBtn;

  public VipPrivilegeActivity_ViewBinding(final VipPrivilegeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // A single lookup serves both the mBtnBottom field and the click handler; castView throws if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "field 'mBtnBottom' and method 'onViewClicked'");
    target.mBtnBottom = Utils.castView(view, R.id.tv_bottom_btn, "field 'mBtnBottom'", TextView.class);
    viewTvBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipPrivilegeActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
    target.mBtnBottom = null;

    viewTvBottomBtn.setOnClickListener(null);
    viewTvBottomBtn = null;
  }
}
