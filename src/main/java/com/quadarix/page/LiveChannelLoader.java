/*
 * Shows the sport match items of the "channel_live" item in the pop view while the page is active,
 * then restores a pending focus index. When the page params carry a pending item, it tries to
 * select that item once, and on success turns off both tag views and sets focusState to 3.
 */
package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class LiveChannelLoader
  implements StateCallback
{
  final SportPage owner;

  LiveChannelLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    if (!this.owner.pageActive)
      return;
    if (!this.owner.currentItem.image.equalsIgnoreCase("channel_live"))
      return;
    // awaitingData is cleared only after both checks pass, so an inactive page or another item
    // leaves it set.
    this.owner.awaitingData = false;
    ArrayList matchItems = ContentRequestManager.getInstance().getSportMatchItems(this.owner.currentItem.name);
    this.owner.sportPopView.showEvents(matchItems, "sports", false);
    // A pendingPopFocus of -1 or lower means no focus is waiting to be restored.
    if (this.owner.pendingPopFocus > -1)
      this.owner.applyFocusIndex();
    // pendingItem is used once: it is set to null at the end whether or not the selection
    // succeeds.
    if (this.owner.pageParams.pendingItem == null)
      return;
    if (this.owner.sportPopView.selectItemById(this.owner.pageParams.pendingItem))
    {
      this.owner.horizontalTagView.setState(false);
      this.owner.horizontalTagSecondView.setState(false);
      this.owner.focusState = 3;
    }
    this.owner.pageParams.pendingItem = null;
  }
}
