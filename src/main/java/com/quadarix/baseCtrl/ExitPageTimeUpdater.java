/*
 * Tick callback that, on every tick, writes the current time text from TimeServerHelper into the
 * timeText label of the ExitPageTimeView it was built with.
 */
package com.quadarix.baseCtrl;

import com.quadarix.helper.TickListener;
import com.quadarix.helper.TimeServerHelper;

class ExitPageTimeUpdater implements TickListener {
   final ExitPageTimeView timeView;

   ExitPageTimeUpdater(ExitPageTimeView exitPageTimeView) {
      this.timeView = exitPageTimeView;
   }

   @Override
   public void onTick() {
      this.timeView.timeText.setText(TimeServerHelper.getCurrentTimeText());
   }
}
