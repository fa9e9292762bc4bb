package com.quadarix.baseView.detailsPage.actor;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;

import java.util.List;

/**
 * An actor's relevance programmes (top list, 10 a page) above the actor's news (bottom list, 8 a
 * page). relevanceState: 0 top list, 1 top list with the news section shown below it, 2 news on
 * its first page, 4 news further down. Pages are counted across both lists.
 */
public class ActorRelevanceView extends RelativeLayout {
	static final int TOP_PAGE_SIZE = 10;
	static final int BOTTOM_PAGE_SIZE = 8;
	private static final int NEWS_PEEK = 300;
	private static final int NEWS_TOP = 640;

	private TextView pageNumView;
	private RelativeLayout content;
	RelevancePosterLayoutView topList;
	RelevancePosterLayoutView bottomList;

	ActorRelevanceCallback callback;
	ActorDetailFragment relevanceLoader;
	List relevanceList;
	List newsList;

	int relevanceState = 0;
	int topIndex = 0;
	int bottomIndex = 0;
	int totalCount = 0;

	private CountdownTimer refreshTimer = new CountdownTimer();
	private Callback refreshListener = new RelevanceRefreshListener(this);

	public ActorRelevanceView(Context context) {
		super(context);
		pageNumView = new TextView(context);
		pageNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
		pageNumView.setTextColor(0x99ffffff);
		pageNumView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutParams params = new LayoutParams(240, 56);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = 60;
		params.topMargin = 30;
		addView(pageNumView, params);

		content = new RelativeLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 624);
		params.topMargin = 96;
		addView(content, params);
		ItemSelectListener itemListener = new ItemClickListener(this);
		topList = new RelevancePosterLayoutView(context, 0, 2, 5);
		topList.setListeners(new RelevanceFocusListener(this), itemListener);
		content.addView(topList, new LayoutParams(LayoutParams.MATCH_PARENT, NEWS_TOP));
		bottomList = new RelevancePosterLayoutView(context, 1, 2, 4);
		bottomList.setListeners(new RelevanceStateListener(this), itemListener);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 480);
		params.topMargin = NEWS_TOP;
		content.addView(bottomList, params);
		ViewScaler.getInstance(context).scaleView(this, true);
	}

	/**
	 * Same form as the actor album's page number: numbers above 999 show as "999+".
	 */
	static void updatePageNum(ActorRelevanceView v, int pageIndex, int totalNum) {
		String index = pageIndex > 999 ? "999+" : String.format("%d", pageIndex);
		String total = totalNum > 999 ? "999+" : String.format("%d", totalNum);
		v.pageNumView.setText(Html.fromHtml("<font color='#dbb634'>" + index + "</font>" + "/" + total + "\ud398\uc774\uc9c0"));
	}

	static void refreshPage(ActorRelevanceView v, int page) {
		v.topList.showPage(page, pageCount(v.relevanceList, TOP_PAGE_SIZE), pageItems(v.relevanceList, page, TOP_PAGE_SIZE));
	}

	void updateBottomList(int page) {
		bottomList.showPage(page, pageCount(newsList, BOTTOM_PAGE_SIZE), pageItems(newsList, page, BOTTOM_PAGE_SIZE));
	}

	private static int pageCount(List list, int size) {
		return list == null ? 0 : (list.size() + size - 1) / size;
	}

	/**
	 * Returns null when the page starts past the end of the list.
	 */
	private static List pageItems(List list, int page, int size) {
		if (list == null || page * size >= list.size())
			return null;
		return list.subList(page * size, Math.min(list.size(), (page + 1) * size));
	}

	/**
	 * True while the top list has items on pages after the given one.
	 */
	boolean hasPageItems(int page) {
		return relevanceList != null && relevanceList.size() > (page + 1) * TOP_PAGE_SIZE;
	}

	boolean getRelevanceIsEnd() {
		return topIndex + 1 >= pageCount(relevanceList, TOP_PAGE_SIZE);
	}

	/**
	 * Takes the state being left: leaving 0 scrolls the news section into view under the top list,
	 * leaving 1 scrolls back. 5 is the news load starting: the news list is emptied until it
	 * arrives.
	 */
	void notifyState(int state) {
		switch (state) {
		case 0:
			content.scrollTo(0, ViewScaler.scaleUniform(NEWS_PEEK));
			break;
		case 1:
			content.scrollTo(0, 0);
			break;
		case 5:
			newsList = null;
			updateBottomList(0);
			break;
		}
	}

	/**
	 * true moves focus down to the news list (state 2), false back up to the top list (state 1).
	 */
	void setRelevanceNewsChange(boolean toNews) {
		if (toNews && pageCount(newsList, BOTTOM_PAGE_SIZE) == 0)
			return;
		topList.setFocus(!toNews);
		bottomList.setFocus(toNews);
		if (toNews) {
			relevanceState = 2;
			content.scrollTo(0, ViewScaler.scaleUniform(NEWS_TOP));
			updatePageNum(this, bottomIndex + topIndex + 2, totalCount);
		} else {
			relevanceState = 1;
			content.scrollTo(0, ViewScaler.scaleUniform(NEWS_PEEK));
			updatePageNum(this, topIndex + 1, totalCount);
		}
	}

	/**
	 * Shows the first page of the relevance list with focus on it, then starts the news load.
	 */
	public void setRelevanceList(List list) {
		relevanceList = list;
		newsList = null;
		topIndex = 0;
		bottomIndex = 0;
		relevanceState = 0;
		content.scrollTo(0, 0);
		refreshPage(this, 0);
		updateBottomList(0);
		totalCount = pageCount(relevanceList, TOP_PAGE_SIZE);
		updatePageNum(this, 1, totalCount);
		bottomList.setFocus(false);
		topList.setFocus(true);
		refreshTimer.start(300, refreshListener);
	}

	public void setNewsList(List list) {
		newsList = list;
		bottomIndex = 0;
		updateBottomList(0);
		totalCount = pageCount(relevanceList, TOP_PAGE_SIZE) + pageCount(newsList, BOTTOM_PAGE_SIZE);
		if (relevanceState == 2 || relevanceState == 4)
			updatePageNum(this, topIndex + 2, totalCount);
		else
			updatePageNum(this, topIndex + 1, totalCount);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP)
			return true;
		if (relevanceState == 2 || relevanceState == 4)
			return bottomList.dispatchKeyEvent(event);
		return topList.dispatchKeyEvent(event);
	}
}
