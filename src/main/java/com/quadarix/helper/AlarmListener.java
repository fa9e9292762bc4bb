/*
 * Callback that TimeServerHandler calls for day-change messages; TimeServerHelper holds it only
 * through a WeakReference.
 */
package com.quadarix.helper;

public abstract interface AlarmListener
{
  public abstract void onAlarm();
}
