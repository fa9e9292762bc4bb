/*
 * Shows search results as category tabs plus either a paged program list or a paged actor list,
 * with a page indicator and a no-result message with a QR image. setSearchResult stores the
 * keyword and ListResult, refreshes the tab counts, then calls refreshResults, which recomputes
 * pages for resultType and shows the matching list. Category labels 1 to 7 look up NamedLists in
 * the result's items, while label 8 uses the result's error.items as the actor list. Focus moves
 * between categoryView and the visible list through focusedView, which receives key downs first.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.model.CategoryNames;
import com.quadarix.model.ListResult;
import com.quadarix.model.NamedList;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SearchResultFrame extends RelativeLayout {

	/**
	 * Keyword from the last setSearchResult call. It must be non-null whenever a no-result message
	 * is built, because its length is read.
	 */
	String keyword;
	private ListResult searchResult;
	private String defaultType;
	private SearchResultCategory categoryView;
	private TextView pageCountView;
	private SearchPageResultListContainer resultListView;
	private SearchResultActorListPosterLayoutView actorListView;
	private TextView noResultView;
	/**
	 * Shared by both lists, so page changes from either one reach SearchFrameIndexListener for
	 * this frame.
	 */
	private IndexChangeListener pageChangeListener = new SearchFrameIndexListener(this);
	private ImageView qrCodeView;
	/**
	 * View that receives key events first in dispatchKeyEvent. It stays null until a focus method
	 * or an arrow key sets it.
	 */
	private View focusedView;
	/**
	 * Set by computePageCount for the current resultType, itemList for labels 1 to 7 and actorList
	 * for label 8.
	 */
	private ArrayList itemList;
	private ArrayList actorList;

	public SearchResultFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Index i here is tab i in categoryView; the actor tab, label 8, is index 7, one past the end
	 * of this array.
	 */
	String[] categoryTypes = {CategoryNames.categoryLabel1, CategoryNames.categoryLabel2,
			CategoryNames.categoryLabel3, CategoryNames.categoryLabel4,
			CategoryNames.categoryLabel5, CategoryNames.categoryLabel6,
			CategoryNames.categoryLabel7};
	
	/**
	 * Selected category, label 1 by default; label 8 selects the actor list.
	 */
	String resultType = CategoryNames.categoryLabel1;
	/**
	 * Zero-based page shown in the indicator, reset to 0 whenever pages are recomputed.
	 */
	int pageIndex = 0;
	private int pageCount = 1;

	/**
	 * Returns the items of the first NamedList whose name equals type, or null when there is no
	 * result or no match. Every entry of searchResult.items must be a NamedList.
	 */
	private ArrayList findItemsByType(String type) {
		if (searchResult != null) {
			for (Object item : searchResult.items) {
				NamedList list = (NamedList) item;
				if (list.name.equals(type))
					return list.items;
			}
		}
		return null;
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		ViewGroup container = (ViewGroup) inflater.inflate(
				R.layout.search_page_result_frame, this,true);
		pageCountView = (TextView) container.findViewById(R.id.search_page_count_indicator);
		resultListView = (SearchPageResultListContainer) findViewById(R.id.search_page_result_list_container);
		resultListView.setPageChangeListener(pageChangeListener);
		actorListView  = (SearchResultActorListPosterLayoutView) findViewById(R.id.search_page_result_actor_list_container);
		actorListView.setPageChangeListener(pageChangeListener);
		noResultView = (TextView) findViewById(R.id.sear_page_result_list_container_no_result);
		qrCodeView = (ImageView) findViewById(R.id.erwei_code);
		categoryView = (SearchResultCategory) container.findViewById(R.id.search_resule_category_layout_id);
		categoryView.setCategoryChangeListener(new SearchFrameTitleListener(this));
	}

	/**
	 * Recomputes pages, then shows the program list or the actor list for resultType. When that
	 * list is null or empty, it shows the no-result message and QR image instead.
	 */
	final void refreshResults() {
		computePageCount();

		if (!resultType.equals(CategoryNames.categoryLabel8)) {
			actorListView.setVisibility(View.GONE);
			if (itemList == null || itemList.size() == 0) {
				String noResultMsg = String
						.format(getResources().getString(
								R.string.sear_no_result_in_container), "\""
								+ keyword + "\"");
				// An empty keyword switches to the message that has no quoted keyword.
				if (keyword.length() == 0)
					noResultMsg = getResources().getString(
							R.string.sear_no_result_nokey);

				noResultView.setText(noResultMsg);
				noResultView.setVisibility(View.VISIBLE);
				qrCodeView.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.INVISIBLE);
			} else {
				noResultView.setVisibility(View.GONE);
				qrCodeView.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				// The program list gets a page count computed at 8 items per page.
				resultListView.setData(itemList, pageCount);
			}
		} else {
			resultListView.setVisibility(View.GONE);
			if (actorList == null || actorList.size() == 0) {
				String noResultMsg = String
						.format(getResources().getString(
								R.string.sear_no_result_in_container), "\""
								+ keyword + "\"");
				if (keyword.length() == 0)
					noResultMsg = getResources().getString(
							R.string.sear_no_result_nokey);

				noResultView.setText(noResultMsg);
				noResultView.setVisibility(View.VISIBLE);
				qrCodeView.setVisibility(View.VISIBLE);
				actorListView.setVisibility(View.GONE);
			} else {
				noResultView.setVisibility(View.GONE);
				qrCodeView.setVisibility(View.GONE);
				actorListView.setVisibility(View.VISIBLE);
				// The actor list gets a page count computed at 6 actors per page.
				actorListView.setData(actorList, pageCount);
			}
		}
	}

	/**
	 * Sets each tab's text to label(count), showing counts above 99 as "99+" and a missing list as
	 * 0, so 120 items give "label(99+)". The actor tab at index 7 counts error.items the same way.
	 */
	private void updateCategoryCounts() {
		for (int i = 0; i < categoryTypes.length; i++) {
			String type = categoryTypes[i];
			ArrayList items = findItemsByType(type);
			String itemCount;
			if (items != null) {
				itemCount = (items.size() > 99 ? "99+" : "" + items.size());
			} else {
				itemCount = "0";
			}
			categoryView.setCategoryText(i, type + "(" + itemCount + ")");
		}
		String itemCount = searchResult != null && searchResult.error != null && searchResult.error.items != null 
				? 
				searchResult.error.items.size() > 99 ? "99+" : ""+searchResult.error.items.size() 
				: "0";
		categoryView.setCategoryText(categoryTypes.length, CategoryNames.categoryLabel8 + "(" + itemCount + ")");
	}

	/**
	 * Resets to the first page, caches the list for resultType and counts pages by rounding up.
	 * For example, 17 programs at 8 per page give 2 + 1 = 3 pages, and 12 actors at 6 per page
	 * give 2. A missing list gives 0 pages.
	 */
	private void computePageCount() {//重置页码 并且计算出一共有多少页
		pageIndex = 0;
		 
		if(!resultType.equals(CategoryNames.categoryLabel8)){
			
			itemList= findItemsByType(resultType);
			if (itemList != null) {
				int itemCount = itemList.size();
				final int COUNT_PER_PAGE = 8;
				pageCount = itemCount / COUNT_PER_PAGE
						+ (itemCount % COUNT_PER_PAGE > 0 ? 1 : 0);
			} else {
				pageIndex = 0;
				pageCount = 0;
			}
		}else{
			actorList= searchResult != null && searchResult.error != null ? searchResult.error.items : null;
			if (actorList != null) {
				int itemCount = actorList.size();
				final int COUNT_PER_PAGE = 6;
				pageCount = itemCount / COUNT_PER_PAGE
						+ (itemCount % COUNT_PER_PAGE > 0 ? 1 : 0);
			} else {
				pageIndex = 0;
				pageCount = 0;
			}
		}
		// Each recompute also redraws the indicator.
		updatePageIndicator();
	}

	/**
	 * Shows a one-based page number over the page count, then a fixed suffix, with the number in
	 * the index colour and the rest in the normal text colour. For example, pageIndex 1 of 3 gives
	 * "2/3", and no pages give "0/3" style "0/0".
	 */
	final void updatePageIndicator() {// 显示页面提示信息
		String pageIndex = String.valueOf(pageCount > 0 ? this.pageIndex + 1
				: 0);
		SpannableString format = new SpannableString(pageIndex + "/"
				+ pageCount + "\ud398\uc774\uc9c0");
		format.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.search_page_index_color)), 0, pageIndex.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		format.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.color_poster_text_normal)), pageIndex.length(), format
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pageCountView.setText(format);
	}

	/**
	 * Accepts positions 0 to 7, the seven labels plus the actor tab, moves focus to the tabs and
	 * hides the no-result message and QR image. Positions outside that range are ignored.
	 */
	public void focusCategory(int position) {//控制焦点
		if (position >= 0 && position <= categoryTypes.length) {
			resultListView.setFocus(false);
			actorListView.setFocus(false);
			noResultView.setVisibility(View.GONE);
			qrCodeView.setVisibility(View.GONE);
			categoryView.setFocus(true);
			focusedView = categoryView;
			categoryView.setCurrentPosition(position);
		}
	}

	/**
	 * The order matters: the counts read the new result first, then refreshResults rebuilds the
	 * pages and lists for the current resultType.
	 */
	public void setSearchResult(ListResult result, String keyword) {
		this.keyword = keyword;
		this.searchResult = result;
		updateCategoryCounts();
		refreshResults();
	}

	/**
	 * Focuses the visible list at position, preferring the program list; if neither list is
	 * visible, focus stays as it was.
	 */
	public void focusResultList(int position) {//控制焦点
		if (resultListView.getVisibility() == View.VISIBLE || actorListView.getVisibility() == View.VISIBLE) {
			if(resultListView.getVisibility() == View.VISIBLE){
				categoryView.setFocus(false);
				resultListView.setFocus(true);
				focusedView = resultListView;
				resultListView.onItemSelected(position);
			}else if(actorListView.getVisibility() == View.VISIBLE){
				categoryView.setFocus(false);
				actorListView.setFocus(true);
				focusedView = actorListView;
				actorListView.setFocusStatus(position);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key ups are consumed at once, so only key downs reach the focused child or the arrow
		// handling below.
		if (event.getAction() == KeyEvent.ACTION_UP)
			return true;

		// The focused child gets the key first, and only keys it does not handle fall through to
		// the focus switching here.
		if (focusedView != null) {
			if (focusedView.dispatchKeyEvent(event))
				return true;
		}

		boolean handled = false;
		// LEFT moves focus from the tabs to whichever list is visible. From a list, or with no
		// list visible, it clears all focus and returns false, leaving the key unhandled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			handled = true;
			if (focusedView == categoryView && resultListView.getVisibility() == View.VISIBLE) {
				focusedView = resultListView;
				categoryView.setFocus(false);
				resultListView.setFocus(true);
			} else if(focusedView == categoryView && actorListView.getVisibility() == View.VISIBLE) {
				focusedView = actorListView;
				categoryView.setFocus(false);
				actorListView.setFocus(true);
			} else {
				categoryView.setFocus(false);
				resultListView.setFocus(false);
				actorListView.setFocus(false);
				handled = false;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			handled = true;
			focusedView = categoryView;
			categoryView.setFocus(true);
			resultListView.setFocus(false);
			actorListView.setFocus(false);
		}
		return handled;
	}

	/**
	 * Returns the eight tab labels in tab order: labels 1 to 7, then label 8.
	 */
	public ArrayList getCategorys() {
		ArrayList categorys = new ArrayList();
		for (int i = 0; i < categoryTypes.length; i++) {
			categorys.add(categoryTypes[i]);
		}
		categorys.add(CategoryNames.categoryLabel8);
		return categorys;
	}

	public String getResultType() {
		return resultType;
	}

	/**
	 * Builds a snapshot for setStatus. type is 1, 2 or 3 depending on which view is visible, or
	 * stays at its default when none is. position and columns take the program list's item and
	 * page index, and bounds takes the actor list's status.
	 */
	public SearchItemData getStatus() {
		SearchItemData data = new SearchItemData();
		data.label = resultType;
		// 1: 结果列表 2: 演员列表 3: 无结果
		if (resultListView.getVisibility() == View.VISIBLE)
			data.type = 1;
		else if (actorListView.getVisibility() == View.VISIBLE)
			data.type = 2;
		else if (noResultView.getVisibility() == View.VISIBLE)
			data.type = 3;

		data.position = resultListView.getCurrentItemIndex();
		data.columns = resultListView.getCurrentPageIndex();
		data.bounds = actorListView.getStatus();
		return data;
	}

	public ArrayList getVisibleItemTitles() {
		if (resultListView.getVisibility() == View.VISIBLE)
			return resultListView.getVisibleItemTitles();
		else if (actorListView.getVisibility() == View.VISIBLE)
			return actorListView.getVisibleItemTitles();
		else
			return null;
	}

	/**
	 * Gives both lists the same Handler.
	 */
	public void setActivityContext(Handler context) {
		resultListView.setActivityContext(context);
		actorListView.setActivityContext(context);
	}

	/**
	 * Sets resultType and moves tab focus to its index for labels 2 to 8. The check compares by
	 * identity with the CategoryNames constants, so label 1 or any other String leaves tab focus
	 * unchanged.
	 */
	public void setCategorytype(String type) {
		resultType = type;
		if(this.resultType == CategoryNames.categoryLabel2){
			categoryView.setFocusPositon(1);
		}
		if(this.resultType == CategoryNames.categoryLabel3){
			categoryView.setFocusPositon(2);
		}
		if(this.resultType == CategoryNames.categoryLabel4){
			categoryView.setFocusPositon(3);
		}
		if(this.resultType == CategoryNames.categoryLabel5){
			categoryView.setFocusPositon(4);
		}
		if(this.resultType == CategoryNames.categoryLabel6){
			categoryView.setFocusPositon(5);
		}
		if(this.resultType == CategoryNames.categoryLabel7){
			categoryView.setFocusPositon(6);
		}
		if(this.resultType == CategoryNames.categoryLabel8){
			categoryView.setFocusPositon(7);
		}
	}

	/**
	 * Maps a content type code to a category and its tab: movie or tv to label 2, zongyi to 3, hot
	 * to 4, sports to 5, comic or kids to 6, and mv, jilu or xiqu to 7. Null or empty codes return
	 * before anything is stored, while unknown codes are stored in defaultType and leave
	 * resultType alone.
	 */
	public void setDefaultType(String type) {
		if (TextUtils.isEmpty(type))
			return;

		defaultType = type;

		if (type.equals("movie") || type.equals("tv")) {
			resultType = CategoryNames.categoryLabel2;
			categoryView.setFocusPositon(1);
		} else if (type.equals("zongyi")) {
			resultType = CategoryNames.categoryLabel3;
			categoryView.setFocusPositon(2);
		} else if (type.equals("hot")) {
			resultType = CategoryNames.categoryLabel4;
			categoryView.setFocusPositon(3);
		} else if (type.equals("sports")) {
			resultType = CategoryNames.categoryLabel5;
			categoryView.setFocusPositon(4);
		} else if (type.equals("comic") || type.equals("kids")) {
			resultType = CategoryNames.categoryLabel6;
			categoryView.setFocusPositon(5);
		} else if (type.equals("mv") || type.equals("jilu")
				|| type.equals("xiqu")) {
			resultType = CategoryNames.categoryLabel7;
			categoryView.setFocusPositon(6);
		}
	}

	/**
	 * Gives focus to the visible list, the program list first, and otherwise to the tabs.
	 * Unfocusing a list also clears tab focus.
	 */
	public void setFocus(boolean focus) {
		if (resultListView.getVisibility() == View.VISIBLE) {
			focusedView = resultListView;
			resultListView.setFocus(focus);
			if (!focus)
				categoryView.setFocus(false);
		} else if (actorListView.getVisibility() == View.VISIBLE) {
			focusedView = actorListView;
			actorListView.setFocus(focus);
			if (!focus)
				categoryView.setFocus(false);
		} else {
			focusedView = categoryView;
			categoryView.setFocus(focus);
		}
	}

	/**
	 * Restores a getStatus snapshot. Type 1 shows the program list at page columns and item
	 * position, type 2 shows the actor list with bounds, and type 3 shows the no-result message. A
	 * null status or any other type does nothing.
	 */
	public void setStatus(SearchItemData status) {
		if (status != null) {
			if (status.type == 1) {
				resultListView.setVisibility(View.VISIBLE);
				actorListView.setVisibility(View.INVISIBLE);
				resultListView.switchToPage(status.columns, status.position);
			} else if (status.type == 2) {
				resultListView.setVisibility(View.INVISIBLE);
				actorListView.setVisibility(View.VISIBLE);
				actorListView.setStatus(status.bounds);
			} else if (status.type == 3) {
				String noResultMsg = String
						.format(getResources().getString(
								R.string.sear_no_result_in_container), "\""
								+ keyword + "\"");
				if (keyword.length() == 0)
					noResultMsg = getResources().getString(
							R.string.sear_no_result_nokey);

				noResultView.setText(noResultMsg);
				noResultView.setVisibility(View.VISIBLE);
				qrCodeView.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.INVISIBLE);
			}
		}

		
	}
}
