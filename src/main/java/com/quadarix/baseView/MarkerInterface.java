/*
 * Empty interface with no methods; implementing it adds only a type tag.
 */
package com.quadarix.baseView;

public interface MarkerInterface {
}
