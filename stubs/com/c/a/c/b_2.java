// Stands in for the image loader's stream helpers (com.c.a.c.b_2): hands on to Universal Image
// Loader's IoUtils.
package com.c.a.c;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class b_2 {
    private b_2() {
    }

    public static boolean a(InputStream in, OutputStream out) throws IOException {
        return IoUtils.copyStream(in, out, null);
    }

    public static void a(Closeable closeable) {
        IoUtils.closeSilently(closeable);
    }
}
