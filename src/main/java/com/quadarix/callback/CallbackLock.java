/*
 * An empty class with no fields or methods of its own.
 */
package com.quadarix.callback;

public class CallbackLock {
}
