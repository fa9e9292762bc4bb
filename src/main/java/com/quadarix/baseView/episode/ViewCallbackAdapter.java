/*
 * Relays section events (edge focus, forwarded keys, leaving, a chosen range) to TVEpisodeView, in
 * step with the grid's adapter. It resizes the page widget, moves focus between the sort and page
 * widgets, forwards keys to the view's listener and sends the page widget to the chosen range.
 * Like the grid's adapter, it shares the view's pendingFocus, focusOnPage and pageParams fields.
 */
package com.quadarix.baseView.episode;

import android.util.Log;
import android.view.KeyEvent;

import com.quadarix.helper.ViewScaler;

class ViewCallbackAdapter
  implements EpisodeSectionListener
{
  final TVEpisodeView view;
  
  ViewCallbackAdapter(TVEpisodeView episodeView)
  {
    this.view = episodeView;
  }
  
  @Override
  public void onEdgeFocus(boolean on)
  {
    Log.i("TVEpisodeView", "向上滚动：" + on);
    if (this.view.listener != null) {
      this.view.listener.onFocusEdge(on);
    }
    // Same resize rule as the grid path: true widens a fixed-height page widget to -2
    // (WRAP_CONTENT), and false restores the scaled pageHeight.
    if (on)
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
  
  @Override
  public void onKeyForwarded(KeyEvent event, boolean isLeft)
  {
    int i = event.getKeyCode();
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (i)
      {
      // Unlike the grid's UP, there is no pendingFocus guard here: every UP puts the sort widget
      // in sort mode, drops focus from both widgets and forwards the key.
      case KeyEvent.KEYCODE_DPAD_UP:
        if (this.view.sortView != null)
        {
          this.view.sortView.setIsSortFocus(true);
          this.view.sortView.setFocus(false);
        }
        if (this.view.pageView != null) {
          this.view.pageView.setFocus(false);
        }
        this.view.pendingFocus = true;
        this.view.listener.onKeyEvent(event, isLeft);
        break;
      // DOWN takes the sort widget out of sort mode and gives it focus back.
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (this.view.sortView != null)
        {
          this.view.sortView.setIsSortFocus(false);
          this.view.sortView.setFocus(true);
        }
        this.view.pendingFocus = false;
        this.view.listener.onKeyEvent(event, isLeft);
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        this.view.listener.onKeyEvent(event, isLeft);
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        this.view.listener.onKeyEvent(event, isLeft);
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        this.view.listener.onKeyEvent(event, isLeft);
        break;
      default:
        break;
      }
    }
  }
  
  @Override
  public void onSectionLeave()
  {
    // Leaving the section gives focus back to the page widget, the reverse of the grid adapter's
    // right-edge move.
    this.view.pageView.setFocus(true);
    this.view.sortView.setFocus(false);
    this.view.focusOnPage = true;
  }
  
  @Override
  public void onSectionSelected(int startEpisodeIndex, int endEpisodeIndex)
  {
    // When reversed, startEpisodeIndex is the episode number passed to goToPage, otherwise endEpisodeIndex.
    // Pages slide over 500 ms.
    if (this.view.reversed)
    {
      this.view.pageView.goToPage(startEpisodeIndex, 500);
      return;
    }
    // With an ascending grid of 75 episodes, end 60 gives position 59 and page 1.
    this.view.pageView.goToPage(endEpisodeIndex, 500);
  }
}
