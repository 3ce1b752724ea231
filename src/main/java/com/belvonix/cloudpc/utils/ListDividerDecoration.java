/*
 * Vertical list divider drawn from a given drawable resource instead of the theme's default
 * divider.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context, @DrawableRes int divider) {
        super(context, VERTICAL);
        // setDrawable throws if the resource resolves to null.
        setDrawable(ContextCompat.getDrawable(context, divider));
    }
}
