/*
 * Callback that TimeServerHandler calls for hour-change messages; TimeServerHelper holds it only
 * through a WeakReference.
 */
package com.quadarix.helper;

public abstract interface SyncListener
{
  public abstract void onSync();
}
