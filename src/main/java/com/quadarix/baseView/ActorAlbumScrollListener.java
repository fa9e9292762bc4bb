/*
 * Scroll rule for ActorAlbumScrollView: on key code 3 it scrolls down when the focused child's
 * bottom lies past the visible bottom, and reports the key handled only then.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ViewScaler;

class ActorAlbumScrollListener
  implements KeyFilter
{
  final ActorAlbumScrollView scrollView;

  ActorAlbumScrollListener(ActorAlbumScrollView scrollView)
  {
    this.scrollView = scrollView;
  }

  @Override
  public boolean acceptKey(int keyCode)
  {
    boolean handled = false;
    // 焦点项超出可视区域底部时向下滚动
    if (keyCode == 3)
    {
      int focusedBottom = this.scrollView.focusedView.getBottom();
      int bottom = this.scrollView.getBottom();
      int finalY = this.scrollView.scroller.getFinalY();
      if (focusedBottom > bottom + finalY)
      {
        // With finalY 100, child top 900 and scale 1, the delta is -100 + 15 + 900 = 815.
        this.scrollView.scrollByDelta(-finalY + (int)(15.0F * ViewScaler.scale) + this.scrollView.focusedView.getTop());
        handled = true;
      }
    }
    return handled;
  }
}
