/*
 * Handler that, on any message, ignores its contents and posts the bound ToastWindow's
 * hideRunnable onto that window's own handler.
 */
package com.e.a.c.handler;

import android.os.Handler;
import android.os.Message;

final class PostHandler
  extends Handler
{
  private ToastWindow host;
  
  PostHandler(ToastWindow toastWindow)
  {
    this.host = toastWindow;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    ToastWindow window = this.host;
    window.handler.post(window.hideRunnable);
  }
}
