// Stands in for a data library's failure (com.lib.data.DataException): data that could not be
// read or parsed.
package com.lib.data;

public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
