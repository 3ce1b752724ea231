// Stand-in for material-dialogs 0.9 (served only with the old Android support library, which is not
// served here): a plain dialog with a title, a custom view and a negative button; only the members
// this app calls.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private final TextView titleView;
    private final Button negativeButton;

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private MaterialDialog(Builder builder) {
        super(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(builder.context);
        titleView.setText(builder.title);
        root.addView(titleView);
        if (builder.customView != 0) {
            root.addView(LayoutInflater.from(builder.context).inflate(builder.customView, root, false));
        }
        negativeButton = new Button(builder.context);
        negativeButton.setText(builder.negativeText);
        negativeButton.setVisibility(builder.negativeText == null ? View.GONE : View.VISIBLE);
        // A tap only runs onNegative and leaves the dialog open, unlike material-dialogs, where
        // autoDismiss is on by default and a button tap also dismisses the dialog.
        negativeButton.setOnClickListener(v -> {
            if (builder.onNegative != null) {
                builder.onNegative.onClick(this, DialogAction.NEGATIVE);
            }
        });
        root.addView(negativeButton);
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    /** Only the negative button exists here. */
    public Button getActionButton(DialogAction which) {
        // The argument is ignored, so POSITIVE and NEUTRAL also get the negative button, unlike
        // material-dialogs, which returns the button of the action asked for.
        return negativeButton;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public static class Builder {
        private final Context context;
        private int customView;
        private CharSequence title;
        private CharSequence negativeText;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * wrapInScrollView is ignored here; material-dialogs puts the layout inside a ScrollView
         * when it is true.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            customView = layoutRes;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
