// Stand-in for NewbieGuide (not served here): only the members this app calls.
package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/** Lays the guide's pages, one after another, over the activity window. */
public class Controller {
    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        prefs = builder.activity.getSharedPreferences("NewbieGuide", 0);
    }

    void show() {
        if (builder.guidePages.isEmpty() || !builder.alwaysShow && prefs.getBoolean(builder.label, false)) return;
        overlay = new FrameLayout(builder.activity);
        overlay.setBackgroundColor(0xb0000000);
        overlay.setClickable(true);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.guidePages.get(index);
        overlay.removeAllViews();
        View view = LayoutInflater.from(builder.activity).inflate(page.layoutResId, overlay, false);
        overlay.addView(view);
        for (int id : page.clickToDismissIds) {
            View target = view.findViewById(id);
            if (target != null) target.setOnClickListener(v -> next());
        }
        overlay.setOnClickListener(page.everywhereCancelable ? v -> next() : null);
        if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(view, this);
        if (builder.onPageChangedListener != null) builder.onPageChangedListener.onPageChanged(index);
    }

    private void next() {
        if (current + 1 < builder.guidePages.size()) showPage(current + 1);
        else remove();
    }

    /** Takes the guide off the screen and records its label as shown. */
    public void remove() {
        if (overlay == null || overlay.getParent() == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        prefs.edit().putBoolean(builder.label, true).apply();
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
