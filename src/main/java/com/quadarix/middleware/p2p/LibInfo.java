/*
 * Plain data describing a remote library archive and its version.
 */
package com.quadarix.middleware.p2p;

public class LibInfo
{
  public String url;
  public String md5;
  public int flag;
  public int compatibleCode;
  public int version;
  public String versionName;
}
