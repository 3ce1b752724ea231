/*
 * Binds the recharge order screen's list and its pull-to-refresh container into the fragment's
 * fields. unbind releases them and throws on a repeated call.
 */
package com.belvonix.cloudpc.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class RechargeOrderFragment_ViewBinding implements Unbinder {
  private RechargeOrderFragment target;

  public RechargeOrderFragment_ViewBinding(RechargeOrderFragment target, View source) {
    this.target = target;

    // The ids recyclerView and refresh must both match views of these types in the layout, or the
    // constructor throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RechargeOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so calling unbind again throws instead of clearing
    // the fields a second time.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
  }
}
