/*
 * Banner image loader that hands each banner path, converted to a string, to
 * ImageLoader2.loadBanner.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoaderUtils extends ImageLoader {
    private Context context;

    public GlideImageLoaderUtils(Context context) {
        this.context = context;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the context stored at construction rather than the one the banner passes in; path
        // must be non-null because toString is called on it.
        ImageLoader2.loadBanner(this.context, path.toString(), imageView);
    }
}
