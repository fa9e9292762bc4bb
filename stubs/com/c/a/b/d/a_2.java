// Stands in for the image loader's downloader (com.c.a.b.d.a_2): Universal Image Loader's
// BaseImageDownloader under its shortened name.
package com.c.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class a_2 extends BaseImageDownloader {
    public a_2(Context context) {
        super(context);
    }

    public InputStream a(String uri, Object extra) throws IOException {
        return getStream(uri, extra);
    }
}
