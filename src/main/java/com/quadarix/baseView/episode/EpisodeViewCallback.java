package com.quadarix.baseView.episode;

import android.view.KeyEvent;

/**
 * Receives events that the episode adapters pass up from the grid.
 */
public abstract interface EpisodeViewCallback
{
  public abstract void onFocusEdge(boolean paramBoolean);
  
  public abstract void onKeyEvent(KeyEvent event, boolean paramBoolean);
  
  public abstract void onPageSelected(int paramInt);
  
  public abstract void onReturnToGrid();
}
