/*
 * Callback receiving a status code and an optional Bundle of details.
 */
package com.quadarix.middleware.p2p;

import android.os.Bundle;

public abstract interface DownloadListener
{
  public abstract void onStatusChanged(int code, Bundle bundle);
}
