/*
 * Declares no fields or methods; instances carry no state.
 */
package com.quadarix.model;

public class EmptyHolder2 {
}
