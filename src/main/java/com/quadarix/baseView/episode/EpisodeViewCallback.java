/*
 * Callbacks an episode view passes up to its owner: an edge reached, forwarded keys, an episode
 * chosen, and the grid's left edge reached.
 */
package com.quadarix.baseView.episode;

import android.view.KeyEvent;

public abstract interface EpisodeViewCallback
{
  public abstract void onFocusEdge(boolean down);
  
  public abstract void onKeyEvent(KeyEvent event, boolean backward);
  
  public abstract void onPageSelected(int episode);
  
  public abstract void onReturnToGrid();
}
