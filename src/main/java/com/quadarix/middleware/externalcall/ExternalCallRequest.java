/*
 * Mutable carrier for an external call's data string and integer return mode; the fields are
 * public, so the accessors are optional.
 */
package com.quadarix.middleware.externalcall;

public class ExternalCallRequest {
    public String               data;
    public int                  returnMode;

    public ExternalCallRequest() {

    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getReturnMode() {
        return returnMode;
    }

    public void setReturnMode(int returnMode) {
        this.returnMode = returnMode;
    }

}
