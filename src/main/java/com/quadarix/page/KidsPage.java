/*
 * Hosts the kids channel screen: onCreate marks loading and starts a channel load,
 * KidsLoadCallback builds a KidsMainView once data arrives, and keys then go to that view with
 * Back returning to the previous page. On stop the channel data is saved to NavController so a
 * recovering page reuses it instead of reloading. Stop and destroy both release the view, cancel
 * request 39 and stop the rest-warning clock.
 */
package com.quadarix.page;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.kids.KidsMainView;
import com.quadarix.kids.RestWarningClock;
import com.quadarix.model.VoiceParams;

public class KidsPage  extends BasePage{
	private KidsMainView kidsView;
	
	/**
	 * True from onCreate until the load ends; while set, only Back is handled.
	 */
	boolean loading;
	Object kidsChannelData;
	
	private StateCallback loadCallback = new KidsLoadCallback(this);
	
	private void loadKidsData(){
	    // On recovery the saved data is reused; if none was saved, it falls through to a fresh
	    // load.
	    if(NavController.isRecovering()){
	        loading = false;
	        kidsChannelData = NavController.getAttribute("_kids_channel_data");
	        if(kidsChannelData != null){
	            showKidsView();
	            return;
	        }
	    }			
		KidParserHelper.getInstance().loadLiveChannels("shaoer", loadCallback);
	}
	
	final void showKidsView(){
		NavController.setFlag(false);
		Context context = NavController.getContext();
		kidsView = new KidsMainView(context);
		ViewScaler.getInstance(context).scaleView(kidsView);
		NavController.addView(kidsView, new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));
		kidsView.setData(kidsChannelData);
		RestWarningClock.getInstance().start();
	}
	
	private void releaseKidsView(){
		if(kidsView != null){
			kidsView.show();
		}
		KidParserHelper.getInstance().cancelRequest(39);
		NavController.setFlag(false);
		RestWarningClock.getInstance().stop();
		RestWarningClock.getInstance().setTimeUpListener(null);
	}
	
	public boolean isLarge(){
	    if(kidsView!=null)
	        return kidsView.getIsLarge();
	    else
	        return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false leaves non-Back keys unhandled; Back is consumed on both down and up,
		// but only the down press navigates.
		if(loading){
			if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
				if(KeyEvent.ACTION_DOWN == event.getAction()){
					NavController.goBack();
				}
			}else{
				return false;
			}
		}else{
			if(kidsView != null){
				if(kidsView.dispatchKeyEvent(event)) {
					return true;
				}
				else if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
					if(KeyEvent.ACTION_DOWN == event.getAction()){
						NavController.goBack();
					}
				}else{
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onCreate() {
		NavController.setFlag(true);
		NavController.getActivity().clearAnchor();
		loading = true;
		loadKidsData();
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onStop() {
		if(kidsView != null)
		{
			// Saved under the key loadKidsData reads when the page is recovering.
			NavController.putAttribute("_kids_channel_data", kidsChannelData);
			kidsView.hide();
		}
		releaseKidsView();	
	}

	@Override
	public void onDestroy() {
		releaseKidsView();	
		if(kidsView != null)
		{
			kidsView.hide();
			// Uses the same request id 39 that releaseKidsView cancels.
			KidParserHelper.getInstance().clearData(39);
		}
	}

	/*
	 * 执行语音事件，并获取执行结果
	 */
		@Override
		public String execVoiceEvent(int eventCode, Object data){
			if(kidsView != null)
			{
				return kidsView.getLabel(eventCode, data);
			}
			return "";
		}
		
		/*
		 * 执行语音操作
		 */
		@Override
		public void execVoiceOperation(String operationId){
			if(kidsView != null)
			{
				kidsView.setSource(operationId);
			}
		}

		/*
		 *  获取当前语音参数
		 */
		@Override
		public VoiceParams getVoiceParams(){
			VoiceParams params;
			if(kidsView != null)
			{
				params = kidsView.getVoiceParams();
				if(null!=params){
					// A non-null view result is tagged with focus type 32; with no view an empty
					// VoiceParams is returned, so null only comes back if the view itself returns
					// null.
					params.focusType = 32;
				}
			}
			else
			{
				params = new VoiceParams();
			}
			return params;
		}

}
