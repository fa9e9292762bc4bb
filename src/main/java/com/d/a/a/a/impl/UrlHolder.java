/*
 * UrlSource holder whose ErrorType and URL are set once in the constructor and returned unchanged
 * by the two getters.
 */
package com.d.a.a.a.impl;

import com.d.a.a.a.api.UrlSource;
import com.d.a.a.a.data.type.ErrorType;

public class UrlHolder implements UrlSource {

    private ErrorType record;

    private String url;

    public UrlHolder(ErrorType record, String url) {
        this.record = record;
        this.url = url;
    }

    public ErrorType getRecord() {
        return this.record;
    }

    public String getUrl() {
        return url;
    }
}
