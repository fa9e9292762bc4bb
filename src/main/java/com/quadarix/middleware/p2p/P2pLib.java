/*
 * A native library that can report readiness and be loaded.
 */
package com.quadarix.middleware.p2p;

public abstract interface P2pLib
{
  public abstract boolean isReady();
  public abstract void load();
}
