/*
 * Callback that receives an integer event code with an untyped payload object.
 */
package com.d.a.a.a.api;

public interface EventListener {

    void onEvent(int ec, Object ep);
}
