/*
 * Callback that TimeServerHandler calls for minute-change messages; TimeServerHelper holds it only
 * through a WeakReference.
 */
package com.quadarix.helper;

public abstract interface TickListener
{
  public abstract void onTick();
}
