// Stands in for zxing's encoding failure under its shortened name (com.b.b.i); the
// com.google.zxing.WriterException is handed on as the cause.
package com.b.b;

public class i extends Exception {
    public i(Throwable cause) {
        super(cause);
    }
}
