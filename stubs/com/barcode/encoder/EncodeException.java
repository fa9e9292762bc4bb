// Stands in for the barcode encoder's failure (com.barcode.encoder.EncodeException), the same
// failure as com.barcode.core.EncodeException, so one throw reaches either catch.
package com.barcode.encoder;

public class EncodeException extends com.barcode.core.EncodeException {
    public EncodeException(Throwable cause) {
        super(cause);
    }
}
