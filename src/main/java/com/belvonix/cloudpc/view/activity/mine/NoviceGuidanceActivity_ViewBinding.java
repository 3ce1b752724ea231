/*
 * Fills NoviceGuidanceActivity's RecyclerView, title and toolbar fields from the layout under the
 * given view, and clears them again in unbind. No click listeners are involved.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class NoviceGuidanceActivity_ViewBinding implements Unbinder {
    private NoviceGuidanceActivity target;

    public NoviceGuidanceActivity_ViewBinding(NoviceGuidanceActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, so all three
        // views must exist in the layout.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        NoviceGuidanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes a second unbind call throw instead of
        // quietly doing nothing.
        this.target = null;

        target.mRecyclerView = null;
        target.mTvTitle = null;
        target.mToolbar = null;
    }
}
