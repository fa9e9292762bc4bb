// Stands in for the barcode library's encoding failure (com.barcode.core.EncodeException); zxing
// does the encoding, and its WriterException is handed on as the cause.
package com.barcode.core;

public class EncodeException extends Exception {
    public EncodeException(Throwable cause) {
        super(cause);
    }
}
