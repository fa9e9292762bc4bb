// Stands in for the cloud drive's image answer (com.baidu.a.i): its outcome a and the picture b.
package com.baidu.a;

import android.graphics.Bitmap;

public class i {
    public Status a;
    public Bitmap b;
}
