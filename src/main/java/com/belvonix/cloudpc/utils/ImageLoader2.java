/*
 * Wraps Glide to load a URL into an ImageView with preset RequestOptions. Each method builds its
 * options, starts a request bound to the given context's lifecycle, applies the options and
 * targets the view. The methods differ only in those options: a banner placeholder or a white one,
 * centre crop or not, full disk caching, no caching at all, or raised priority.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvonix.cloudpc.R;

import com.bumptech.glide.signature.ObjectKey;

public class ImageLoader2 {
    public static void loadBanner(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadWhitePlaceholder(Context context, String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.white)
                .error(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadDefault(Context context, String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.white)
                .error(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadUncached(Context context, String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.white)
                .error(R.color.white)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadHighPriority(Context context, String url, ImageView imageView){
        // Priority.HIGH asks Glide to start this request ahead of normal-priority requests queued
        // at the same time. No placeholder or error drawable is set here.
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }
}
