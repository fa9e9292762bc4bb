// Stands in for the image loader's display options builder (com.c.a.b.e_2): hands on to
// Universal Image Loader's DisplayImageOptions.Builder.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class e_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    // memory cache
    public e_2 a(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    // disk cache
    public e_2 b(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    // image while loading
    public e_2 a(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    // image for an empty uri
    public e_2 b(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    // image when loading fails
    public e_2 c(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    public e_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public e_2 a(com.c.a.b.a.e scaleType) {
        builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
