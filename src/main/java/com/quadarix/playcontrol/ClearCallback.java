package com.quadarix.playcontrol;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.Callback;

/**
 * Runs every 300 s from KidLivePlayControl and reloads the now-playing programs.
 */
class ClearCallback
  implements Callback
{
  final KidLivePlayControl owner;

  ClearCallback(KidLivePlayControl control)
  {
    this.owner = control;
  }

  @Override
  public void onComplete()
  {
    DataManager.getInstance().requestLivePlayProgram((StateCallback) null);
  }
}
