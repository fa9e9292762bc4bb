package com.quadarix.middleware.media;

import android.util.Log;

/**
 * Loops until stopped: sleeps until the next cue starts, reports its text, sleeps for its length,
 * then reports null. Waits on manager.lock while paused or without cues.
 */
class SubtitleRenderThread extends Thread 
{
    final SubtitleManager manager;

    //stop the render thread
    private volatile boolean stopped = false;
    
    //pause the render thread
    private volatile boolean paused = false;
    
    //set when the pause state changes; handled after the current cue is drawn
    private volatile boolean pendingResync = false;

    //media source time
    private long masterTime = 0;

    //subtitle time(delayed)
    private long slaveTime = 0;

    SubtitleRenderThread(SubtitleManager m)
    {
            super();
            this.manager = m;
    }

    /*end the render loop*/
    public void requestStop()
    {
            stopped = true;
    }

    /**
     * Any change of pause state flags a resync. Only unpausing notifies, since a paused thread
     * parks in wait() on manager.lock; pausing takes effect at the next loop pass, after any sleep
     * in progress.
     */
    public void setPaused(boolean pause_on)
{
    if(this.paused != pause_on){
                this.pendingResync = true;

                this.paused = pause_on;
                if(this.paused==false){
                        synchronized(manager.lock){
                                //notify the thread to get lock.
                                manager.lock.notify();
                        }

                }
    }
}

    @Override
    public void run()
    {
        Log.d("ExtSubtitle", "render start");

        // stopped is checked only here, so a stop request takes effect after the current sleep or
        // cue ends.
        while(!stopped)
        {
            if(paused || manager.cues == null)
            {
                Log.d("ExtSubtitle","RenderThread is paused or itemList is null");
                //RenderThread go to sleep,and release CPU.
                synchronized(manager.lock)
                {
                    try
                    {
                        // Both a resume and a finished decode notify this monitor; the loop
                        // rechecks both conditions after waking.
                        if(paused || manager.cues == null)
                        {
                            manager.lock.wait();
                        }
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

            }

            else
            {
                // Player position minus offsetMs gives subtitle time, so a positive offset makes
                // subtitles show later.
                masterTime = manager.mediaInfo.getCurrentPosition() - manager.offsetMs;

                //show time calibration
                if((masterTime > 0) && (masterTime < slaveTime))
                {
                    // A player clock lagging the thread's own clock by under 1000 ms is ignored,
                    // so small jitter does not replay a cue. E.g. slave 10000, master 9400 gives
                    // 10000; master 8000 gives 8500 for both.
                    if((masterTime + 1000) > slaveTime)
                    {
                        masterTime = slaveTime;	
                    }

                    else
                    {
                        masterTime += 500;	
                        slaveTime = masterTime;
                    }
                }
                Log.d("ExtSubtitle", "111 timeMaster is "+masterTime+" timeSlaver is "+slaveTime);
                if(masterTime > 0)
                {
                    //find a cue 
                    SubtitleCue cue;
                    try {
                        // findCue also advances cueIndex, so the next pass starts from this cue.
                        cue = manager.findCue(masterTime);
                    }
                    catch(NullPointerException e) {
                        //the cues may be cleared by release() while searching
                        continue;
                    }

                    //masterTime is in the end of last cue showed and in the beginning of next cue.
                    if(masterTime < cue.getStartTime())
                    {
                        long sleepTime = cue.getStartTime()- masterTime;
                        Log.d("ExtSubtitle", "sleepTime is "+sleepTime);
                        // Gaps over 200 ms are slept in 200 ms steps and the cue is looked up
                        // again, so a seek or pause is noticed within about 200 ms. E.g. cue at
                        // 5000, clock 4300: three 200 ms steps, then 100 ms.
                        if(sleepTime > 200)
                        {
                            // sleep 200 ms, then look up the cue again
                            try
                            {
                                Thread.sleep(200);
                                masterTime += 200;
                                slaveTime = masterTime;
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        else
                        {
                            //the slave go to  the cue start time
                            try
                            {
                                Thread.sleep(sleepTime);
                                masterTime = masterTime +sleepTime;
                                slaveTime = masterTime;
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d("ExtSubtitle", "222 timeMaster is "+masterTime+" timeSlaver is "+slaveTime);

                    // Time left in the cue from the current clock; e.g. a cue ending at 7000
                    // reached at 5000 leaves 2000 ms.
                    long duration = cue.getEndTime() - masterTime;
                    Log.d("ExtSubtitle", "draw text duration="+duration);
                    // Cues with under 500 ms left are not shown; the thread only sleeps out the
                    // remainder.
                    if(duration >= 500)
                    {
                        Log.d("ExtSubtitle", "draw text "+cue.getText());

                        //draw the subtitle text
                        manager.listener.onText(cue.getText());
                        try
                        {	
                            // The whole remaining cue is slept at once, so a pause or seek during
                            // it is not seen until the cue ends; pendingResync covers the pause
                            // case.
                            Thread.sleep(duration);
                            masterTime = duration + masterTime;
                            slaveTime = masterTime;
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        //the pause state changed while drawing: resync with the player clock until the cue ends
                        if(this.pendingResync){
                                // Each pass keeps the thread's clock if the player lags it by
                                // under 1000 ms, else uses player time plus 800 ms. More than 200
                                // ms left is slept, capped at 5000 ms; the loop ends at 200 ms or
                                // less left, after a 5000 ms sleep, or when player time is not
                                // positive.
                                this.pendingResync = false;
                                while((masterTime = manager.mediaInfo.getCurrentPosition() - manager.offsetMs) > 0) {
                                        if(((masterTime+1000) > slaveTime) && (masterTime < slaveTime)){
                                                masterTime = slaveTime;
                                        }else{
                                                masterTime += 800;
                                                slaveTime = masterTime;
                                        }
                                        duration = cue.getEndTime() - masterTime;
                                        if(duration > 200){
                                                if(duration > 5000){duration = 5000;}
                                                try {
                                                        Thread.sleep(duration);
                                                        masterTime += duration;
                                                        slaveTime = masterTime;
                                                } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        //keep waiting only while the rest of the cue lies between 200 and 5000 ms
                                        if((duration <= 200) || (duration >= 5000)){
                                                break;
                                        }
                                }
                        }

                        //subtitle draw over and clear the text.
                        Log.d("ExtSubtitle", "clear text ");
                        // Sent after every shown cue, once its time has been slept out or the
                        // resync loop has ended.
                        manager.listener.onText(null);

                    }
                    else
                    {
                        // A negative duration means the cue already ended, so the loop moves
                        // straight on.
                        if(duration > 0)
                        {
                            //sleep some time
                            try
                            {
                                Thread.sleep(duration);
                                masterTime = duration + masterTime;
                                slaveTime = masterTime;
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else
                {
                    //playback position is not past the offset yet, check again shortly
                    try
                    {
                        Thread.sleep(100);
                        slaveTime = masterTime + 100;	
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }//end of while
        Log.d("ExtSubtitle", "render finished");
    }

}
