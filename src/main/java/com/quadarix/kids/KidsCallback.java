/*
 * A single action with no arguments, run later by callers such as the rest clock.
 */
package com.quadarix.kids;

public abstract interface KidsCallback
{
  public abstract void run();
}
