/*
 * Reacts to the picture view's data: onPageData opens the album view and its background over the
 * hidden root control with the given items, focuses and scales it, while onPageEmpty hides the
 * picture and album views, returns to the root control, clears currentPath and selects the item at
 * the picture view's index.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.cloud.PageDataListener;

import java.util.ArrayList;

class CloudPicShowListener implements PageDataListener {
    
	final CloudPage page;
	    
	CloudPicShowListener(CloudPage page) {
	    this.page = page;
	}
	    
	@Override
	public void onPageData(ArrayList data,int index) {
		page.cloudControl.setVisibility(View.INVISIBLE);
		page.albumView.setVisibility(View.VISIBLE);
		page.albumBg.setVisibility(View.VISIBLE);
		
		page.albumView.setData(data, index);
		page.albumView.setFocus(true);
		page.focusHelper.scaleView(page.albumView);
	}
	
	@Override
	public void onPageEmpty(){
		page.picShow.setVisibility(View.GONE);
		page.albumView.setVisibility(View.GONE);
		page.albumBg.setVisibility(View.GONE);
		
		page.cloudControl.setVisibility(View.VISIBLE);
		
	    if(page.currentPath!=null)
	    	page.currentPath=null;
	    
	    page.cloudControl.selectPicItem(page.picShow.getIndex());
	}
	
}
