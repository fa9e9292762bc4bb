/*
 * Tells the music home when its playback ends while it is finishing.
 */
package com.quadarix.kids;

public abstract interface KidsFinishListener
{
  public abstract void onFinish();
}
