/*
 * Callback that receives one UrlSource, a URL paired with an ErrorType.
 */
package com.d.a.a.a.api;

public interface DataCallback {

    void onData(UrlSource entry);
}
