/*
 * Returns the shared manager for the name p2p, case-insensitively, or null otherwise.
 */
package com.quadarix.middleware.p2p;

import android.content.Context;

public class LibFactory
{
  public static P2pLib create(Context context, String libName){
    P2pLib result = null;
    if (libName.equalsIgnoreCase("p2p"))
    {
      result = P2pLibManager.getInstance(context);
    }
    
    return result;
  }
}
