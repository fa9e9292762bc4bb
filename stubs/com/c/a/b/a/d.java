// Stands in for the image loader's loading listener (com.c.a.b.a.d), Universal Image Loader's
// ImageLoadingListener under its shortened name.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface d {
    // loading started
    void a(String uri, View view);

    // loading complete
    void a(String uri, View view, Bitmap bitmap);

    // loading failed
    void a(String uri, View view, a_2 reason);

    // loading cancelled
    void b(String uri, View view);
}
