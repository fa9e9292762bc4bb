/*
 * Hides the home loading bar on any reported state, and only on state 2 gives the home recommend
 * list to the sport home view.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class SportHomeDataListener
  implements StateCallback
{
  final SportHomeFragment owner;

  SportHomeDataListener(SportHomeFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    // The loading bar is null when the fragment used cached data, hence the check.
    if (this.owner.loadingBar != null)
      this.owner.loadingBar.setVisibility(View.GONE);
    if (state != 2)
      return;
    this.owner.sportHomeView.setData(ContentRequestManager.getInstance().getHomeRecommendList());
  }
}
