/*
 * A page that shows the kids music home for the site named by the page info's URL. On create it
 * takes the data from a saved attribute when recovering, or else from the parser cache. On a cache
 * miss it requests the site list, and KidsHistoryLoadCallback builds the view when the list
 * arrives. While loading, every key is consumed and only Back key-down acts; afterwards keys and
 * voice calls go to the built view, with fallbacks while none exists.
 */
package com.quadarix.page;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.kids.KidsMusicHomeView;
import com.quadarix.model.VoiceParams;

public class KidsHistoryView extends BasePage {
	private KidsMusicHomeView kidsView;
	Object homeData;  
	String dataKey;
	/**
	 * True from onCreate until data is found or a load result arrives; while set, dispatchKeyEvent
	 * ignores everything except Back key-down.
	 */
	boolean loading;
	private StateCallback loadCallback = new KidsHistoryLoadCallback(this);
	
	private void loadData() {
		// When recovering, the data saved by onStop is reused; if none was saved, loading falls
		// through to the normal cache lookup.
		if (NavController.isRecovering()) {
			loading = false;
		    homeData = NavController.getAttribute("_kid_home_data");		    
		    if (homeData != null) {
		        createView();
		        return;
		    }
		}
		dataKey = NavController.getPageInfo().pageUrl;
		homeData = KidParserHelper.getInstance().getSiteInfo(dataKey);
		// On a cache miss, loading stays true until KidsHistoryLoadCallback clears it, whatever
		// state it reports.
		if (homeData == null)
		    KidParserHelper.getInstance().loadSiteList(loadCallback);
		else {
		    loading = false;
		    createView();
		}
	}
	
	/**
	 * Package-private so the load callback can call it. It also starts the rest warning clock,
	 * which release stops and unhooks.
	 */
	final void createView() {
		Context context = NavController.getContext();
	    kidsView = new KidsMusicHomeView(context);
	    NavController.addView(kidsView, new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));
	    kidsView.setData(homeData);
	    com.quadarix.kids.RestWarningClock.getInstance().start();
	}
	
	private void release() {
	    if (kidsView != null)
	        kidsView.onPause();
		KidParserHelper.getInstance().cancelRequest(35);
		NavController.setFlag(false);
		com.quadarix.kids.RestWarningClock.getInstance().stop();
		com.quadarix.kids.RestWarningClock.getInstance().setTimeUpListener(null);
	}
	
	public boolean isLargeMode() { 
	    return kidsView != null ? kidsView.getIsLarge() : false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (loading) {
			if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
                NavController.goBack();
            }
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back goes to the view first; only if no view exists or it does not consume Back does
            // a key-down leave the page, and the event is reported handled either way.
            if (kidsView == null || !kidsView.dispatchKeyEvent(event)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    NavController.goBack();
            }
	    } else if (kidsView != null) {
	        handled = kidsView.dispatchKeyEvent(event);
	    } else 
	        handled = false;
		return handled;
	}
	
	@Override
	public void onCreate() {
        KidParserHelper.getInstance().init(NavController.getContext());
		NavController.getActivity().clearAnchor();
		loading = true;
		loadData();
	}
	
	@Override
	public void onResume() {
	
	}
	
	@Override
	public void onDestroy() {
		// Cached data under codes 35, 36 and 37 is cleared only if a view was built; code 35 is
		// also the request release cancels.
		this.release();
		if (this.kidsView != null) {
			KidParserHelper.getInstance().clearData(36);
			KidParserHelper.getInstance().clearData(35);
			KidParserHelper.getInstance().clearData(37);
		}
	}
	
	@Override
	public void onStop() {
	    // homeData is stored under the same attribute key that loadData reads when recovering, so
	    // a recovered page can skip the request.
	    if (this.kidsView != null) {
	        NavController.putAttribute("_kid_home_data", homeData);
	        this.kidsView.release();
	    }
		this.release();
	}
	
	@Override
	public VoiceParams getVoiceParams() {
	    return kidsView != null ? kidsView.getVoiceParams() : new VoiceParams();
	}
	
	@Override
	public String execVoiceEvent(int which, Object data) {
	    return kidsView != null ? kidsView.queryVideo(which, data) : "";
	}
	
	@Override
	public void execVoiceOperation(String text) {
	    if (kidsView != null) {
	        kidsView.onVoiceText(text);
	    }
	}
	
	 @Override
    public void stopScaleVideo() {
        if (kidsView != null)
            kidsView.stopVideo();
    }
}
