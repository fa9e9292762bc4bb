/*
 * Receives each message text that PlaneMessageManager decides to show.
 */
package com.quadarix.kids;

public abstract interface PlaneMessageListener
{
  public abstract void onMessage(String message);
}
