/*
 * Connects the phone-binding screen's views to BindPhoneActivity. The constructor finds the close
 * icon, the SMS text, the bind text and two input fields in the given root view and stores them in
 * the activity's fields. It sends taps on the three clickable views to the activity's
 * onViewClicked. unbind can run only once, and a second call throws.
 */
package com.belvonix.cloudpc.view.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private BindPhoneActivity target;

    /**
     * These views are held only so that unbind can remove the click listeners set on them.
     */
    private View imgCloseView;
    private View smsView;
    private View bindView;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that names the description string if
        // the id is missing from source, so a layout without one of these views fails here instead
        // of leaving a null field.
        view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onViewClicked'");
        target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
        imgCloseView = view;
        // Each listener passes the tapped view to target.onViewClicked, and the debouncing base
        // class ignores a repeat tap that arrives before the previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sms, "field 'mTvSms' and method 'onViewClicked'");
        target.mTvSms = Utils.castView(view, R.id.tv_sms, "field 'mTvSms'", TextView.class);
        smsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The two text fields are bound without a listener, so unbind only has to null them.
        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_bind, "field 'mBindPhone' and method 'onViewClicked'");
        target.mBindPhone = Utils.castView(view, R.id.tv_bind, "field 'mBindPhone'", TextView.class);
        bindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mEdSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEdSms'", EditText.class);
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later call finds null and throws.
        this.target = null;

        target.mImgClose = null;
        target.mTvSms = null;
        target.mEditPhone = null;
        target.mBindPhone = null;
        target.mEdSms = null;

        // Removing the listeners releases the anonymous classes, which capture target.
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        smsView.setOnClickListener(null);
        smsView = null;
        bindView.setOnClickListener(null);
        bindView = null;
    }
}
