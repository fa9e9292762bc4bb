/*
 * Pairs a URL with an ErrorType value read through getRecord.
 */
package com.d.a.a.a.api;

import com.d.a.a.a.data.type.ErrorType;

public interface UrlSource {

    ErrorType getRecord();

    String getUrl();
}
