/*
 * Receives callbacks from the root cloud control and applies them to CloudPage: focusList clears
 * and releases all three views and goes back, setCategoryTitle fills the title and path labels,
 * showPreview swaps the root view for the picture view at the chosen index, and showLoading
 * toggles the page's loading bar.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.cloud.CloudViewCallback;
import com.quadarix.app.NavController;

import java.util.ArrayList;
import java.util.List;

class CloudPageControlListener implements CloudViewCallback
  {

    final CloudPage page;

    CloudPageControlListener(CloudPage page)
    {
      this.page = page;
    }
    
    @Override
    public void focusList(){
    	
    	if(page.cloudControl!=null)
    		page.cloudControl.clearAll();
    	
    	if(page.albumView != null)
    		page.albumView.release();
    	if(page.picShow != null)
    		page.picShow.release();
    	
    	NavController.goBack();
    }
    
    @Override
    public void setCategoryTitle(String title,String path){
    	page.pageNoteText.setText(title);
    	// The right label names the other category: title "视频" shows "图片", and any other title,
    	// null included, shows "视频".
    	if(title!=null && title.equalsIgnoreCase("视频"))
    		page.pageNoteRightText.setText("图片");
    	else
    		page.pageNoteRightText.setText("视频");
    	// Removes the fixed app folder prefix from the displayed path; path must not be null or
    	// replace throws.
    	page.pageNotePathText.setText(path.replace("/apps/moretv", ""));
    }
    
    @Override
    public void showPreview(List data, int index)
    {
    	page.cloudControl.setVisibility(View.INVISIBLE);
    	page.picShow.setVisibility(View.VISIBLE);
    	page.picShow.showPosters((ArrayList) data, index);
    }

    @Override
    public void showLoading(boolean show){
    	page.setLoadingVisible(show);
    }
    
  }
