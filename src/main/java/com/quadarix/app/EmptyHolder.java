/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.quadarix.app;

public class EmptyHolder {

}
