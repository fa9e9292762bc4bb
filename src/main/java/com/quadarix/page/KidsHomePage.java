/*
 * A page that shows the kids home and can switch to an alarm clock edit view when the centre key
 * is pressed on the sleep entry. Home data comes from a saved attribute when recovering, or else
 * from an asynchronous load that KidsHomeLoadCallback completes. Keys are handled in three modes.
 * During loading only Back key-down acts; while the edit view is visible, keys go to it; otherwise
 * they go to the home view. onStop saves the data under the attribute that recovery reads.
 */
package com.quadarix.page;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.kids.KidsAlarmClockView;
import com.quadarix.kids.KidsImageBinder;

public class KidsHomePage extends BasePage {
	private com.quadarix.kids.KidsHomeView homeView;
	Object kidHomeData;  
	private KidsAlarmClockView editView;
	/**
	 * Set in onCreate and cleared by the recovery path or the load callback; while true, keys
	 * other than Back key-down do nothing but still count as handled.
	 */
	boolean loading;
	
	private StateCallback loadCallback = new KidsHomeLoadCallback(this);
	
	/**
	 * When recovering without saved data, loading stays true and a normal home load is started.
	 */
	private void loadHomeData() {
		if (NavController.isRecovering()) {
			loading = false;
		    NavController.setFlag(false);
		    kidHomeData = NavController.getAttribute("_kid_home_data");		    
		    if (kidHomeData != null) {
		        createHomeView();
		        return;
		    }
		}
		KidParserHelper.getInstance().loadHome(loadCallback);
	}
	
	/**
	 * Shows the edit view when toEdit is true and the home view otherwise, creating each only
	 * once. Leaving the edit view makes it invisible rather than removing it.
	 */
	private void switchView(boolean toEdit) {
	    // loadHome ends true for the edit view and false for the home view, and it also sets the
	    // order of the log calls below.
	    boolean loadHome = true;
        if (toEdit) {
            if (editView == null) {
                editView = new KidsAlarmClockView(NavController.getContext());
            }
            editView.setVisibility(View.VISIBLE);
            // Before the edit view is shown, the home view's state is saved and the background
            // switches to image 88; the home path sets it back to 29.
            if (homeView != null) {   
                homeView.saveState();
            }
            NavController.addView(editView, new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));            
            KidsImageBinder.bindImage(NavController.getBackgroundView(), 88);            
            NavController.refreshActivity();
            editView.setData(kidHomeData);
        } else {
            if (editView != null) {
                editView.setVisibility(View.INVISIBLE);
            }
            if (homeView == null) {
                homeView = new com.quadarix.kids.KidsHomeView(NavController.getContext());
            }
            NavController.addView(homeView, new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));            
            KidsImageBinder.bindImage(NavController.getBackgroundView(), 29);
            homeView.setData(kidHomeData);
            loadHome = false;
        }
        // Entering the edit view logs enterPage before reportInterview, while returning home logs
        // it after.
        if (loadHome)
            LogReporter.getInstance().enterPage(loadHome, "kids_alarm");
        LogReporter.getInstance().reportInterview(loadHome);
        if (!loadHome) 
            LogReporter.getInstance().enterPage(loadHome, "kids_alarm");
	}
	
	/**
	 * Package-private so KidsHomeLoadCallback can build the view once data arrives.
	 */
	final void createHomeView() {
		Context context = NavController.getContext();
	    homeView = new com.quadarix.kids.KidsHomeView(context);
	    NavController.addView(homeView, new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));
	    homeView.setData(kidHomeData);
	}
	
	private void release() {
		if (homeView != null)		 
			homeView.release();
		KidParserHelper.getInstance().cancelRequest(33);
		NavController.setFlag(false);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (loading) {
			if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                NavController.goBack();
            }
        } else if (editView != null && editView.getVisibility() == View.VISIBLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (editView.getIsEditMode()) {
                        handled = editView.dispatchKeyEvent(event);
                    } else {
                        switchView(false);
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    && editView.getIsBackSelected()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switchView(false);
                }
            } else {
                handled = editView.dispatchKeyEvent(event);
            }            
        } else {
	        if (KeyEvent.KEYCODE_BACK == keyCode) {	        
			    // Back key-up is consumed without action, so only key-down can leave the page.
			    if (event.getAction() != KeyEvent.ACTION_DOWN) 
			        return handled;
			    if (homeView != null) {
			        // If the home view does not consume Back, cache 42 is cleared and the page
			        // closes; either way the event counts as handled.
			        if (!homeView.dispatchKeyEvent(event)) {
                        DataManager.getInstance().clearCache(42);
                        NavController.goBack();
			            return handled;
			        }
			        return handled;
			    }
			    // With no home view, Back key-down leaves the page and then falls through to the
			    // check below, which returns false.
			    if (homeView == null)
		            NavController.goBack();
			}
	    	if (homeView != null) {
                // Centre on the sleep entry opens the edit view on key-down. Its key-up is also
                // reported as handled without reaching the home view.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && homeView.isSleepFocused()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switchView(true);
                    }
                } else {
                    handled = homeView.dispatchKeyEvent(event);
                }
            } else {
                handled = false;
	        }
	    }
		return handled;
	}
	
	@Override
	public void onCreate() {
		// This flag is cleared again by the recovery path, the load callback and release.
		NavController.setFlag(true);
        KidParserHelper.getInstance().init(NavController.getContext());
		NavController.getActivity().clearAnchor();
		loading = true;
		loadHomeData();
	}
	
	@Override
	public void onResume() {
	
	}
	
	@Override
	public void onDestroy() {
		// Cached data under code 33, the code release cancels, is cleared only if a home view was
		// built.
		release();
		if (this.homeView != null) {
			KidParserHelper.getInstance().clearData(33);
		}
	}
	
	@Override
	public void onStop() {
	    // The home data and view state are saved before release so a recovered page can rebuild
	    // without loading again.
	    if (homeView != null) {
	        NavController.putAttribute("_kid_home_data", kidHomeData); 
	        homeView.saveState();
	    }
		release();
	}
}
