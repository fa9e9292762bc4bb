package com.quadarix.baseView.episode;

import android.util.Log;
import android.view.KeyEvent;

import com.quadarix.helper.ViewScaler;

/**
 * Relays grid events to the owning TVEpisodeView and its sort view.
 */
class GridListenerAdapter
  implements EpisodeGridListener
{
  final TVEpisodeView view;
  
  GridListenerAdapter(TVEpisodeView episodeView)
  {
    this.view = episodeView;
  }
  
  @Override
  public void onFocusEdge(boolean paramBoolean)
  {
    // The left edge hands control back through onReturnToGrid. The right edge moves focus to the
    // sort view, but only with more than 30 episodes.
    if (paramBoolean)
    {
      if (this.view.listener != null) {
        this.view.listener.onReturnToGrid();
      }
      return;
    }
    if (this.view.episodeCount > 30)
    {
      this.view.pageView.setFocus(false);
      this.view.sortView.setFocus(true);
      this.view.focusOnPage = false;
    }
  }
  
  @Override
  public void onFocusMoved(int paramInt1, int paramInt2)
  {
    if (this.view.sortView != null) {
      this.view.sortView.selectEpisode(paramInt2);
    }
  }
  
  @Override
  public void onKeyEvent(KeyEvent event, boolean paramBoolean)
  {
    int i = event.getKeyCode();
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (i)
      {
      case KeyEvent.KEYCODE_DPAD_UP:
        // pendingFocus makes repeated up keys forward once, until a down key clears it.
        if (!this.view.pendingFocus)
        {
          if (this.view.pageView != null)
          {
            this.view.pageView.setIsSortFocus(true);
            this.view.pageView.setFocus(false);
          }
          if (this.view.sortView != null) {
            this.view.sortView.setFocus(false);
          }
          this.view.pendingFocus = true;
          this.view.listener.onKeyEvent(event, paramBoolean);
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        this.view.pendingFocus = false;
        this.view.pageView.setIsSortFocus(false);
        this.view.listener.onKeyEvent(event, paramBoolean);
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        this.view.listener.onKeyEvent(event, paramBoolean);
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        this.view.listener.onKeyEvent(event, paramBoolean);
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        this.view.listener.onKeyEvent(event, paramBoolean);
        break;
      default:
        break;
      }
    }
  }
  
  @Override
  public void onPageSelected(int paramInt)
  {
    if (this.view.listener != null) {
      this.view.listener.onPageSelected(paramInt);
    }
  }
  
  @Override
  public void onScrolled(boolean paramBoolean)
  {
    Log.i("TVEpisodeView", "向上滚动：" + paramBoolean);
    if (this.view.listener != null) {
      this.view.listener.onFocusEdge(paramBoolean);
    }
    // Scrolling down switches the page view to wrap content (-2) when it is at its fixed scaled
    // height.
    if (paramBoolean)
    {
      if (this.view.pageParams.height == ViewScaler.scaleUniform(this.view.pageHeight)) {
        this.view.pageParams.height = -2;
      }
      this.view.pageView.setLayoutParams(this.view.pageParams);
      return;
    }
    if (this.view.pageParams.height != ViewScaler.scaleUniform(this.view.pageHeight))
    {
      this.view.pageParams.height = ViewScaler.scaleUniform(this.view.pageHeight);
    }
    this.view.pageView.setLayoutParams(this.view.pageParams);
  }
}
