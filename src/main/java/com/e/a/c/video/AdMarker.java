package com.e.a.c.video;

/**
 * Declares no methods; it serves only as a type tag.
 */
public interface AdMarker {
}
