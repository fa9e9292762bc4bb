/*
 * Runs the sport page's loadCurrentContent when a message with what 0 arrives; other message codes
 * are ignored.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

class SportPageHandler extends Handler
{
  final SportPage owner;

  /**
   * The implicit super() ties the handler to the looper of the thread that builds it.
   */
  SportPageHandler(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      this.owner.loadCurrentContent();
      break;
    default:
      break;
    }
  }
}
