// Stands in for the image loader's configuration (com.c.a.b.g): holds Universal Image Loader's
// ImageLoaderConfiguration.
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
    final ImageLoaderConfiguration config;

    g(ImageLoaderConfiguration config) {
        this.config = config;
    }
}
