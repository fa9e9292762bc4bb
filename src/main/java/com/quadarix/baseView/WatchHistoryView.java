/*
 * Row of four history posters with a sliding focus frame. refreshPosters takes the history list
 * from DataManager (episode history when AppSettings reports empty data), distributeByType picks
 * up to four by type, and the pick is sorted and bound to the posters, or a blank placeholder
 * fills all four. Keys move focusIndex and animate the frame; the centre key sends the focused
 * item to mainHandler as message 4. initView must build posters before the frame, whose position
 * is read from the first poster.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.HistoryPosterView;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PageInfo;

import java.util.ArrayList;

public class WatchHistoryView extends AbstractFocusLayout {
	RelativeLayout posterContainer;
	/**
	 * Advanced by 252 per poster in createPosters and never reset, giving left margins 47, 299,
	 * 551 and 803; moveFocus repeats the same 252 step.
	 */
	private int startLeft = 91;
	private int posterGap = 8;

	final String className = this.getClass().getName();
	/**
	 * Frame offset from a poster's top-left; createFocusView adds it unscaled, onFocusIndexChanged
	 * and moveFocus add it scaled.
	 */
	private int focusOffsetX = 36;
	private int focusOffsetY = 37;

	/**
	 * After refreshPosters this is the sorted pick bound to the posters; reload first sets it to
	 * the raw list, which stays when that list is empty.
	 */
	ArrayList watchItems;
	ArrayList tvItems = null;
	ArrayList movieItems = null;
	ArrayList otherItems = null;
	ArrayList selectedItems = null;

	private boolean refreshing = false;

	// 优先选取2部电视剧、1部电影、1个其他节目，不足4个时再按类型补足
	private ArrayList distributeByType(ArrayList sourceItems) {
		tvItems = new ArrayList();
		movieItems = new ArrayList();
		otherItems = new ArrayList();
		selectedItems = new ArrayList();
		for (Object obj : sourceItems) {
			CollectItem item = (CollectItem) obj;
			// Types match case-insensitively; anything other than tv or movie is grouped as other.
			if (item.contentType.equalsIgnoreCase("tv"))
				tvItems.add(item);
			else if (item.contentType.equalsIgnoreCase("movie"))
				movieItems.add(item);
			else
				otherItems.add(item);
		}

		// 展示前2个
		int tvCount = Math.min(2, tvItems.size());
		int movieCount = Math.min(1, movieItems.size());
		int otherCount = Math.min(1, otherItems.size());

		// moveItems removes what it takes from each bucket's head, so the fill passes only add
		// leftovers and no item appears twice: tv A, B, C and movie D give A, B, D, then the fill
		// adds C.
		selectedItems = moveItems(selectedItems, tvItems, tvCount);
		selectedItems = moveItems(selectedItems, movieItems, movieCount);
		selectedItems = moveItems(selectedItems, otherItems, otherCount);

		selectedItems = fillList(selectedItems, tvItems);
		selectedItems = fillList(selectedItems, movieItems);
		selectedItems = fillList(selectedItems, otherItems);
		return selectedItems;
	}

	private ArrayList fillList(ArrayList dist, ArrayList source) {
		for (int i = 0; i < source.size(); i++) {
			// Caps the list at four; source items past that are dropped.
			if (dist.size() < 4) {
				dist.add((CollectItem) source.get(i));
			} else {
				return dist;// exit loop,and return dist array
			}
		}
		return dist;
	}

	// 从origin头部移出最多numbers个到target
	private ArrayList moveItems(ArrayList target, ArrayList origin,
			int numbers) {
		// A null origin makes the result null; distributeByType passes freshly created lists, so
		// it never takes this branch.
		if (origin == null)
			target = null;
		else {
			for (int i = 0; i < numbers; i++) {
				if (i >= origin.size())
					return target;// exit
				target.add((CollectItem) origin.get(0));
				origin.remove(0);
			}
		}
		return target;
	}

	private void createPosters() {
		// Boxes are 332 wide but spaced 252 apart, so neighbours overlap by 80 layout units.
		for (int i = 0; i < 4; i++) {
			HistoryPosterView poster = new HistoryPosterView(getContext());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					332, 464);
			layoutParams.topMargin = 8;
			layoutParams.leftMargin = startLeft - 44;
			startLeft = startLeft + 244 + posterGap;
			poster.setLayoutParams(layoutParams);
			posterContainer.addView(poster);
			this.itemViews.add(poster);
		}

		refreshPosters();
	}

	private void refreshPosters() {
		watchItems = distributeByType(AppSettings.getInstance().isDataEmpty() ? DataManager
				.getInstance().getEpisodeHistoryList()
				: DataManager.getInstance().getHistoryList());

		// The type pick goes through sortProgramsByTime, so the final poster order comes from that
		// call, not from the type order.
		watchItems = CommonUtil.getInstance().sortProgramsByTime(watchItems);

		int max = 0;
		if (watchItems.size() > 4)
			max = 4;
		else
			max = watchItems.size();

		// 没有历史记录时用空白占位项填满4个海报
		CollectItem collection = null;
		boolean lazyLoading = false;
		if (max == 0) {
			collection = new CollectItem();
			collection.duration = 0;
			collection.imgUrl = "";
			collection.contentType = "";
			// One shared placeholder with duration 0 is bound to all four posters, so percent
			// stays 0.
			lazyLoading = true;
			max = 4;
		}

		voiceData.clear();

		// With fewer than four items, only the first max posters are rebound; the rest keep what
		// they showed before.
		for (int i = 0; i < max; i++) {
			CollectItem item = null;
			int percent = 0;
			if (!lazyLoading) {
				if (i >= watchItems.size())
					return;

				item = (CollectItem) watchItems.get(i);

				if (item != null) {
					// Truncated ratio: 1800 played of 3600 gives 50; zero or negative on either
					// side leaves 0.
					if (item.playedTime > 0 && item.duration > 0) {
						float ratio = (float) item.playedTime / item.duration;
						percent = (int) (ratio * 100);

					}
				}
			} else
				item = collection;
			voiceData.add(item.title);
			HistoryPosterView poster = (HistoryPosterView) itemViews.get(i);
			poster.bindData(item.imgUrl, item.title, percent, item.contentType, item.episodeIndex, item.episodeCount,
					refreshing);
		}
	}

	// 创建焦点框
	private void createFocusView() {
		View firstPoster = itemViews.get(0);
		RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) firstPoster
				.getLayoutParams();

		// Placed at the first poster's margins plus the offset, 83 and 45 before scaling, and
		// hidden until moveFocus shows it.
		focusView = new PosterFocusView(this.getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				261, 389);
		layoutParams.leftMargin = firstParams.leftMargin + focusOffsetX;
		layoutParams.topMargin = firstParams.topMargin + focusOffsetY;

		focusView.setLayoutParams(layoutParams);
		focusView.setVisibility(View.INVISIBLE);
		this.addView(focusView);
	}

	@Override
	public void onFocusIndexChanged(final int lastIndex, int index) {
		// 调节COLOR
		this.setItemFocus(false, itemViews.get(lastIndex));
		this.setItemFocus(true, itemViews.get(index));

		// 焦点框平移到新的海报上
		View current = itemViews.get(index);

		float targetLeft = current.getLeft() + ViewScaler.scaleUniform(focusOffsetX);
		float targetTop = current.getTop() + ViewScaler.scaleUniform(focusOffsetY);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.focusView
				.getLayoutParams();
		// Margins jump straight to the target and the animation starts from the old spot: from 83
		// to 335 gives fromXDelta -252, sliding to 0 over 50 ms with no vertical motion.
		float fromXDelta = layoutParams.leftMargin - targetLeft;

		layoutParams.leftMargin = (int) targetLeft;
		layoutParams.topMargin = (int) targetTop;

		TranslateAnimation translate = new TranslateAnimation(
					fromXDelta,
				+ 0,0,
				+ 0
				);
			translate.setDuration(50);
			focusView.setLayoutParams(layoutParams);
			focusView.startAnimation(translate);
	}

	public void reload(boolean bGlobal) {

		if (AppSettings.getInstance().isDataEmpty())
			watchItems = DataManager.getInstance().getEpisodeHistoryList();
		else
			watchItems = DataManager.getInstance().getHistoryList();
		// The raw list is only checked for emptiness; refreshPosters fetches and distributes again
		// with refreshing true during binding, and an empty list leaves the posters unchanged.
		refreshing = true;
		if (watchItems.size() > 0)
			refreshPosters();
		refreshing = false;
	}

	public WatchHistoryView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		this.posterContainer = new RelativeLayout(this.getContext());
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.posterContainer.setLayoutParams(containerParams);

		this.createPosters();
		this.addView(posterContainer);

		this.createFocusView();

		screenScale.scaleView(this);

	}

	@Override
	protected boolean onItemClick() {
		// Puts the focused item's sid in cover and contentType in title, tagged "watchhistory";
		// without a mainHandler no message is sent, but the entry is still reported.
		PageInfo playParams = new PageInfo();
		CollectItem item = null;
		item = (CollectItem) watchItems.get(focusIndex);
		playParams.cover = item.sid;
		playParams.title = item.contentType;

		playParams.language = "watchhistory";

		if (this.mainHandler != null)
			this.mainHandler.sendMessage(this.mainHandler
					.obtainMessage(4, playParams));
		LogReporter.getInstance().reportHomeEnter(4, this.focusIndex);

		return true;

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent kv) {
		boolean ret = true;
		// While scrolling, every key is consumed and ignored.
		if (!isScrolling()) {
			removeCallbacks(scrollRunnable);
			int lastIndex = this.focusIndex;
			// Right stops at the last poster and left at 0; the centre key clicks only when
			// watchItems has an entry at focusIndex. Other keys or actions return false.
			if ((kv.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
					&& kv.getAction() == KeyEvent.ACTION_DOWN
					&& this.focusIndex + 1 < this.itemViews.size()) {
				focusIndex++;
				this.onFocusIndexChanged(lastIndex, focusIndex);
			} else if ((kv.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
					&& kv.getAction() == KeyEvent.ACTION_DOWN
					&& this.focusIndex - 1 > -1) {
				focusIndex--;
				this.onFocusIndexChanged(lastIndex, focusIndex);
			} else if (kv.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
					&& kv.getAction() == KeyEvent.ACTION_DOWN
					&& this.watchItems.size() > this.focusIndex) {

				ret = this.onItemClick();
			} else {
				ret = false;
			}
		}
		return ret;
	}

	@Override
	protected void moveFocus(int direction) {
		if (this.focusView != null) {
			// 默认在第一个位置
			if (this.focusIndex == -1)
				this.focusIndex = 0;
			int lastIndex = this.focusIndex;

			// Entering with FOCUS_LEFT lands on the last poster and FOCUS_RIGHT on the first;
			// other directions keep the index.
			if (direction == View.FOCUS_LEFT) {

				this.focusIndex = itemViews.size() - 1;
			}
			if (direction == View.FOCUS_RIGHT) {
				this.focusIndex = 0;
			}
			
			this.focusView.setVisibility(VISIBLE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.focusView
					.getLayoutParams();
			View view = itemViews.get(focusIndex);
			// Uses the unscaled poster formula 47 + index × 252 plus the offset, then scales:
			// index 2 gives 36 + 504 + 47 = 587, top 37 + 8 = 45.
			layoutParams.leftMargin = ViewScaler.scaleUniform(focusOffsetX
					+ this.focusIndex * 252 + 47);
			layoutParams.topMargin = ViewScaler.scaleUniform(focusOffsetY + 8);
			this.focusView.setLayoutParams(layoutParams);
		}
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each non-GONE child is placed at its own margins with its measured size; the given
        // bounds and RelativeLayout rules are not used.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                child.layout(params.leftMargin, params.topMargin, params.leftMargin + width, params.topMargin + height);
            }
        }
    }
}
