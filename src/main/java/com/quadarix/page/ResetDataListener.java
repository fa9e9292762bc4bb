/*
 * Whatever state is reported, asks the short program list page to load its collect data with
 * argument 0.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class ResetDataListener
  implements StateCallback
{
  final ShortProgramListPage page;

  ResetDataListener(ShortProgramListPage page)
  {
    this.page = page;
  }

  @Override
  public void onStateChanged(int state)
  {
    this.page.loadCollectData(0);
  }
}
