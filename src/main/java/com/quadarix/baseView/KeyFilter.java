/*
 * Predicate that decides whether a key code is accepted.
 */
package com.quadarix.baseView;

public interface KeyFilter {
    boolean acceptKey(int code);
}
