/*
 * Mutable pair of integer coordinates with public fields.
 */
package com.quadarix.baseView.tag.focus;

public class Position {
    public int posX;
    public int posY;
}
