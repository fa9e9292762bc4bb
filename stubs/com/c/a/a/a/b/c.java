// Stands in for the image loader's MD5 cache file name generator (com.c.a.a.a.b.c): Universal
// Image Loader's Md5FileNameGenerator under its shortened name.
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator implements a_2 {
    @Override
    public String a(String uri) {
        return generate(uri);
    }
}
