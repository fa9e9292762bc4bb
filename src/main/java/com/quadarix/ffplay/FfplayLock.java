/*
 * An empty class with no fields or methods of its own.
 */
package com.quadarix.ffplay;

public class FfplayLock {
}
