/*
 * Drives a cloud file page with three sub-views: the root browser cloudControl, the picture view
 * picShow and the album view albumView, and the visible one receives D-pad keys. onCreate inflates
 * the layout, binds views and listeners, then either restores the saved sub-view after recovery or
 * schedules message 1, which calls refresh. refresh and openPath go through loadCurrentFolder,
 * which first checks the stored user name against the page item's and push device's accounts,
 * starting a login or a rebind dialog when one is missing or differs, and only then shows the
 * picture at currentPath among the recent list. Listener and callback classes in this package
 * write back into the package-private fields.
 */
package com.quadarix.page;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.baseView.cloud.CloudViewCallback;
import com.quadarix.baseView.cloud.CollectListener;
import com.quadarix.baseView.cloud.CustomAlbumView;
import com.quadarix.baseView.cloud.CustomCloudControl;
import com.quadarix.baseView.cloud.PageDataListener;
import com.quadarix.baseView.cloud.PicShow;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.AuthManager;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.DeviceCodeInfo;
import com.quadarix.model.GlobalState;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class CloudPage extends BasePage{
	/**
	 * Scales the inflated layout in onCreate; CloudPicShowListener also uses it to scale the album
	 * view when it opens.
	 */
	com.quadarix.helper.ViewScaler focusHelper = null;
	CustomCloudControl cloudControl;
	CustomAlbumView albumView;
	ImageView albumBg;
	PicShow picShow;
	TextView userNameText,pageNoteText,pageNotePathText,pageNoteRightText;
    /**
     * Direct children of currentPath's folder taken from GlobalState.recentList; the picture view
     * is handed this list and the index of currentPath within it.
     */
    private ArrayList cloudItems;
    private View rootView;
    /**
     * Set to DeviceCodeInfo.baseUrl by the Qcode callbacks and passed to requestAccessToken when
     * message 0 runs.
     */
    String sourceKey;
    /**
     * The url of the last Qcode result, shown in a type 16 dialog when not null.
     */
    String accountName;
    /**
     * File to open, taken from pageInfo.itemInfo.image in onCreate or given to openPath, and set
     * to null by CloudPicShowListener when the picture view empties; its folder is the text up to
     * and including the last slash, e.g. "/x/y.jpg" gives "/x/".
     */
    String currentPath=null;
    /**
     * onStop saves one of these three values under "pageIndex" and onCreate reads it on recovery
     * to choose which sub-view to show.
     */
    private final int PAGE_ROOT=0;
    private final int PAGE_PIC_SHOW=1;
    private final int PAGE_ALBUM=2;

    /**
     * While visible, every key except back is swallowed so the user can't move during a load.
     */
    private ProgressBar loadingBar=null;
	
	private com.quadarix.model.PageInfo pageInfo=null;
	DeviceCodeInfo cloudInfo;
    AuthManager cloudHelper;

    /**
     * Null or empty means no account is bound, which makes loadCurrentFolder start the Qcode
     * login.
     */
    String userName=null;
    /**
     * Account name sent with a push; when set and different from userName, loadCurrentFolder shows
     * the rebind dialog instead of opening the file.
     */
    String pushDeviceName = null;

    private int pageIndex=0;

    /**
     * Message 0 requests an access token, 1 calls refresh and 2 calls openPath again with the
     * stored path and push name.
     */
    Handler handler = new CloudPageHandler(this);
    
    CloudViewCallback controlListener=new CloudPageControlListener(this);
    
    private CollectListener albumListener=new CloudAlbumPickListener(this);
    
    private PageDataListener picShowListener = new CloudPicShowListener(this);
    
    private IndexListener dialogCallback =new CloudButtonListener(this);

    ResultCallback loadCallback = new CloudLoginCallback(this);
    
    private ResultCallback cloudLoginListener = new CloudLoginSuccessCallback(this);

    /**
     * Reloads the stored user name and then continues only when the page was opened with an item,
     * since loadCurrentFolder compares against that item.
     */
    final void refresh(){
        userName= AppSettings.getInstance().getUserName();

        if(pageInfo!=null&&pageInfo.itemInfo!=null){
            loadCurrentFolder();
        }
    }
    
    /**
     * INVISIBLE keeps the bar's space in the layout, so hiding it does not shift other views.
     */
    void setLoadingVisible(boolean visible)
	  {
	    if(visible)
	    	loadingBar.setVisibility(View.VISIBLE);
	    else
	    	loadingBar.setVisibility(View.INVISIBLE);
	  }

    /**
     * Called once from onCreate after the layout is inflated and anchored; the key handlers and
     * listeners assume every field set here is non-null.
     */
    private void bindViews(){
        cloudControl = (CustomCloudControl) NavController.findView(R.id.cloudRootView);
        cloudControl.setContext(NavController.getContext());
        
        albumView = (CustomAlbumView) NavController.findView(R.id.albumView);
        albumBg = (ImageView) NavController.findView(R.id.albumBg);
        
        picShow = (PicShow) NavController.findView(R.id.picShow);
        userNameText = (TextView) NavController.findView(R.id.userName);
        pageNoteText = (TextView) NavController.findView(R.id.pageNote);
        pageNotePathText = (TextView) NavController.findView(R.id.pageNotePath);
        pageNoteRightText = (TextView) NavController.findView(R.id.pageNoteRight);
        loadingBar = (ProgressBar) NavController.findView(R.id.list_loading);
        userNameText.setText(AppSettings.getInstance().getUserName());

        pageNoteText.setText("");
    }
    
    /**
     * Checks run in a fixed order and only the first that applies acts: no user name starts the
     * Qcode login, an item account or push account that differs shows the rebind dialog, and only
     * otherwise is the picture at currentPath shown.
     */
    private void loadCurrentFolder()
    {
      if ((this.userName == null) || (this.userName.length() == 0))
      {
        this.cloudHelper = AuthManager.getInstance(NavController.getContext());
        this.cloudHelper.requestQcodeInfo(new CloudInitCallback(this));
      }
      else if ((pageInfo!=null && pageInfo.itemInfo!=null) && !this.userName.equalsIgnoreCase(pageInfo.itemInfo.type))
      {
        showBindDialog(this.pageInfo.itemInfo.type);
      }
      else if(this.pushDeviceName!=null && !this.userName.equalsIgnoreCase(this.pushDeviceName)){
          showBindDialog(this.pushDeviceName);
      }
      else if(currentPath!=null && currentPath.length()>0){
          cloudControl.setVisibility(View.INVISIBLE);
          picShow.setVisibility(View.VISIBLE);
          // The folder passed to the filter keeps its trailing slash: "/x/y.jpg" becomes "/x/"; a
          // path without any slash gives lastIndexOf -1 and so an empty folder string.
          cloudItems=(ArrayList) CloudManager.getInstance(NavController.getContext()).filterDirectChildren(GlobalState.recentList, currentPath.substring(0,currentPath.lastIndexOf("/")+1));
          if(cloudItems!=null && cloudItems.size()!=0){
              // Starts at 0 so a path missing from the list shows the first item, and the loop
              // keeps the last match when several entries match.
              int index=0;
              for(int i=0;i<cloudItems.size();i++){
                  if(((com.baidu.a.d)cloudItems.get(i)).a.equalsIgnoreCase(this.currentPath))
                      index=i;
              }
              picShow.showPosters(cloudItems,index);
          }
      }
    }

    public void showBindDialog(String devicName){
        // Type 15 dialog asks whether to replace the TV's bound account because it differs from
        // the push device's; CloudButtonListener handles its buttons.
        CommonUtil.getInstance().showDialog("电视绑定的百度账号（" + AppSettings.getInstance().getUserName() + "）和推送设备绑定的（" + devicName + ")不一致，是否修改电视上绑定的账号？", "", this.dialogCallback, 15);
    }
    
    /**
     * pushDeviceName is stored before loadCurrentFolder runs so its account check uses the new
     * push name.
     */
    public void openPath(String path,String pushUserName){
        pushDeviceName = pushUserName;
        loadCurrentFolder();
        currentPath = path;
        // Repeats the first three checks of loadCurrentFolder and returns when one of them started
        // a login or the rebind dialog, so no file is shown before the account matches.
        if ((this.userName == null) || (this.userName.length() == 0)
                || ((pageInfo != null && pageInfo.itemInfo != null) && !this.userName.equalsIgnoreCase(pageInfo.itemInfo.type))
                || (this.pushDeviceName != null && !this.userName.equalsIgnoreCase(this.pushDeviceName)))
            return;
        if(currentPath!=null && currentPath.length()>0){
            cloudItems = (ArrayList<com.baidu.a.d>) CloudManager.getInstance(NavController.getContext()).filterDirectChildren(GlobalState.recentList, currentPath.substring(0, currentPath.lastIndexOf("/") + 1));
            if (cloudItems != null && cloudItems.size() != 0) {
                // -1 means currentPath is not among the recent items, so the folder listing is
                // fetched instead; when that succeeds CloudFileResultCallback posts message 2,
                // which calls openPath again with the same path.
                int index = -1;
                for (int i = 0; i < cloudItems.size(); i++) {
                    if (((com.baidu.a.d) cloudItems.get(i)).a.equalsIgnoreCase(currentPath))
                        index = i;
                }
                if (index < 0) {
                    CloudManager.getInstance(NavController.getContext()).loadFileList(currentPath.substring(0, currentPath.lastIndexOf("/") + 1), new CloudFileResultCallback(this));
                } else {
                    cloudControl.setVisibility(View.INVISIBLE);
                    picShow.setVisibility(View.VISIBLE);
                    picShow.showPosters(cloudItems, index);
                }
            } else {
                // An empty or missing recent list also triggers the folder load, with the same
                // retry through message 2.
                CloudManager.getInstance(NavController.getContext()).loadFileList(currentPath.substring(0, currentPath.lastIndexOf("/") + 1), new CloudFileResultCallback(this));
            }
        }
    }

    /**
     * Routing order is loading bar, album view, picture view, root control; album view comes
     * before picture view because in album mode both are visible.
     */
    public boolean handleLeft(KeyEvent event){
    	if(loadingBar.getVisibility()==View.VISIBLE)
    		return true;
    	
    	if(albumView.getVisibility()==View.VISIBLE)
    		return albumView.dispatchKeyEvent(event);
    	if(picShow.getVisibility()==View.VISIBLE)
    		return picShow.dispatchKeyEvent(event);
    	return cloudControl.dispatchKeyEvent(event);
    }
    
    public boolean handleRight(KeyEvent event){
    	if(loadingBar.getVisibility()==View.VISIBLE)
    		return true;
    	
    	if(albumView.getVisibility()==View.VISIBLE)
    		return albumView.dispatchKeyEvent(event);
    	if(picShow.getVisibility()==View.VISIBLE)
    		return picShow.dispatchKeyEvent(event);
    	return cloudControl.dispatchKeyEvent(event);
    }
    
    public boolean handleUp(KeyEvent event){
    	if(loadingBar.getVisibility()==View.VISIBLE)
    		return true;
    	
    	if(albumView.getVisibility()==View.VISIBLE)
    		return albumView.dispatchKeyEvent(event);
    	if(picShow.getVisibility()==View.VISIBLE)
    		return picShow.dispatchKeyEvent(event);
    	return cloudControl.dispatchKeyEvent(event);
    }
    
    public boolean handleDown(KeyEvent event){
    	if(loadingBar.getVisibility()==View.VISIBLE)
    		return true;
    	
    	if(albumView.getVisibility()==View.VISIBLE)
    		return albumView.dispatchKeyEvent(event);
    	if(picShow.getVisibility()==View.VISIBLE)
    		return picShow.dispatchKeyEvent(event);
    	
    	return cloudControl.dispatchKeyEvent(event);
    }
    
    /**
     * Key-downs are routed by key code and false is returned for each of them whatever the handler
     * returned; any other action goes to BasePage's dispatchKeyEvent.
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event){
    	boolean result=false;
	    if(event.getAction() == KeyEvent.ACTION_DOWN){
	    	 switch (event.getKeyCode()) {
	    	 case KeyEvent.KEYCODE_DPAD_DOWN:
	    		 handleDown(event);
	    	       break;
	    	 case KeyEvent.KEYCODE_DPAD_UP:
	    		 handleUp(event);
	    	       break;
	    	 case KeyEvent.KEYCODE_DPAD_LEFT:
	    		 handleLeft(event);
	    	       break;
	    	 case KeyEvent.KEYCODE_DPAD_RIGHT:
	    		 handleRight(event);
	    	       break;	   
	    	 case KeyEvent.KEYCODE_BACK:
		    	    handleBack(event);
		    	    break;
	    	 case KeyEvent.KEYCODE_DPAD_CENTER:
		    	    handleEnter(event);
		    	    break;
	    	 default:
	    	       break;
	    	}
	    	result=false;
	    }
	    else
	    {
	    	result = super.dispatchKeyEvent(event);
	    }
	    
	    return result;
	}
    
    /**
     * Unlike the other handlers this one is not blocked by the loading bar; a visible album view
     * is closed here directly and the key counts as handled.
     */
    public boolean handleBack(KeyEvent event){
    	boolean result=false;
    	if(albumView.getVisibility()==View.VISIBLE){
    		albumView.setVisibility(View.INVISIBLE);
    		albumBg.setVisibility(View.GONE);
    		return true;
    	}
    	if(picShow.getVisibility()==View.VISIBLE){
    		result=picShow.dispatchKeyEvent(event);
    	}
    	else
    		result=cloudControl.dispatchKeyEvent(event);
    	return result;
    }
    
    /**
     * Centre key follows the same routing as the arrow keys.
     */
    public boolean handleEnter(KeyEvent event){
    	boolean result = false;
    	
    	if(loadingBar.getVisibility()==View.VISIBLE)
    		return true;
    	
    	if(albumView.getVisibility()==View.VISIBLE){
    		result=albumView.dispatchKeyEvent(event);
    	}else if(picShow.getVisibility()==View.VISIBLE){
    		result=picShow.dispatchKeyEvent(event);
    	}else
    		result=cloudControl.dispatchKeyEvent(event);
    	
    	return result;
    }
    
    
    /**
     * Starts the token check before any view exists; CloudLoginSuccessCallback guards against
     * cloudControl still being null.
     */
    @Override
    public void onCreate() {
        CloudManager.getInstance(NavController.getContext()).ensureAccessToken(cloudLoginListener);
        
        pageInfo = NavController.getPageInfo();

        // A page opened with an item starts at the file in the item's image field.
        if(pageInfo!=null && pageInfo.itemInfo != null)
            currentPath = pageInfo.itemInfo.image;

        focusHelper = com.quadarix.helper.ViewScaler.getInstance(NavController.getContext());
        rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_cloud, null);
        focusHelper.scaleView(rootView);
        NavController.changeAnchor(rootView);
        bindViews();
        
        cloudControl.setCustomControlListener(controlListener);
        
        albumView.setCustomListener(albumListener);
        
        picShow.setPicShowListener(picShowListener);
        
        
        // On recovery, each view restores its focus and the sub-view saved in onStop is shown;
        // "pageIndex" must have been stored as an Integer or the unboxing fails.
        if(NavController.isRecovering()){
        	cloudControl.restoreFocus();
        	albumView.restoreFocus();
        	picShow.restoreFocus();
        	pageIndex=(Integer) NavController.getAttribute("pageIndex");
        	if(pageIndex==PAGE_ALBUM){
        		picShow.setVisibility(View.VISIBLE);
        		albumView.setVisibility(View.VISIBLE);
        		cloudControl.setVisibility(View.INVISIBLE);
        	}else if(pageIndex==PAGE_PIC_SHOW){
        		picShow.setVisibility(View.VISIBLE);
        		albumView.setVisibility(View.INVISIBLE);
        		cloudControl.setVisibility(View.INVISIBLE);
        	}else{
        		cloudControl.setVisibility(View.VISIBLE);
        		picShow.setVisibility(View.INVISIBLE);
        		albumView.setVisibility(View.INVISIBLE);
        	}
        }else{
        	// On a fresh start the title is refreshed, the private folder created, and refresh
        	// runs through message 1 three seconds later.
        	cloudControl.refreshTitle();
        	CloudManager.getInstance(NavController.getContext()).createPrivateFolder();
        	handler .sendEmptyMessageDelayed(1, 3000);
        }        
    	NavController.getActivity().active=true;  
    }
    
    @Override
    public void onDestroy() {
    	System.gc();
    }
 
    @Override
    public void onResume() {
    	if (!NavController.getActivity().active){
    	}
    }
    
    /**
     * Saves each view's last focus and which sub-view was visible so onCreate can rebuild the same
     * state on recovery.
     */
    @Override
    public void onStop() {
    	if (albumView != null) {
    		  NavController.putAttribute("_ablum_view", albumView.getLastFocus());
    	}
       if (picShow != null) {
         NavController.putAttribute("_pic_show", picShow.getLastFocus());
       }
       if (cloudControl != null) {
         NavController.putAttribute("_cloud_root_view", cloudControl.getLastFocus());
       }       
       // Album view is checked before picture view because album mode leaves both visible.
       if(albumView.getVisibility()==View.VISIBLE){
    	   pageIndex=PAGE_ALBUM;
       }else if(picShow.getVisibility()==View.VISIBLE){
    	   pageIndex=PAGE_PIC_SHOW;
       }else
    	   pageIndex=PAGE_ROOT;
       NavController.putAttribute("pageIndex", pageIndex);
       System.gc();
    }
}
