/*
 * Fragment that shows a detail item's title and requests its comments, with CommentLoadListener
 * updating the page labels and empty state when they arrive. setData stores the item and calls
 * refresh; before onCreateView has run, refresh only sets pending, and onCreateView runs it once
 * the views exist.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DetailInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class DoubanCommentFragment extends Fragment {
	ExhibitionView exhibitionView ;
	private String title;
	private DetailInfo data;
	/**
	 * Filled by CommentLoadListener when loading finishes.
	 */
	List comments;
	public View rootView;
	private List items = new ArrayList<>();
	/**
	 * Set when refresh is called before the view exists, so onCreateView can run it later.
	 */
	private boolean pending = false;
	private TextView titleView;
	TextView totalPageView,currentPageView;
	TextView emptyView;
	public void refresh() {
		
		// data must be set first; refresh reads its title and doubanId.
		if (rootView == null) {
			pending = true;
			return;
		}
		
		this.title = data.title;

		if(titleView!=null)
		{
		// A null title is shown as empty text.
		if(data.title==null)
		{
			titleView.setText("");
		}
		else
			titleView.setText(data.title);
		}
		
		DataManager dataManager = DataManager.getInstance();
		String doubanId = data.doubanId;
		dataManager.requestComments(doubanId, new CommentLoadListener(this, dataManager));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so root layout params from the XML are not applied.
		rootView = inflater.inflate(R.layout.douban_comment, null);
		exhibitionView = (ExhibitionView)rootView.findViewById(R.id.dcv);
    	titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
    	
    	currentPageView = (TextView) rootView.findViewById(R.id.tv_current_page);
		totalPageView = (TextView) rootView.findViewById(R.id.tv_total_page);
		// The deferred refresh runs after the views are bound, so it can set the title.
		if (pending) {
			refresh();
			pending = false;
		}
		ViewScaler.getInstance(getActivity()).scaleView(rootView);
		return rootView;
	}

	/**
	 * data has to be set before refresh reads its title and doubanId.
	 */
	public void setData(DetailInfo data) {
		this.data = data;
		refresh();
	}

}
