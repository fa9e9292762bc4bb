/*
 * Runs on the UI thread after each source's test. It marks that row complete, then either starts
 * the tester on the next source or, after the last source, sorts the sources, redraws every row
 * and saves the new order. The view's single player and callback are reused, so index and progress
 * on the listener are the only state carried from row to row.
 */
package com.quadarix.baseView;

import android.graphics.Color;

import java.util.Collections;

class TestEndRunnable
  implements Runnable
{
  final com.quadarix.baseView.SpeedTestListener owner;
  
  TestEndRunnable(com.quadarix.baseView.SpeedTestListener ownerValue)
  {
	  this.owner=ownerValue;
  }
  
  @Override
  public void run()
  {
    owner.progress = 0;                
    owner.owner.itemViews.get(owner.index).progressBar.setSecondaryProgress(0);
    owner.owner.itemViews.get(owner.index).progressBar.setProgress(100);
    owner.owner.itemViews.get(owner.index).speedText.setTextColor(Color.parseColor("#66efefef"));           
    // The run ends when index reaches the last row, for example index 9 with 10 sources.
    if (owner.index >= owner.owner.sourceItems.size() - 1)
    {	
    	// Sorting uses SourceItem's natural order. Views stay in place, so every row is then
    	// redrawn from its new item.
    	Collections.sort(owner.owner.sourceItems);
      // Redraws rows until i reaches the size, then finishes the run and breaks. finished ends up
      // true because it is set after showCheckComplete clears it.
      for (int i = 0; ; i++)
      {
        if (i >= owner.owner.sourceItems.size()) {
          owner.owner.titleText.setTextColor(Color.parseColor("#ffcc00"));
          owner.owner.titleText.setText("체크 완료! 아래 순서를 기준하여 우선적으로 동영상을 재생합니다：");           
          owner.owner.titleText.setTextColor(Color.parseColor("#b2ffffff"));
          owner.owner.showCheckComplete();                       
          owner.owner.finished = true;
          if (owner.owner.player != null) {
        	  owner.owner.player.stop();
          }
          owner.owner.saveSourceOrder();
          owner.owner.running = false;
          break;
        }    
        owner.owner.itemViews.get(i).iconView.setImageResource(owner.owner.sourceItems.get(i).iconRes);                 
        owner.owner.itemViews.get(i).speedText.setText(String.format("%.2fMB/s",new Object[] {owner.owner.sourceItems.get(i).speed / 1000.0F}));       
      }
    }
    else
    {
        // A row that never received a sample shows 0.00MB/s.
        if (owner.owner.itemViews.get(owner.index).speedText.getText().toString().trim().length() == 0) {
            owner.owner.itemViews.get(owner.index).speedText.setText("0.00MB/s");
       } else {                    
    	   owner.owner.itemViews.get(owner.index).speedText.setText(String.format("%.2fMB/s",new Object[] {owner.owner.sourceItems.get(owner.index).speed / 1000.0F}));
       }       
      	   // index is advanced before the URL is read, so the next test and all of its callbacks
      	   // belong to the next row.
      	   owner.index++;
           owner.owner.player.setPlayUrl(owner.owner.sourceItems.get(owner.index).url);
      	   owner.owner.player.setCallback(owner.owner.callback);
           owner.owner.player.start();
    }
  }
}
