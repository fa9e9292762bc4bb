// Stands in for the image loader's scale types (com.c.a.b.a.e), named as Universal Image
// Loader's ImageScaleType values.
package com.c.a.b.a;

public enum e {
    EXACTLY
}
