/*
 * Shared base for content helpers: it holds a context, a first-load flag and the shared
 * AsyncLoader, and sends every finished or cached download through dispatchResult. dispatchResult
 * records the mode on the ContentLoader. On modes 1 and 3, or on a status-106 reply, it tells the
 * loader's callback 1 and parses nothing; otherwise it hands the text to the loader for execution.
 * loadRemote and tryLoadCache feed cached channel text from AppConfig into that same path with
 * mode 2. They find the target loader through getRequest, which subclasses override to map a key
 * to a loader. firstLoad is cleared before each cached dispatch and becomes the loader's report
 * flag.
 */
package com.quadarix.helper.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.quadarix.app.NavController;
import com.quadarix.baseView.account.ReloginDialog;
import com.quadarix.model.AsyncLoader;
import com.quadarix.model.ContentLoader;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

import org.json.JSONObject;

public class BaseParserHelper {
	public String logTag="BaseParserHelper";
	public Context context=null;
	public boolean firstLoad=true;
    public AsyncLoader requestManager=AsyncLoader.getInstance();
    // status 106 means the login token expired; the user is asked to log in again
	private boolean onTextSelected(String key){
    	if(TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
    		return false;
    	if(TextUtils.isEmpty(key))
    		return false;
    	try{
    		JSONObject object=new JSONObject(key);
    		int status=object.getInt("status");
    		if(status==106){
    			ReloginDialog dialog=ReloginDialog.getInstance(NavController.getContext());
    			// The listener logs the account out when the dialog reports any status other than
    			// 200.
    			dialog.setCallback(new TokenExpireListener(this));
    			dialog.show();
    			LogReporter.logError("accountlog", "TokenExpire!! status == 106");
    			return true;
    		}
    	}catch(Exception e){}
     	return false;
    }
    
    public String getVodUrl(String userId){
    	return AppConfig.getInstance().getDomainUrl(userId);
    }
	
	public void logInfo(String info) {
		LogReporter.logInfo(logTag, info, 1);
	}       
   
    public void init(Context context) {
    	this.context=context;
    }
    
    /**
     * mode is the loader's error code from a network result, or 2 for cached text. Modes 1 and 3,
     * and a token-expired body, all end in onStateChanged(1) with no parsing, and a null callback
     * is skipped. Any other mode with a non-106 body stores the text on the request and executes
     * it.
     */
    public void dispatchResult(ContentLoader request,String key,int mode) {
    	// The status is set before branching, so it is recorded even when parsing is skipped.
    	request.setStatus(mode);
    	if (mode==1) {
    		if(request.getCallback()!=null)
    			request.getCallback().onStateChanged(1);
    	} else if(mode==3){
    		if(request.getCallback()!=null)
    			request.getCallback().onStateChanged(1);
    	}else if(onTextSelected(key)){
    		if(request.getCallback()!=null)
    			request.getCallback().onStateChanged(1);
    	} else {
    		// firstLoad is false for cached dispatches and true after any network result, so only
    		// network data is executed with reporting on.
    		request.setReportEnabled(firstLoad);
    		request.setKey(key);
    		requestManager.execute(request);
    	}
	}    
    
    public String getString(int id) {
    	// Yields an empty string until init has supplied a context.
    	return context!=null?context.getString(id):"";
    }
    
    public ContentLoader getRequest(String key) {
    	// With no loaders here, tryLoadCache always fails, and loadRemote returns -1 unless the
    	// stored state is 2.
    	return null;
    }
        
    /**
     * Returns -1 when the key has no cached entry, when the cached text is empty, or when
     * getRequest gives no loader; otherwise it returns the stored state. State 2 returns 2 without
     * dispatching anything. Example: state 0, non-empty text and a loader, so the text is
     * dispatched with mode 2 and 0 is returned.
     */
    public int loadRemote(String key,StateCallback callback) {
    	int cache=-1;
    	if(AppConfig.getInstance().hasLocalChannel(key)) {
    		int state=AppConfig.getInstance().getLocalChannel(key);
    		String result;
    		ContentLoader request;
    		if(state!=2) {
    			// The dispatched text comes from getLocalChannelAll, which takes no key, read
    			// after the keyed lookup above.
    			result=AppConfig.getInstance().getLocalChannelAll();
    			if (result.length()==0)
    				return cache;
    			request=getRequest(key);
    			if(request!=null)
    				cache=state;
    		} else {
    			cache=state;
    			result="";
    			request=null;
    		}
    		if(request!=null){
    			request.setCallback(callback);
    			firstLoad=false;
    			dispatchResult(request,result,2);
    		}
    	}
    	return cache;
    }
    
    /**
     * Unlike loadRemote, this ignores the stored state. It succeeds whenever there is a loader, a
     * cached entry and non-empty text, and dispatches that text with mode 2.
     */
    public boolean tryLoadCache(String key,StateCallback callback){
		boolean success=false;
    	ContentLoader request=getRequest(key);
    	if(request!=null){
	    	if(AppConfig.getInstance().hasLocalChannel(key)){
				// The returned state is discarded; only the text read next is used.
				AppConfig.getInstance().getLocalChannel(key);
		        String result=AppConfig.getInstance().getLocalChannelAll();
		        if (result.length()>0) {
		        	request.setCallback(callback);
		        	firstLoad=false;
		        	dispatchResult(request,result,2);
		        	success=true;
		        }
		    } 	
    	}
       	return success;
    }
}
