/*
 * Turns events from the episode grid into changes on the enclosing TVEpisodeView. Focus moves
 * between the view's page and sort widgets, and the sort widget follows the grid's focused
 * episode. The page widget is resized as the grid scrolls, and keys and selections go on to the
 * view's listener. It reads and writes the view's fields (pendingFocus, focusOnPage, pageParams)
 * directly, so it shares that state with the view.
 */
package com.quadarix.baseView.episode;

import android.util.Log;
import android.view.KeyEvent;

import com.quadarix.helper.ViewScaler;

class GridListenerAdapter
  implements EpisodeGridListener
{
  final TVEpisodeView view;
  
  GridListenerAdapter(TVEpisodeView episodeView)
  {
    this.view = episodeView;
  }
  
  @Override
  public void onFocusEdge(boolean leftEdge)
  {
    // The left edge leaves the component through onReturnToGrid; the right edge hands focus to the
    // sort widget.
    if (leftEdge)
    {
      if (this.view.listener != null) {
        this.view.listener.onReturnToGrid();
      }
      return;
    }
    // This happens only with more than 30 episodes, more than one full grid page; with 30 or
    // fewer, a right-edge hit does nothing.
    if (this.view.episodeCount > 30)
    {
      this.view.pageView.setFocus(false);
      this.view.sortView.setFocus(true);
      this.view.focusOnPage = false;
    }
  }
  
  @Override
  public void onFocusMoved(int fromEpisode, int toEpisode)
  {
    // Keeps the sort widget on the episode number the grid now focuses.
    if (this.view.sortView != null) {
      this.view.sortView.selectEpisode(toEpisode);
    }
  }
  
  @Override
  public void onKeyEvent(KeyEvent event, boolean backward)
  {
    int i = event.getKeyCode();
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (i)
      {
      case KeyEvent.KEYCODE_DPAD_UP:
        // pendingFocus lets UP act once: the first UP drops focus from both widgets, puts the page
        // widget in sort mode and forwards the key, and later UPs are ignored until DOWN clears
        // the flag.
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
          this.view.listener.onKeyEvent(event, backward);
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        this.view.pendingFocus = false;
        this.view.pageView.setIsSortFocus(false);
        this.view.listener.onKeyEvent(event, backward);
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        this.view.listener.onKeyEvent(event, backward);
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        this.view.listener.onKeyEvent(event, backward);
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        this.view.listener.onKeyEvent(event, backward);
        break;
      default:
        break;
      }
    }
  }
  
  @Override
  public void onPageSelected(int episode)
  {
    if (this.view.listener != null) {
      this.view.listener.onPageSelected(episode);
    }
  }
  
  @Override
  public void onScrolled(boolean down)
  {
    Log.i("TVEpisodeView", "向上滚动：" + down);
    if (this.view.listener != null) {
      this.view.listener.onFocusEdge(down);
    }
    // Scrolling down switches a fixed-height page widget to -2 (WRAP_CONTENT) so it can grow;
    // scrolling up restores the scaled pageHeight.
    if (down)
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
