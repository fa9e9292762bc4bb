/*
 * Runs on the UI thread for each speed sample: it stores the value on the current source and shows
 * it on that row's label and secondary progress.
 */
package com.quadarix.baseView;

class SpeedValueRunnable implements Runnable {
    final com.quadarix.baseView.SpeedTestListener owner;
    private final String speed;
    SpeedValueRunnable(com.quadarix.baseView.SpeedTestListener ownerValue,String speedValue) {	            
        this.owner=ownerValue;
        this.speed=speedValue;
      } 
    @Override
    public void run()
    {
     // speed must be an integer string. The source keeps the raw value and the label shows it
     // divided by 1000, so 1500 shows as 1.50MB/s.
     int speedInt=Integer.valueOf(speed);
     owner.owner.sourceItems.get(owner.index).speed=speedInt;
     // Secondary progress grows by 10 per sample: 0, 10, 20 and so on.
     owner.owner.itemViews.get(owner.index).progressBar.setSecondaryProgress(owner.progress++ * 10);
     owner.owner.itemViews.get(owner.index).speedText.setText(String.format("%.2fMB/s",new Object[] {speedInt / 1000.0F}));
    }
}
