/*
 * Binds this order screen's list and its pull-to-refresh container into the fragment's fields.
 * unbind clears them and throws if it is called a second time.
 */
package com.belvonix.cloudpc.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class ConsumerOrderFragment_ViewBinding implements Unbinder {
  private ConsumerOrderFragment target;

  public ConsumerOrderFragment_ViewBinding(ConsumerOrderFragment target, View source) {
    this.target = target;

    // Both views must exist in the layout with these ids and these types, or the constructor
    // throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ConsumerOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
  }
}
