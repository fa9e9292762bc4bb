/*
 * Keeps one process-wide tracker that records live activities and, once started, asks DataManager
 * for messages again and again on a repeating timer. init builds the instance and must run before
 * addActivity, removeActivity, start or stop, which all call through the instance field. start
 * registers a MessageForwarder and starts the timer, whose TimeoutForwarder registers again on
 * each completion; stop cancels the timer and drops the context.
 */
package com.quadarix.helper;

import android.app.Activity;
import android.content.Context;

import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;

import java.util.ArrayList;

public class ActivityTracker {
	/**
	 * Package-private so MessageForwarder can check that at least one activity is tracked.
	 */
	ArrayList activities;
	Context context;
	private static ActivityTracker instance = null;
	private Callback timeoutListener = new TimeoutForwarder(this);
    
    
    private CountdownTimer sessionTimer;

    private ActivityTracker(Context context) {
    	activities = new ArrayList();
    	this.context = context;
    	sessionTimer = new CountdownTimer();
	}
    
    final void registerMessageListener()
    {
    	DataManager.getInstance().requestMessage(new MessageForwarder(this));
    }

    public static void addActivity(Activity activity)
    {
    	instance.updateActivity(true, activity);
    }

    /**
     * Adds only when the activity is absent, so the list holds each activity at most once;
     * removing an untracked one does nothing.
     */
    private void updateActivity(boolean add, Activity activity)
    {
		if (add)
		{
			if (!activities.contains(activity))
	    		activities.add(activity);
		}
		else
		{
			if (activities.contains(activity))
				activities.remove(activity);
		}
    }

    public static void init(Context context)
    {
        // A later call keeps the first instance and ignores its context.
        if (instance == null) {
            instance = new ActivityTracker(context);
        }
    }

    public static void start()
    {
        instance.startRefresh();
    }

    private void release()
    {
        sessionTimer.cancel();
        context = null;
    }

    public static void stop()
    {
        instance.release();
    }

    public static void removeActivity(Activity activity)
    {
    	instance.updateActivity(false, activity);
    }
    
    private void startRefresh()
    {
    	registerMessageListener();
    	// 10 * 60 * 1000 gives the period 600000 passed to the timer.
    	sessionTimer.startRepeating(10 * 60 * 1000, timeoutListener);
    }
}
