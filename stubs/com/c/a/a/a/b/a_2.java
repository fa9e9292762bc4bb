// Stands in for the image loader's cache file name generator type (com.c.a.a.a.b.a_2), Universal
// Image Loader's FileNameGenerator under its shortened name.
package com.c.a.a.a.b;

public interface a_2 {
    String a(String uri);
}
