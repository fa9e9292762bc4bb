/*
 * Declares the callbacks an episode grid raises: focus reaching the left or right edge, focus
 * moving between episodes, forwarded keys, an episode chosen, and scrolling.
 */
package com.quadarix.baseView.episode;

import android.view.KeyEvent;

public abstract interface EpisodeGridListener
{
  public abstract void onFocusEdge(boolean leftEdge);
  
  public abstract void onFocusMoved(int fromEpisode, int toEpisode);
  
  public abstract void onKeyEvent(KeyEvent event, boolean backward);
  
  public abstract void onPageSelected(int episode);
  
  public abstract void onScrolled(boolean down);
}
