package com.quadarix.baseView.detailsPage.douban;

import android.view.View;
import android.widget.TextView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.dralavan.moa.R;

/**
 * Receives the comment-load result for DoubanCommentFragment, copies the comments into it and
 * shows either the page labels with the list or the empty-comments text.
 */
class CommentLoadListener implements StateCallback {
	final DoubanCommentFragment fragment;
	private final DataManager loader;
	CommentLoadListener(DoubanCommentFragment fragment, DataManager loader) {
		this.fragment = fragment;
		this.loader = loader;
	}

	@Override
	public void onStateChanged(int state) {
		// Does nothing once the fragment has no view or is detached from its activity.
		if (fragment.rootView == null || fragment.getActivity() == null)
			return;
		// The result is read whatever the state value is, and it must not be null since isEmpty is
		// called on it.
		fragment.comments = loader.getComments();
		// The empty-text view is looked up lazily because onCreateView does not bind it.
		if(fragment.emptyView==null){
			fragment.emptyView = (TextView) fragment.rootView.findViewById(R.id.tv_none_comment);
		}
		if (!fragment.comments.isEmpty()) {
			fragment.currentPageView.setVisibility(View.VISIBLE);
			fragment.totalPageView.setVisibility(View.VISIBLE);
			fragment.exhibitionView.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.INVISIBLE);
			// Total label reads "/N条", e.g. "/12条" for 12 comments.
			fragment.totalPageView.setText("/"+fragment.comments.size()+"条");
			LogReporter.logDebug("DoubanCommentFragment", "/"+fragment.comments.size()+"条");
			fragment.currentPageView.setText("1");
		}else{
			fragment.currentPageView.setVisibility(View.INVISIBLE);
			fragment.totalPageView.setVisibility(View.INVISIBLE);
			fragment.exhibitionView.setVisibility(View.INVISIBLE);
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
