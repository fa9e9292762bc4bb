package com.quadarix.live.support;

/**
 * A controller that an ExhibitionView hands its attach, size, state and key events to.
 */
public interface IExhibition extends ExhibitionListener {
}
