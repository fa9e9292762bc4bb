// Stands in for the image loader's failure reason (com.c.a.b.a.a_2): holds Universal Image
// Loader's FailReason.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 {
    public final FailReason reason;

    public a_2(FailReason reason) {
        this.reason = reason;
    }
}
