/*
 * Fills seven fields of FeedBackActivity from an inflated layout and routes taps on two more views
 * to its onViewClicked; unbind detaches those listeners and nulls the fields, and may run only
 * once.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

/**
 * Binds FeedBackActivity's form and sends taps on the screenshot box and the submit button to onViewClicked.
 */
public final class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    /**
     * The two clickable views, kept so unbind can remove the same listeners.
     */
    private View[] clickViews;

    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field or method name when the id is missing or the
        // view has the wrong class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvSelectTag = Utils.findRequiredViewAsType(source, R.id.rv_select_tag, "field 'mRvSelectTag'", RecyclerView.class);
        target.mEdFeedback = Utils.findRequiredViewAsType(source, R.id.ed_feedback, "field 'mEdFeedback'", EditText.class);
        target.mTvFeedbackNum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'mTvFeedbackNum'", TextView.class);
        target.mImgUploadPhoto = Utils.findRequiredViewAsType(source, R.id.img_upload_photo, "field 'mImgUploadPhoto'", ImageView.class);
        target.mEditContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'mEditContact'", EditText.class);
        // The upload box and the submit button have no fields, so they are found by id here;
        // onViewClicked tells them apart with view.getId().
        clickViews = new View[]{Utils.findRequiredView(source, R.id.fl_upload_photo, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'")};
        for (View view : clickViews) {
            // ButterKnife's debouncing listener ignores taps that follow an accepted tap too
            // closely, so a quick double tap is delivered once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The listeners hold the activity, so they are dropped before the field references are
        // cleared.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
        target.mToolbar = null;
        target.mTvTitle = null;
        target.mRvSelectTag = null;
        target.mEdFeedback = null;
        target.mTvFeedbackNum = null;
        target.mImgUploadPhoto = null;
        target.mEditContact = null;
    }
}
