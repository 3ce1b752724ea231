/*
 * Fills four fields of ActivityCenterActivity from an inflated layout and empties them again in
 * unbind; no click listeners are set, so unbinding only drops view references.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

/**
 * Binds ActivityCenterActivity's toolbar, title, empty hint and list.
 */
public final class ActivityCenterActivity_ViewBinding implements Unbinder {
    private ActivityCenterActivity target;

    public ActivityCenterActivity_ViewBinding(ActivityCenterActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming its field, if the id is missing or the view has another
        // class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.ll_empty_icon, "field 'mEmptyIcon'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivityCenterActivity target = this.target;
        // Calling unbind a second time throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mEmptyIcon = null;
        target.mRecyclerView = null;
    }
}
