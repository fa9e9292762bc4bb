/*
 * Hosts a web page in a WebView and bridges it to the TV remote. onCreate takes the URL from
 * PageInfo.cover, or from the value onStop saved when NavController reports recovery. It enables
 * JavaScript and storage, scales the page to a 1280-wide design and exposes three Java objects to
 * the page script. Keys become numeric codes passed to the script's dispatchKeyEvent, unless the
 * web play controller has started and its info 3 is "1", in which case the raw event goes to it.
 * Mobile sync "transfer" messages with id 104 reach the script's transferParse only after a load
 * without error.
 */
package com.quadarix.page;

import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.web.WebPlayController;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.MusicPlayer;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.IndexedItem;
import com.quadarix.model.PageInfo;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

import java.net.URLDecoder;

public class WebViewPage extends BasePage{
	private View view;
	
	String logTitle = "webpage";
	/**
	 * Nothing in this class sets these flags. The back key leaves the page unless the page has
	 * loaded without error, and sync messages are forwarded only in that state.
	 */
	boolean webLoadFlag = false;
	boolean webLoadErrorFlag = false;
	
	WebView mWebView = null;
	
	private ProgressBar loadingBar = null;
	
	private PageInfo jumpActivityInfo = null;
	
	private String webLoadUrl = "";
	
	private ScalePlayView mPlayer;
	
	WebPlayController mPlayController;
	
	String keyWord = "";
	
	boolean musicPlay = false;
	String musicPlauUrl = "";
	
	Handler execEventHandler = new WebPageHandler(this);
	
	/**
	 * Fixed design size; getScale divides the real display width by its width.
	 */
	public static Point getPageSize() {
		return new Point(1280, 720);
	}
	
	/**
	 * Real display size in pixels, read from the default display's metrics.
	 */
	private Point getSize() {
		DisplayMetrics metrics = new DisplayMetrics();
    	NavController.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new Point(metrics.widthPixels, metrics.heightPixels);
    }
	
	/**
	 * Stores the parsed PageInfo in jumpActivityInfo as a side effect and returns the page index;
	 * setJumpPage treats -1 as a parse failure.
	 */
	private int parseJumpParams(String keys) {
		IndexedItem parseInfo = ActivityHelper.parseUrlParams(keys);
		jumpActivityInfo = parseInfo.item;
		return parseInfo.index;
	}
	
	final void setJumpPage(String keys) {
		// Decodes the URL-encoded keys first, using the platform default charset of the
		// one-argument URLDecoder.decode; a "+" becomes a space.
		int index = parseJumpParams(URLDecoder.decode(keys));
		if( index == -1) {
			LogReporter.logDebug(logTitle,"jumpPage page error");
			return;
		}
		NavController.pushPage(index, jumpActivityInfo);
		
	}
	 
	 final void showLoading(boolean show) {
		 if(show) {
			loadingBar.setVisibility(View.VISIBLE);
		 }
		 else {
			 loadingBar.setVisibility(View.INVISIBLE);
		 }
	 }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so key-up events and unlisted keys are reported handled without doing
        // anything.
        boolean eventConsumed = true;
        
        // While the controller is playing with info 3 equal to "1", it takes every event, and
        // getInfo(3) must be non-null at that point.
        if( mPlayController.isStarted() && mPlayController.getInfo(3).equals("1") ) {
        	eventConsumed = mPlayController.forwardKeyEvent(event);
        }
		else {
	        int keyCode = event.getKeyCode();
	        int action = event.getAction();
	        if( action == KeyEvent.ACTION_DOWN) {
	        	// Maps the remote to script codes: left 1, up 2, right 3, down 4, center 5, back
	        	// 6.
	        	switch(keyCode) {
		        	case KeyEvent.KEYCODE_DPAD_UP:
		        		dispatchKeyEventToWebView(2);
		        		break;
		        	case KeyEvent.KEYCODE_DPAD_DOWN:
		        		dispatchKeyEventToWebView(4);
		        		break;
		        	case KeyEvent.KEYCODE_DPAD_CENTER:
		        		dispatchKeyEventToWebView(5);
		        		break;
		        	case KeyEvent.KEYCODE_DPAD_LEFT:
		        		dispatchKeyEventToWebView(1);
		        		break;
		        	case KeyEvent.KEYCODE_DPAD_RIGHT:
		        		dispatchKeyEventToWebView(3);
		        		break;
		        	case KeyEvent.KEYCODE_BACK:
		        		// Back leaves the page only before a load or after a load error; otherwise
		        		// the script gets code 6 and the page stays.
		        		if( !webLoadFlag || webLoadErrorFlag) {
		        			NavController.goBack();
		        		}
		        		else {
		        			dispatchKeyEventToWebView(6);
		        		}
		        		break;
	        	}
	        }
		}
        return eventConsumed;
    }
	
	void dispatchKeyEventToWebView(int keyCode) {
		// Runs the call in the current document; keyCode is an int, so no escaping is needed.
		mWebView.loadUrl("javascript:dispatchKeyEvent(" + keyCode +")");
	}
	
	public int getScale(){
        Point size = getSize();
        Point pageSize = getPageSize();
        
		// Initial scale in percent, for example a 1920-pixel display gives 1920*100/1280 = 150,
		// and 1366 truncates to 106.
		return  (size.x * 100) / pageSize.x;
	
	}

	@Override
	public void mobileSyncEvent(int id, String action, Object data) {
		// Null data is ignored; action must be non-null, since equals is called on it.
		if (data == null) {
			return;
		}
		
		if (id == 104) {
			if (action.equals("transfer")) {
				String msgCnt = (String)data;
				if( webLoadFlag && !webLoadErrorFlag) {
					LogReporter.logDebug(logTitle, "mobileSyncEvent:" + msgCnt);
					// keep the message inside the JavaScript string literal
					String escapedMsg = msgCnt.replace("\\", "\\\\").replace("'", "\\'")
							.replace("\n", "\\n").replace("\r", "\\r");
					mWebView.loadUrl("javascript:transferParse('"
							+ escapedMsg  +"')");

				}
			}
		}
	
	}

	@Override
	public void onCreate() {
		// On recovery only the URL comes back, so keyWord stays empty.
		if( NavController.isRecovering()) {
			webLoadUrl = (String)NavController.getAttribute("page_webPage");
		}
		else {
			PageInfo item = NavController.getPageInfo();
			// Without a PageInfo the page goes back and skips all view setup.
			if(item ==  null) {
				NavController.goBack();
				return;
			}
			webLoadUrl = item.cover;
			keyWord = item.shareUrl;
		}
		
		LayoutInflater inflater = 
	            LayoutInflater.from(NavController.getContext());
		view = inflater.inflate(R.layout.activity_webview, null);
		ViewScaler.getInstance(NavController.getContext()).scaleView(view);
		NavController.changeAnchor(view);
		loadingBar = (ProgressBar)NavController.findView( R.id.list_loading);

        mPlayer = (ScalePlayView)NavController.findView( R.id.trailer);
		
		mWebView = (WebView)NavController.findView(R.id.webview);
		// The WebView starts hidden; nothing in this class makes it visible again.
		mWebView.setVisibility(View.GONE);
		
		WebSettings webSettings = mWebView.getSettings();   
        
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Caps the application cache at 5 MB (5,242,880 bytes).
		webSettings.setAppCacheMaxSize(1024*1024*5);
		webSettings.setAllowFileAccess(true);
		String appCachePath = NavController.getContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// The database path shares the app cache directory.
		webSettings.setDatabasePath(appCachePath);

		int size = getScale();
		// The percentage from getScale fits the 1280-wide design to the real display width.
		mWebView.setInitialScale(size);
		
        mWebView.setWebViewClient(new  WebPageClient(this));   
        // "localObj", "Android" and "PlayController" are the global names the page script calls
        // these objects by.
        mWebView.addJavascriptInterface(new JavaScriptLocalObj(this), "localObj");
        mWebView.addJavascriptInterface(new WebAppInterface(this, NavController.getActivity()), "Android");
        
        // The controller drives the layout's trailer player. dispatchKeyEvent reads it without a
        // null check, so keys must arrive only after onCreate finishes.
        mPlayController = new WebPlayController(NavController.getActivity(), mPlayer);
        mWebView.addJavascriptInterface(mPlayController, "PlayController");
		
		// The URL loads last, so the client and all script interfaces are in place before the page
		// starts running.
		mWebView.loadUrl(webLoadUrl);
	}

	@Override
	public void onResume() {
	
	}
	
	
	@Override
	public void onStop() {
		// Stops music only when this page recorded it as playing; resetting the flag makes the
		// same block in onDestroy a no-op afterwards.
		if (musicPlay) {
			musicPlay = false;
    		musicPlauUrl = "";
    		MusicPlayer.getInstance().stop();
		}
		
		// Saves the URL that onCreate reads back when recovering.
		NavController.putAttribute("page_webPage", webLoadUrl);
	}
	
	@Override
	public void onDestroy() {
		if (musicPlay) {
			musicPlay = false;
    		musicPlauUrl = "";
    		MusicPlayer.getInstance().stop();
		}
	}
}
