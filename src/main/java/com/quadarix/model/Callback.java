/*
 * Single-method callback taking no arguments and returning nothing.
 */
package com.quadarix.model;

public interface Callback {
    public void onComplete();
}
