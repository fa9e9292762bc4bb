/*
 * Startable download that reports status to the listeners added to it.
 */
package com.quadarix.middleware.p2p;

public abstract interface DownloadTask
{
  public abstract void start();
  public abstract void addListener(DownloadListener task);
}
