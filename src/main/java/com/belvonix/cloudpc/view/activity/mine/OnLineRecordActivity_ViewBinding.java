/*
 * Fills OnLineRecordActivity's toolbar, title and online-list fields from the layout under the
 * given view. unbind nulls them again and can be called only once.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class OnLineRecordActivity_ViewBinding implements Unbinder {
    private OnLineRecordActivity target;

    public OnLineRecordActivity_ViewBinding(OnLineRecordActivity target, View source) {
        this.target = target;

        // The layout must hold a Toolbar, a TextView and a RecyclerView under these ids, or the
        // matching lookup throws.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mOnLineList = Utils.findRequiredViewAsType(source, R.id.online_list, "field 'mOnLineList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OnLineRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mOnLineList = null;
    }
}
