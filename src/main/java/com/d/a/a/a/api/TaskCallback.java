/*
 * Task lifecycle callback with separate hooks for start, finish and error.
 */
package com.d.a.a.a.api;

public interface TaskCallback {

    void onStart();

    void onFinish();

    void onError();
}
