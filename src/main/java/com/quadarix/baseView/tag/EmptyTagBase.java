/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.quadarix.baseView.tag;

public class EmptyTagBase {
}
