/*
 * Single-method callback that signals completion and passes true when the operation ended in
 * error.
 */
package com.d.a.a.a.api;

public interface BoolCallback {

    void onComplete(boolean isError);
}
