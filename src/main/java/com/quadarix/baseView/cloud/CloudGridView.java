/*
 * Shows a list of items as a scrollable grid of rows of four, driven by D-pad keys, with a focus
 * frame and a focus image drawn over the selected item. setData or setDataAt splits the list into
 * groups, and buildGroupViews creates at most four PicRowLayout rows plus the two focus views.
 * holderList is a sliding window that maps those rows to group indexes; moving focus down or up
 * past either end of the window reuses the row at the other end for the next group. The Scroller
 * offsets the content, computeScroll pins the first and last group, and onLayout scales the stored
 * margins of each direct child by density. Navigation reads holderList.getFirst() and the focus
 * views, which exist only after rows are built, and getLastFocus and setLastFocus save and restore
 * focus and data state through a map.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CloudGridView extends ViewGroup{
	private ImageView focusImage;
	private View posterFocusView;
	private CollectListener collectListener;
	private OnIndexChangedListener indexListener;
	
	/**
	 * Items per row and also the most row views ever built; loadGroupData and showData split the
	 * list by it.
	 */
	private final int mGroupMax = 4;
	
	// 背景图海报间距, 其他view的高度, 顶部间距
	private int itemSpacing = 330;
	/**
	 * Row tops sit at index * rowHeight + topOffset, so with the defaults group 2 starts at 602;
	 * placeFocusViews steps the focus sideways by itemSpacing - 60, which is 270 per item.
	 */
	private int rowHeight = 285;
	private int topOffset = 32;

	/**
	 * Its final Y is the scroll target: scrollContent chains from it, setFocus and computeScroll
	 * overwrite it, and computeScroll copies the animated value into scrollTo.
	 */
	protected Scroller scroller;
	// 当前展示的组
	private int currentGroup = 0;
	// 数据组
	private int groupCount = 0;

	// 焦点框边距
	private int focusLeftMargin = 69;
	// 焦点统一边距
	private int imageLeftMargin = 34;
	// 焦点框顶部边距
	private int focusTopMargin = 30;
	// 焦点图顶部边距
	private int imageTopMargin = -6;
	// 当前组 数据项个数
	private int groupItemCount = 0;
	// 当前焦点
	private int itemFocusIndex = 1;
	// 焦点状态
	private boolean focused = false;

	// 焦点框
	private int focusWidth = 289;
	/**
	 * Focus sizes and margins are unscaled; onLayout multiplies the positions of direct children
	 * by density.
	 */
	private int focusHeight = 287;
	// 焦点图
	private int imageWidth = 359;
	private int imageHeight = 359;

	private Context context;
	
	// 横向关系
	private LinkedList holderList = new LinkedList();
	// 纵向排列组
	private ArrayList groupViews = new ArrayList();
	// 数据
	private List dataList = new ArrayList();
	// 临时包装
	private List pageData = new ArrayList();
	// 数据项 布局
	private RelativeLayout contentLayout = new RelativeLayout(getContext());
	/**
	 * Non-null only in the guide mode set by setData(item); while it is set, dispatchKeyEvent
	 * ignores up, down and center and turns left and right into edge reports.
	 */
	private ImageView guideImage = null;
	/**
	 * Non-null while the empty message is shown; when it is visible, left and right report an edge
	 * to collectListener.
	 */
	private TextView emptyText = null;
	// 最后焦点缓存
	private Map lastFocusState = new HashMap();

	/**
	 * Read once when the field is initialised; layout positions and scroll amounts are multiplied
	 * by it.
	 */
	float density = ViewScaler.scale;

	/**
	 * Moves focus to groupIndex, which dispatchKeyEvent has already stored in currentGroup, limits
	 * the item index to the new row's item count and moves the highlight off the neighbouring row.
	 * It scrolls when the row leaves the scrolled area and reuses a window row at the edge, so
	 * that one group beyond the focus stays loaded.
	 */
	@SuppressWarnings("unchecked")
	private void moveFocusToGroup(int groupIndex, boolean goDown) {
		int rowPos = 0;
		// 在进行数据切换前 ， 先把当前的焦点位置作为最后记住的位置 做更新操作
		updateFocusLayout();
		// Reads the target row's item count so that the item index can be limited to it.
		GroupHolder origene = (GroupHolder) holderList.get(windowPosition(groupIndex));
		if (origene != null && origene.groupIndex == groupIndex && origene.view != null) {
			groupItemCount = ((PicRowLayout) (origene.view)).getUsedCount();
		}
		if (this.itemFocusIndex > groupItemCount) {
			this.itemFocusIndex = groupItemCount;
		}
		// 移动到组
		placeFocusViews(groupIndex);

		if (goDown) {
			rowPos = windowPosition(groupIndex);
			GroupHolder holder = (GroupHolder) holderList.get(rowPos);
			// Clear the highlight left on the row above, if that row is in the window.
			if (rowPos - 1 >= 0) {
				GroupHolder holderp = (GroupHolder) holderList.get(rowPos - 1);
				if (holderp != null) {
					((PicRowLayout) (holderp.view)).setFocusIndex(false, 0);
				}
			}
			if (holder != null && holder.groupIndex == groupIndex && holder.view != null) {
				((PicRowLayout) (holder.view)).setFocusIndex(true, itemFocusIndex);
				// Bottom edge of the new row plus a margin of 170; with density 1 and groupIndex 2
				// this is 3 * 285 + 32 + 170 = 1057.
				int rowBottom = (int) (((groupIndex + 1) * rowHeight + topOffset + 170) * density);
				int finalY = scroller.getFinalY();

				// Scroll only when that edge lies more than 720 below the scroll target; from
				// finalY 0 the example scrolls by 1057 - 715 = 342.
				if (rowBottom - finalY > (720 * density)) {
					scrollContent(rowBottom - finalY - (int) (715 * density));
					if (groupIndex + 1 < groupCount) {
						// Focus has reached the last window row, so the first holder moves to the
						// end for groupIndex + 1: with rows 0-3 shown and focus on 3, row 0's view
						// is reused for group 4.
						if (rowPos == holderList.size() - 1) {
							GroupHolder condition = (GroupHolder) holderList.poll();
							condition.groupIndex = groupIndex + 1;
							holderList.addLast(condition);
							RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) condition.view.getLayoutParams();
							layout.topMargin = (int) (((groupIndex + 1) * rowHeight + topOffset) * density);

							condition.view.setLayoutParams(layout);
							// loadGroupData fills the shared pageData that setData receives next.
							loadGroupData(condition.groupIndex);
							((PicRowLayout) (condition.view)).setData(pageData);
						}
					}
				}
			}
		} else {
			int startPos = windowPosition(groupIndex);

			// Clear the highlight left on the row below.
			if (startPos + 1 < holderList.size()) {
				GroupHolder nextHolder = (GroupHolder) holderList.get(startPos + 1);
				if (nextHolder != null) {
					((PicRowLayout) (nextHolder.view)).setFocusIndex(false, 0);
				}
			}
			if (startPos >= 0) {
				if (holderList.size() > 0 && startPos >= holderList.size()) {
					rowPos = holderList.size() - 1;
				} else {
					rowPos = startPos;
				}
			}
			GroupHolder hoe = (GroupHolder) holderList.get(rowPos);
			if (hoe != null && hoe.groupIndex == groupIndex && hoe.view != null) {
				((PicRowLayout) (hoe.view)).setFocusIndex(true, itemFocusIndex);
				// The upward check uses the row above the target: with density 1 and groupIndex 1
				// this is 0 * 285 + 32 + 170 = 202.
				int rowBottom = (int) (((groupIndex - 1) * rowHeight + topOffset + 170) * density);
				int finalY = scroller.getFinalY();
				// Scroll when that point is above the scroll target; from finalY 627 the example
				// scrolls by 202 - 627 + 103 = -322, since (32 + 150 - 285) is -103.
				if (rowBottom - finalY < 0) {
					scrollContent(rowBottom - finalY - (int) ((topOffset + 150 - 285) * density));
					if (groupIndex - 1 >= 0) {
						// Focus is on the first window row, so the last holder moves to the front
						// to hold groupIndex - 1.
						if (rowPos == 0) {
							GroupHolder lastHolder = (GroupHolder) holderList.removeLast();
							lastHolder.groupIndex = groupIndex - 1;
							holderList.addFirst(lastHolder);
							RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) lastHolder.view.getLayoutParams();
							layout.topMargin = (int) (((groupIndex - 1) * rowHeight + topOffset) * density);
							lastHolder.view.setLayoutParams(layout);
							loadGroupData(lastHolder.groupIndex);
							((PicRowLayout) (lastHolder.view)).setData(pageData);
						}
					}
				}
			}
		}
		// rowPos is the window position, not the group index: group 5 in a window starting at
		// group 4 reports 1.
		if (indexListener != null) {
			indexListener.onIndexChanged(rowPos);
		}
	}

	/**
	 * holderList holds consecutive ascending group indexes, so subtracting the first one gives
	 * the window position, kept inside the window. getFirst throws on an empty list, so rows must
	 * already be built.
	 */
	private int windowPosition(int groupIndex) {
		int pos = groupIndex - ((GroupHolder) holderList.getFirst()).groupIndex;
		// With the window starting at group 4 and four holders, group 6 gives 2 and group 9 is
		// clamped to 3.
		if (pos < 0) {
			return 0;
		} else if (holderList.size() > 0 && pos >= holderList.size()) {
			return holderList.size() - 1;
		}
		return pos;
	}

	/**
	 * Moves focus one item right or left within row groupIndex, reading the item count and the
	 * current item from the row itself. At either end it calls onEdgeReached and clears focused,
	 * but only when a listener is set; otherwise focus stays on the end item. The position is not
	 * clamped here, so groupIndex has to lie in the window.
	 */
	@SuppressWarnings("unchecked")
	private void moveItemFocus(int groupIndex, boolean isForward) {
		int pos = groupIndex - ((GroupHolder) holderList.getFirst()).groupIndex;
		GroupHolder holder = (GroupHolder) holderList.get(pos);
		if (holder != null && holder.groupIndex == groupIndex && holder.view != null) {
			groupItemCount = ((PicRowLayout) (holder.view)).getUsedCount();
			itemFocusIndex = ((PicRowLayout) (holder.view)).getCurrentFocus();
			// isForward 向右
			if (isForward) {
				// 当然焦点+1 》= 最大个数
				if (itemFocusIndex + 1 >= groupItemCount) {
					// Right edge, e.g. focus on 2 in a 3-item row: the listener gets the move
					// instead.
					if (collectListener != null) {
						collectListener.onEdgeReached(isForward);
						focused = false;
					}
				} else {
					// placeFocusViews reads itemFocusIndex, so the index is updated first.
					itemFocusIndex++;
					placeFocusViews(groupIndex);
					((PicRowLayout) (holder.view)).setFocusIndex(true, itemFocusIndex);
				}
			} else {
				// Item 0 is the left edge.
				if (itemFocusIndex - 1 < 0) {
					if (collectListener != null) {
						focused = false;
						collectListener.onEdgeReached(isForward);
					}
				} else {
					itemFocusIndex--;
					placeFocusViews(groupIndex);
					((PicRowLayout) (holder.view)).setFocusIndex(true, itemFocusIndex);
				}
			}
		}
	}

	/**
	 * Rebuilds the rows after setLastFocus has swapped in restored state, or shows the empty
	 * message when there is no data. holderList is cleared first because buildGroupViews appends
	 * holders, and onCollectCleared is raised only on the non-empty path.
	 */
	private void refreshView() {
		if (dataList == null || dataList.size() == 0) {
			showEmptyText();
		} else {
			emptyText = null;
			holderList.clear();
			buildGroupViews();
			if (collectListener != null) {
				collectListener.onCollectCleared();
			}
		}
	}

	/**
	 * Copies the items of group groupIndex into pageData, which each call clears and each caller
	 * passes to setData straight away. With 10 items, group 1 takes indexes 4-7 through the first
	 * branch; for group 2, 8 + 4 = 12 is not below 10, so the second branch takes only 8-9.
	 */
	private void loadGroupData(int groupIndex) {
		pageData.clear();
		if (groupIndex * mGroupMax + mGroupMax < dataList.size()) {
			for (int j = groupIndex * mGroupMax; j < groupIndex * mGroupMax + mGroupMax; j++) {
				pageData.add((com.baidu.a.d) dataList.get(j));
			}
		} else {
			for (int j = groupIndex * mGroupMax; j < dataList.size(); j++) {
				pageData.add((com.baidu.a.d) dataList.get(j));
			}
		}
	}

	/**
	 * Empties the data and the window and zeroes the counters, but leaves existing views in place;
	 * both callers rebuild or replace the views afterwards.
	 */
	private void clearData() {
		if (dataList != null) {
			dataList.clear();
		}
		holderList.clear();
		groupCount = 0;
		currentGroup = 0;
		itemFocusIndex = 0;
	}

	/**
	 * Creates the row views and the focus views for the current data, replacing every child of
	 * this view. At most four rows are built: from 0 near the top, from groupCount - 4 near the
	 * end, otherwise from one row above currentGroup, so that currentGroup falls inside the
	 * window. The two focus views start hidden and are shown by setFocus.
	 */
	@SuppressWarnings("unchecked")
	private void buildGroupViews() {
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, 25000));
		contentLayout.removeAllViews();
		int viewGroupCount = Math.min(mGroupMax, groupCount);
		groupViews.clear();
		
		// Four groups or fewer, or focus in the first two groups: build rows 0 to min(4,
		// groupCount) - 1.
		if ((groupCount <= mGroupMax || currentGroup <= 1)) {
			for (int index = 0; index < viewGroupCount; index++) {
				addGroupView(index);
			}
		} else {
			if (currentGroup >= groupCount) {
				currentGroup = groupCount - 1;
			}
			// With 10 groups, currentGroup 8 gives 8 + 3 > 10, so rows 6-9 are built; currentGroup
			// 5 takes the else branch and builds rows 4-7.
			if ((currentGroup + 3) > groupCount) {
				for (int index = groupCount - mGroupMax; index < currentGroup + 3 && index < groupCount; index++) {
					addGroupView(index);
				}
			} else {
				for (int index = currentGroup - 1; index < (currentGroup + 3) && index < groupCount; index++) {
					addGroupView(index);
				}
			}

		}

		// The content goes in first, so the focus views added after it draw on top of the rows.
		removeAllViews();
		addView(contentLayout);
		// 图片焦点
		focusImage = new ImageView(getContext());
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		imageParams.leftMargin = imageLeftMargin;
		imageParams.topMargin = imageTopMargin;
		focusImage.setLayoutParams(imageParams);
		focusImage.setImageResource(R.drawable.pic_focus);
		focusImage.setVisibility(View.INVISIBLE);
		addView(focusImage);
		// 焦点框
		posterFocusView = new PosterFocusView(getContext());
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(focusWidth, focusHeight);
		frameParams.leftMargin = focusLeftMargin;
		frameParams.topMargin = focusTopMargin;
		posterFocusView.setLayoutParams(frameParams);
		posterFocusView.setVisibility(View.INVISIBLE);
		addView(posterFocusView);
	}

	/**
	 * Builds the row view for group index, places it at index * rowHeight + topOffset with a left
	 * margin of 60 and appends its holder. Calls therefore have to come in ascending index order
	 * to keep holderList consecutive.
	 */
	@SuppressWarnings("unchecked")
	private void addGroupView(int index) {
		PicRowLayout histroyView = new PicRowLayout(getContext());
		loadGroupData(index);
		histroyView.setData(pageData);
		RelativeLayout.LayoutParams linparam = new RelativeLayout.LayoutParams(-1, rowHeight);
		linparam.topMargin = index * rowHeight + topOffset;
		linparam.leftMargin = 60;
		histroyView.setLayoutParams(linparam);
		groupViews.add(histroyView);
		contentLayout.addView(histroyView);
		GroupHolder holder = new GroupHolder(this, index, histroyView);
		holderList.offer(holder);
	}

	/**
	 * Moves the focus views onto the current item after keeping it within the data: currentGroup
	 * is clamped to the last group, and the item index to the row's count minus one, so index 3 in
	 * a 2-item row becomes 1.
	 */
	@SuppressWarnings("unchecked")
	private void updateFocusLayout() {
		if (currentGroup >= groupCount) {
			currentGroup = groupCount - 1;
		}
		if (holderList != null) {
			GroupHolder holder = (GroupHolder) holderList.get(windowPosition(currentGroup));
			if (holder != null && holder.groupIndex == currentGroup && holder.view != null) {
				groupItemCount = ((PicRowLayout) (holder.view)).getUsedCount();
			}
			if (itemFocusIndex + 1 > groupItemCount) {
				itemFocusIndex = groupItemCount - 1;
			}
			placeFocusViews(currentGroup);
		}
	}

	/**
	 * Puts the focus frame and image on item itemFocusIndex of row groupIndex.
	 */
	private void placeFocusViews(int groupIndex) {
		RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) posterFocusView.getLayoutParams();
		// For item 2 the frame's x is 2 * 270 + 69 = 609 and the image's is 574; row 3 puts the
		// frame top at 885 and the image top at 849, all before onLayout scales them.
		frameParams.leftMargin = itemFocusIndex * (itemSpacing - 60) + focusLeftMargin;
		frameParams.topMargin = groupIndex * rowHeight + focusTopMargin;
		posterFocusView.setLayoutParams(frameParams);
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
		imageParams.leftMargin = itemFocusIndex * (itemSpacing - 60) + imageLeftMargin;
		imageParams.topMargin = groupIndex * rowHeight + imageTopMargin;
		focusImage.setLayoutParams(imageParams);
	}

	/**
	 * Drops all views, data, listeners and focus views and stops any scroll. focusImage and
	 * posterFocusView are created again only by buildGroupViews, which runs when data is shown.
	 */
	public void reset() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		removeAllViews();
		scroller.forceFinished(true);
		if (groupViews != null) {
			groupViews.clear();
		}
		if (pageData != null) {
			pageData.clear();
		}
		if (dataList != null) {
			dataList.clear();
		}
		holderList.clear();
		groupCount = 0;
		groupItemCount = 0;
		itemFocusIndex = 3;
		currentGroup = 0;
		focused = false;
		collectListener = null;
		indexListener=null;
		focusImage = null;
		posterFocusView = null;
		guideImage = null;
	}

	/**
	 * Field initialisers, including the getContext() call for contentLayout, run after
	 * super(context) returns, so they see this context.
	 */
	public CloudGridView(Context context) {
		super(context);
		this.context = context;
		scroller = new Scroller(getContext());
	}
	
	/**
	 * Starts a one-second scroll of dy pixels from the previous target rather than the current
	 * position, so presses made during an animation add up; invalidate leads to computeScroll
	 * driving the animation.
	 */
	public void scrollContent(int dy) {
		if (scroller != null) {
			int scrollY = scroller.getFinalY();
			scroller.startScroll(0, scrollY, 0, dy, 1000);
			invalidate();
		}
	}

	/**
	 * Runs on each frame while invalidated. It first pins the target: group 0 forces it to 0, and
	 * the last group, when there are more than two, to ((groupCount - 1) * 285 + 32 - 250) scaled,
	 * which is 2347 for 10 groups at density 1. It then applies the scroller's current offset and
	 * asks for another frame until the animation ends.
	 */
	@Override
	public void computeScroll() {
		if (currentGroup == 0) {
			if(scroller!=null){
				scroller.setFinalY(0);
			}
			
		} else if (currentGroup == groupCount - 1) {
			if (groupCount > (mGroupMax - 2) && scroller != null) {
				scroller.setFinalY((int) (((groupCount - 1) * rowHeight + topOffset - 250) * density));
			}
		}
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	/**
	 * Rebuilds only when index differs from the current flat focus position currentGroup * 4 +
	 * itemFocusIndex; with group 1 and item 2 that is 6, so setDataAt(list, 6) changes nothing
	 * even for a different list.
	 */
	public void setDataAt(List list, int index) {
		if ((currentGroup * mGroupMax + itemFocusIndex) != index) {
			showData(list, index);
		}
	}

	/**
	 * Shows list with the focus on index, or the empty text when the list is empty.
	 */
	private void showData(List list, int index) {
		clearData();
		// Clearing guideImage leaves guide mode, which lets the up, down and center keys work
		// again.
		guideImage = null;
		if (list == null || list.size() == 0) {
			showEmptyText();
		} else {
			emptyText = null;
			dataList.addAll(list);
			if (list != null) {
				// Ceiling division: 10 items give 10 / 4 + 1 = 3 groups, and 8 items give 2.
				if (list.size() % 4 == 0) {
					groupCount = list.size() / 4;
				} else {
					groupCount = list.size() / mGroupMax + 1;
				}
			}
			// Flat index 6 maps to group 1, item 2.
			currentGroup = index / mGroupMax;
			itemFocusIndex = index % mGroupMax;
			buildGroupViews();
		}
	}

	/**
	 * Replaces all children with the message; its top margin of 200 is scaled by onLayout like
	 * that of any direct child.
	 */
	private void showEmptyText() {
		contentLayout.removeAllViews();
		removeAllViews();
		emptyText = new TextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = 200;
		emptyText.setTextColor(0x80EFEFEF);
		emptyText.setTextSize(28.0F);
		emptyText.setText("该栏目暂无图片");
		emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(emptyText, params);
	}

	/**
	 * 是否填充了数据
	 */
	public boolean hasData(){
		boolean bool=false;
		if(dataList != null && dataList.size() != 0){
			bool=true;
		}
		return bool;
	}
	
	/**
	 * 看是否变化了焦点位置
	 */
	public boolean isFocusIndexChanged(int index){
		boolean bool=false;
		// Same flat position as setDataAt uses.
		if((currentGroup * mGroupMax + itemFocusIndex) != index){
			bool=true;
		}
		return bool;
	}

	/**
	 * Switches to guide mode: the data is cleared and only a guide image inside contentLayout is
	 * shown. While guideImage is set, up, down and center do nothing, and left and right go to
	 * onEdgeReached.
	 */
	public void setData(com.baidu.a.d item) {
		clearData();
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.removeAllViews();
		removeAllViews();
		guideImage = new ImageView(context);
		RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(1014, 296);
		guideParams.leftMargin = 135;
		guideParams.topMargin = 205;
		guideImage.setLayoutParams(guideParams);
		guideImage.setBackgroundResource(R.drawable.pic_guide);
		contentLayout.addView(guideImage);
		removeAllViews();
		addView(contentLayout);
	}
			
	/**
	 * Shows list with focus on its first item.
	 */
	public void setData(List list) {
		showData(list, 0);
	}

	/**
	 * Restores state saved by getLastFocus, then rebuilds the rows through refreshView. The map
	 * has to hold every key getLastFocus writes, since a missing Integer or Boolean value makes
	 * unboxing throw NullPointerException. A null map skips the restore but still rebuilds from
	 * the current data.
	 */
	@SuppressWarnings("unchecked")
	public void setLastFocus(Map map) {
		if (map != null) {
			currentGroup = (Integer) map.get("mFocusIndex");
			groupCount = (Integer) map.get("dataCount");
			groupItemCount = (Integer) map.get("groupItemCount");
			itemFocusIndex = (Integer) map.get("groupItemFocusIndex");
			focused = (Boolean) map.get("focusFlag");
			groupViews = (ArrayList) map.get("myGroupItemList");
			dataList = (List) map.get("dataList");
			pageData = (List) map.get("tempList");
		}
		refreshView();
	}

	/**
	 * Shows or hides the focus frame, the focus image and the row highlight for the current item,
	 * after updateFocusLayout has clamped and placed them, and does nothing without data. It then
	 * sets the scroll target to the focused row's top, e.g. 3 * 285 + 32 = 887 for group 3 at
	 * density 1; computeScroll overrides this for the first and last group.
	 */
	public void setFocus(boolean focus) {
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		focused = focus;
		updateFocusLayout();
		int i = currentGroup - ((GroupHolder) holderList.getFirst()).groupIndex;
		int itemIndex = itemFocusIndex;
		GroupHolder holder = (GroupHolder) holderList.get(i);

		if (focus) {
			if (focusImage.getVisibility() == View.INVISIBLE) {
				focusImage.setVisibility(View.VISIBLE);
			}

			if (posterFocusView.getVisibility() == View.INVISIBLE) {
				posterFocusView.setVisibility(View.VISIBLE);
			}

			if (holder != null && holder.groupIndex == currentGroup && holder.view != null) {
				((PicRowLayout) (holder.view)).setFocusIndex(true, itemIndex);
			}
		} else {
			if (holder != null && holder.groupIndex == currentGroup && holder.view != null) {
				((PicRowLayout) (holder.view)).setFocusIndex(false, itemIndex);
			}

			if (focusImage.getVisibility() == View.VISIBLE) {
				focusImage.setVisibility(View.INVISIBLE);
			}

			if (posterFocusView.getVisibility() == View.VISIBLE) {
				posterFocusView.setVisibility(View.INVISIBLE);
			}
		}
		if (scroller != null) {
			scroller.setFinalY((int)((currentGroup * rowHeight + topOffset)*density));
		}
	}

	public boolean getFocus() {
		return this.focused;
	}

	/**
	 * Places each child at its stored margins and measured size, all multiplied by density: with
	 * density 1.5, leftMargin 34 and width 359 the child spans x 51 to 589. The params of every
	 * child are cast to RelativeLayout.LayoutParams, so children have to be added with that type.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i=0;i<count;i++) {
			View child = getChildAt(i);
			int childHeight = child.getMeasuredHeight();
			int childWidth = child.getMeasuredWidth();
			RelativeLayout.LayoutParams childParam=(RelativeLayout.LayoutParams) child.getLayoutParams();
				child.layout((int)(childParam.leftMargin*density),
						(int)(childParam.topMargin*density),
						(int)((childWidth+childParam.leftMargin)*density),
						(int)((childParam.topMargin+childHeight)*density));
		}
	}

	/**
	 * Takes exactly the size the parent offers, whatever the spec mode, and measures the children
	 * against the same specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Handles D-pad presses on key down only and always passes the event on to the superclass
	 * afterwards. Up and down move between groups while focused and outside guide mode; left and
	 * right move within the row, and the first left press while unfocused takes focus; center
	 * sends the focused item to onItemFocused.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// 向上
				if (guideImage == null && scroller != null && focused && currentGroup - 1 >= 0) {
					currentGroup = currentGroup - 1;
					moveFocusToGroup(currentGroup, false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// 向下
				if (guideImage == null && scroller != null && focused && currentGroup + 1 < groupCount) {
					currentGroup = currentGroup + 1;
					moveFocusToGroup(currentGroup, true);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// 向左
				if (guideImage == null) {
					// With the empty message shown, left reports the edge; the focused branch
					// below still runs, and setFocus returns early without data.
					if (emptyText != null && emptyText.getVisibility() == View.VISIBLE && collectListener != null) {
						collectListener.onEdgeReached(false);
					}
					if (focused) {
						if (currentGroup < groupCount) {
							moveItemFocus(currentGroup, false);
						}
					} else {
						this.setFocus(true);
					}
				} else if (collectListener != null) {
					collectListener.onEdgeReached(false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// 向右
				if (guideImage == null) {
					if (emptyText != null && emptyText.getVisibility() == View.VISIBLE && collectListener != null) {
						collectListener.onEdgeReached(true);
					}
					if (focused && currentGroup < groupCount) {
						moveItemFocus(currentGroup, true);
					}
				} else if (collectListener != null) {
					collectListener.onEdgeReached(true);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// 回车
				if (guideImage == null) {
					if ((focused) && collectListener != null && currentGroup < groupCount) {
						int i = currentGroup - ((GroupHolder) holderList.getFirst()).groupIndex;
						GroupHolder holder = (GroupHolder) holderList.get(i);
						if (holder != null && holder.groupIndex == currentGroup && holder.view != null) {
							com.baidu.a.d item = ((PicRowLayout) (holder.view)).getFocusItemInfo();
							 collectListener.onItemFocused(item);
						}
					}
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Snapshots focus and data state into the map that setLastFocus reads. The lists are copied,
	 * but the map itself is the lastFocusState field, cleared and refilled on every call, so a map
	 * returned earlier changes too.
	 */
	public Map getLastFocus() {
		lastFocusState.clear();
		lastFocusState.put("mFocusIndex", currentGroup);
		lastFocusState.put("dataCount", groupCount);
		lastFocusState.put("groupItemCount", groupItemCount);
		lastFocusState.put("groupItemFocusIndex", itemFocusIndex);
		lastFocusState.put("focusFlag", focused);
		lastFocusState.put("myGroupItemList", new ArrayList(groupViews));
		lastFocusState.put("dataList", new ArrayList(dataList));
		lastFocusState.put("tempList", new ArrayList(pageData));
		
		return lastFocusState;
	}
	
	/**
	 * The listener receives edge, item and cleared events; reset sets it back to null.
	 */
	public void setCollectCustomListener(CollectListener l) {
		collectListener = l;
	}
}
