/*
 * View form of the comment screen: it inflates the comment layout into itself, requests comments
 * for a detail item, and when ViewCommentLoadListener has them it installs a
 * CommentExhibitionListener that drives the list. handleKey forwards keys to the ExhibitionView
 * and always reports them consumed, and setFocused passes focus to the list only when comments
 * exist. The listener calls setCurrentPage back to update the 1-based page label.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DetailInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class DoubanCommentView extends AbsoluteLayout {
	ExhibitionView exhibitionView ;
	private String title;
	private DetailInfo data;
	List comments;
	public View rootView;
	private List items = new ArrayList<>();
	private boolean pending = false;
	private TextView titleView;
	TextView totalPageView,currentPageView;
	TextView emptyView;
	public DoubanCommentView(Context context) {
		super(context);
		inflateView();
	}
	
	public void inflateView(){
		// Existing children are removed first, so calling this again replaces the old layout
		// instead of stacking a second copy.
		removeAllViews();
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.douban_comment, null);
		exhibitionView = (ExhibitionView)rootView.findViewById(R.id.dcv);
    	titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
    	currentPageView = (TextView) rootView.findViewById(R.id.tv_current_page);
		totalPageView = (TextView) rootView.findViewById(R.id.tv_total_page);
		if (pending) {
			loadComments();
			pending = false;
		}
		ViewScaler.getInstance(getContext()).scaleView(rootView);
		addView(rootView);
	}

	public boolean handleKey(KeyEvent event) {
		LogReporter.logDebug("DoubanCommentFragment", "event:"+event.getKeyCode());
		exhibitionView.dispatchKeyEvent(event);
		// Reports the key as consumed whatever the list did with it.
		return true;
	}

	// 有评论时设置列表的选中状态
	public boolean setFocused(boolean state) {
		// Returns false with no comments so the caller can keep focus elsewhere.
		if(comments!=null&&!comments.isEmpty()){
			exhibitionView.setState(state);
			return true;
		}
		return false;
	}
	
	public void loadComments(){
		if (rootView == null) {
			pending = true;
			return;
		}
		
		// data must be set before this runs; its title and doubanId are read.
		this.title = data.title;

		if(titleView!=null)
		{
		if(data.title==null)
		{
			titleView.setText("");
		}
		else
			titleView.setText(data.title);
		}
		
		DataManager dataManager = DataManager.getInstance();
		String doubanId = data.doubanId;
		dataManager.requestComments(doubanId, new ViewCommentLoadListener(this, dataManager));
	}

	public void setCurrentPage(int index) {
		// Index 0 shows as "1".
		currentPageView.setText((index+1)+"");
	}

	
	public void setData(DetailInfo data) {
		this.data = data;
		loadComments();
	}

}
