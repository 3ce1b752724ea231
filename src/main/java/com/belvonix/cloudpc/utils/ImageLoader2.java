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

import ext.image.cache.key.signature.CacheSignature;

public class ImageLoader2 {
    public static void loadBanner(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .b()
                .b(R.mipmap.banner_default)
                .a(R.mipmap.banner_default)
                .diskCacheStrategy(DiskCacheStrategy.a);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadWhitePlaceholder(Context context, String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .b(R.color.white)
                .a(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.a);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadDefault(Context context, String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .b()
                .b(R.color.white)
                .a(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.a);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadUncached(Context context, String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .b()
                .b(R.color.white)
                .a(R.color.white)
                .a(new CacheSignature(System.currentTimeMillis()))
                .a(true)
                .diskCacheStrategy(DiskCacheStrategy.b);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadHighPriority(Context context, String url, ImageView imageView){
        RequestOptions options = new RequestOptions().b().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.a);
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }
}
