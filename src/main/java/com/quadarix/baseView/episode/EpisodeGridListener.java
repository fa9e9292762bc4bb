package com.quadarix.baseView.episode;

import android.view.KeyEvent;

public abstract interface EpisodeGridListener
{
  /**
   * The grid passes true at the left edge and false at the right edge.
   */
  public abstract void onFocusEdge(boolean paramBoolean);
  
  public abstract void onFocusMoved(int paramInt1, int paramInt2);
  
  public abstract void onKeyEvent(KeyEvent event, boolean paramBoolean);
  
  public abstract void onPageSelected(int paramInt);
  
  public abstract void onScrolled(boolean paramBoolean);
}
