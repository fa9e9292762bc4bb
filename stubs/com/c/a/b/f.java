// Stands in for the image loader under its shortened name (com.c.a.b.f): hands each call on to
// Universal Image Loader's ImageLoader.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f {
    private static f instance;

    private final ImageLoader loader = ImageLoader.getInstance();

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public void a(g config) {
        loader.init(config.config);
    }

    public void a(String uri, ImageView view) {
        loader.displayImage(uri, view);
    }

    public void a(String uri, ImageView view, d_2 options) {
        loader.displayImage(uri, view, options.options);
    }

    public void a(String uri, ImageView view, d_2 options, com.c.a.b.a.d listener) {
        loader.displayImage(uri, view, options.options, new ListenerAdapter(listener));
    }

    public void a(ImageView view) {
        loader.cancelDisplayTask(view);
    }

    public void c() {
        loader.destroy();
    }
}
