// Stands in for the image loader's configuration builder (com.c.a.b.h): hands on to Universal
// Image Loader's ImageLoaderConfiguration.Builder.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
    private final ImageLoaderConfiguration.Builder builder;

    public h(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    // one cached size per image in memory
    public h a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    // memory cache size in bytes
    public h a(int bytes) {
        builder.memoryCacheSize(bytes);
        return this;
    }

    public h a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    // disk cache size in bytes
    public h b(int bytes) {
        builder.diskCacheSize(bytes);
        return this;
    }

    public g b() {
        return new g(builder.build());
    }
}
