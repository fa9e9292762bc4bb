/*
 * Declares an empty final class with no fields or methods.
 */
package com.e.a.a.c.logservice;

public final class LogPlaceholder {
}
