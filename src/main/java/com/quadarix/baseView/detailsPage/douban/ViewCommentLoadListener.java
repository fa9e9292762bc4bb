package com.quadarix.baseView.detailsPage.douban;

import android.view.View;
import android.widget.TextView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.dralavan.moa.R;

/**
 * Receives the comment-load result for DoubanCommentView, copies the comments into it and either
 * shows the list with page labels and a new CommentExhibitionListener or shows the empty-comments
 * text.
 */
class ViewCommentLoadListener implements StateCallback {
	final DoubanCommentView owner;
	private final DataManager loader;
	ViewCommentLoadListener(DoubanCommentView owner, DataManager loader) {
		this.owner = owner;
		this.loader = loader;
	}

	@Override
	public void onStateChanged(int state) {
		// Does nothing if the view's layout or context is missing.
		if (owner.rootView == null || owner.getContext() == null)
			return;
		owner.comments = loader.getComments();
		// The empty-text view is looked up lazily because inflateView does not bind it.
		if(owner.emptyView==null){
			owner.emptyView = (TextView) owner.rootView.findViewById(R.id.tv_none_comment);
		}
		if (!owner.comments.isEmpty()) {
			owner.currentPageView.setVisibility(View.VISIBLE);
			owner.totalPageView.setVisibility(View.VISIBLE);
			owner.exhibitionView.setVisibility(View.VISIBLE);
			owner.emptyView.setVisibility(View.INVISIBLE);
			owner.totalPageView.setText("/"+owner.comments.size()+"条");
			LogReporter.logDebug("DoubanCommentFragment", "/"+owner.comments.size()+"条");
			// Each load builds a fresh listener, which measures every comment in its constructor;
			// it is built only here, where the list is known to be non-empty.
			owner.exhibitionView.setExhibitionListener(new CommentExhibitionListener(owner,owner.comments));
			// The page label starts at "1", matching the listener's first selected item.
			owner.currentPageView.setText("1");
		}else{
			owner.currentPageView.setVisibility(View.INVISIBLE);
			owner.totalPageView.setVisibility(View.INVISIBLE);
			owner.exhibitionView.setVisibility(View.INVISIBLE);
			owner.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
