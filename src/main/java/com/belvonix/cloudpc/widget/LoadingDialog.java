/*
 * A dialog whose content is the progress_layout view with an AVLoadingIndicatorView, shown when
 * the dialog is created and hidden when it stops.
 */
package com.belvonix.cloudpc.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvonix.cloudpc.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {
    @BindView(R.id.loading)
    AVLoadingIndicatorView loadingIndicatorView;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(
                getContext()).inflate(R.layout.progress_layout, null);
        setContentView(rootView);
        // Binding must follow inflation: it looks up the loading view inside rootView, and
        // loadingIndicatorView stays null until it runs.
        ButterKnife.bind(this, rootView);
        // Posting defers show until the view's message queue runs it, after onCreate returns.
        loadingIndicatorView.post(new Runnable() {
            @Override
            public void run() {
                loadingIndicatorView.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingIndicatorView.hide();
    }
}
