/*
 * Receives the collect-state reply requested in AbstractDetailLeftView.setData, ignores the state
 * code and copies DataManager's isCollected flag into the host.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class DetailLoadCallback
  implements StateCallback
{
  final AbstractDetailLeftView host;
  private final DataManager helper;

  DetailLoadCallback(AbstractDetailLeftView abstractDetailLeftView, DataManager dataManager)
  {
    this.host = abstractDetailLeftView;
    this.helper = dataManager;
  }

  @Override
  public void onStateChanged(int state)
  {
    this.host.isCollected = this.helper.isCollected();
    // Row 0 gets the focus style only when initialOffset is 0, and the normal style otherwise.
    if (this.host.initialOffset == 0)
    {
      this.host.setFocusStyle(0);
      return;
    }
    this.host.setNormalStyle(0);
  }
}
