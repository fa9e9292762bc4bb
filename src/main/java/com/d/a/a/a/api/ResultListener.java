/*
 * Callback handed a SessionSource, from which a Session can be obtained.
 */
package com.d.a.a.a.api;

public interface ResultListener {

    void onResult(SessionSource rs);
}
