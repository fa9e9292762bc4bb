/*
 * Runs on the UI thread when a source's test starts: while the view is still running, it puts the
 * current source's key into the title and resets the text colour of that row's speed label.
 */
package com.quadarix.baseView;

import android.graphics.Color;

class CheckTextUpdater implements Runnable {
    final com.quadarix.baseView.SpeedTestListener owner;   	 
   
    CheckTextUpdater(com.quadarix.baseView.SpeedTestListener ownerValue) {
        this.owner=ownerValue;
      } 

    @Override
    public void run()
    {
        if (this.owner.owner.running) {
        	 this.owner.owner.titleText.setText(String.format("%1$s 영상소스 체크중…", new Object[] { 
                this.owner.owner.sourceItems.get(this.owner.index).key
             }));                         
            owner.owner.itemViews.get(owner.index).speedText.setTextColor(Color.parseColor("#ffffff"));           
        }  

    }
}
