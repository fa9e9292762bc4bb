/*
 * Makes the chosen sub-tab the current item and schedules a debounced load: any pending message 0
 * is dropped and a new one is posted 800 ms later, so only the last of several quick selections
 * triggers it. index must lie within subTabItems.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.model.Banner;

class SportSubTabSelectListener
  implements IndexListener
{
  final SportPage sportPage;

  SportSubTabSelectListener(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onIndexChanged(int index)
  {
    this.sportPage.currentItem = ((Banner)this.sportPage.subTabItems.get(index));
    this.sportPage.awaitingData = true;
    this.sportPage.handler.removeMessages(0);
    this.sportPage.handler.sendEmptyMessageDelayed(0, 800L);
    this.sportPage.updateSecondTabArrows();
  }
}
