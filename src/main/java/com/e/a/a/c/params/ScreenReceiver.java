/*
 * Broadcast receiver that tracks screen state in the shared CommonInfo's screenOff field. While
 * that CommonInfo's activityCount is above zero and CommonInfo.getCurrentPackage returns one fixed
 * package name, it reports foreground through updateForeground.
 */
package com.e.a.a.c.params;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenReceiver extends BroadcastReceiver {
  
    private CommonInfo reporter;

    public ScreenReceiver(CommonInfo commonInfo) {
        reporter = commonInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only an unlock of the device counts as returning to the foreground
      boolean unlocked = false;
      if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        reporter.screenOff = true;
      } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        reporter.screenOff = false;
      } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
        unlocked = true;
        reporter.screenOff = false;
      }


      if(reporter.activityCount>0){
    	  if ("com.sohutv.tv".equals(CommonInfo.getCurrentPackage(reporter, context))) {
    		  // Passes true only for ACTION_USER_PRESENT, which also clears screenOff; screen-on,
    		  // screen-off and any other action pass false.
    		  reporter.updateForeground(!reporter.screenOff && unlocked);
    	  }
      }
      
    }
}
