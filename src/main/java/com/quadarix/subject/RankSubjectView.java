/*
 * Drives a horizontal row of ranked posters on a subject page, with an optional extra region and
 * collect button, through D-pad keys. onBind places the shadow, poster row and focus frame from
 * the region with object type 6, and layoutContent then attaches the posters visible at the scroll
 * offset. Left and right call moveSelection, which scrolls the row, recycles and attaches posters
 * through itemCache and slides the focus frame. Up and down switch among the poster, extra and
 * collect areas; center opens a page or toggles collecting. saveState stores a RankSubjectState
 * that the constructor reads back while recovering.
 */
package com.quadarix.subject;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.baseView.subject.SubjectCollectView;
import com.quadarix.model.ExhibitionItem;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.RankSubjectDimens;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;
import com.quadarix.page.SubjectPage;
import com.dralavan.moa.R;

public class RankSubjectView extends ExhibitionListenerAdapter {
	protected AbsoluteLayout posterLayout;
	/**
	 * Attached posters keyed by item index; attachPoster takes one from pop and builds a new
	 * poster when pop gives null.
	 */
	protected ReusePool itemCache;
	protected View focusView;
	protected View extraFocusView;
	protected View shadowView;
	protected SubjectCollectView collectView;

	protected SubjectData data;

	protected Animation fadeInAnimation;

	/** 聚焦区域 */
	protected int focusArea;
	/** 聚焦图片的索引 */
	protected int selectedIndex;
	/** 卷动偏移量 */
	protected int scrollOffset;

	/** 图片数 */
	protected int itemCount;
	/** 内容宽度 */
	protected int contentWidth;

	/** 是否有额外的聚焦区域 */
	protected boolean hasExtra = false;
	/**
	 * Value of the extra region; center on the extra area opens page type 18 with it when
	 * non-empty.
	 */
	protected String extraTarget = "";

	/** 聚集区域 */
	protected final int AREA_POSTER = 0;
	protected final int AREA_EXTRA = 1;
	protected final int AREA_COLLECT = 2;
	protected String source = "";

	/** 保存的状态 */
	protected RankSubjectState savedState;

	public void setSource(String source) {
		this.source = source;
	}

	public RankSubjectView(SubjectPage sp, SubjectData data) {
		super();

		this.data = data;

		// Only a recovering navigation reuses the saved state; otherwise every position starts
		// from its default.
		if (NavController.isRecovering()) {
			savedState = (RankSubjectState) NavController
					.getAttribute("_subject_rank_state");
		} else {
			savedState = null;
		}

		initViews();
	}

	protected void initViews() {
		itemCount = data.items.size();
		itemCache = new ReusePool();
		selectedIndex = (null == savedState ? 0 : savedState.selectedIndex);
		// Width is the last poster's right edge plus rowPaddingRight. For example, rowPaddingLeft=20,
		// posterWidth=200, posterGap=30, rowPaddingRight=20 and 3 items give 20 + 3*230 - 30 + 20 = 700.
		// The last poster then sits at x=480 and ends at 680.
		contentWidth = RankSubjectDimens.rowPaddingLeft + itemCount
				* (RankSubjectDimens.posterWidth + RankSubjectDimens.posterGap)
				- RankSubjectDimens.posterGap + RankSubjectDimens.rowPaddingRight;

		// These views are created here but only added to exhibitionView in onBind.
		shadowView = new View(NavController.getContext());
		shadowView.setBackgroundResource(R.drawable.rank_subject_shadow);

		posterLayout = new AbsoluteLayout(NavController.getContext());
		focusView = new PosterFocusView(NavController.getContext());
		// Fades the shadow from half to full opacity when a focus slide ends on the poster area.
		fadeInAnimation = new AlphaAnimation(0.5f, 1.0f);
		fadeInAnimation.setDuration(100);

		extraFocusView = new PosterFocusView(NavController.getContext());
		extraFocusView.setVisibility(View.INVISIBLE);
		// Exists only for stored data, and the up key reaches the collect area only in that case.
		if (data.stored) {
			collectView = new SubjectCollectView(NavController.getContext());
			ViewScaler.getInstance(NavController.getContext()).scaleView(
					collectView);
		}

		focusArea = (null == savedState ? 0 : savedState.focusArea);
	}

	/**
	 * Called by a poster in a fixed row when it gains focus; empty here.
	 */
	public void onBindItem(SubjectItem item) {

	}

	@Override
	protected void onBind() {

		// Both start as new items, so without a type 6 region the row is placed from a new item's
		// locationY; when several regions match, the last one wins.
		ExhibitionItem rankFocus = new ExhibitionItem();
		ExhibitionItem extra = new ExhibitionItem();
		for (int i = 0; i < data.regions.size(); i++) {
			ExhibitionItem item = (ExhibitionItem) data.regions.get(i);
			if (item.objectType == 6) {
				rankFocus = item;
			} else if (item.objectType == 12) {
				hasExtra = true;
				extra = item;
				extraTarget = extra.value;
			}
		}
		// locationY is scaled with scaleWidth, as are the extra region's height and y below.
		rankFocus.y = ViewScaler.scaleWidth(rankFocus.locationY);

		// Caps y so the shadow cell fits above the design height: for example a design height of
		// 720 and a cell height of 300 cap y at 420.
		int addOffset = ScreenScale.designHeight - RankSubjectDimens.gridCellHeight;
		if (rankFocus.y > addOffset) {
			rankFocus.y = addOffset;
		}

		// With a saved state its params are reused, keeping the scrolled row and moved frame where
		// they were.
		exhibitionView
				.addView(
						shadowView,
						null == savedState ? new AbsoluteLayout.LayoutParams(
								RankSubjectDimens.gridCellWidth,
								RankSubjectDimens.gridCellHeight, 0,
								rankFocus.y) : savedState.shadowParams);

		exhibitionView
				.addView(
						posterLayout,
						null == savedState ? new AbsoluteLayout.LayoutParams(
								contentWidth, RankSubjectDimens.posterHeight, 0,
								rankFocus.y + RankSubjectDimens.rowOffsetY)
								: savedState.posterParams);

		// Without a saved state the frame starts over poster 0, whose x is rowPaddingLeft, shifted
		// by focusOffsetX and focusOffsetY.
		exhibitionView
				.addView(
						focusView,
						null == savedState ? new AbsoluteLayout.LayoutParams(
								RankSubjectDimens.gridItemWidth,
								RankSubjectDimens.gridItemHeight,
								RankSubjectDimens.rowPaddingLeft + RankSubjectDimens.focusOffsetX,
								rankFocus.y + RankSubjectDimens.rowOffsetY
										+ RankSubjectDimens.focusOffsetY)
								: savedState.focusParams);

		if (hasExtra) {
			hasExtra = true;
			// extraFocusView
			int w = ViewScaler.scaleWidth(extra.width);
			int h = ViewScaler.scaleWidth(extra.height);
			int x = ViewScaler.scaleWidth(extra.locationX);
			int y = ViewScaler.scaleWidth(extra.locationY);
			exhibitionView.addView(extraFocusView,
					new AbsoluteLayout.LayoutParams(w, h, x, y));
		}

		if (data.stored) {
			exhibitionView.addView(collectView,
					new AbsoluteLayout.LayoutParams(
							RankSubjectDimens.collectWidth, RankSubjectDimens.collectHeight,
							RankSubjectDimens.collectX, RankSubjectDimens.collectY));
			collectView.setData(SubjectCollectView.toSubjectData(data));
		}
	}

	@Override
	protected boolean isKeyHandled(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
		return false;
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean poped = false;
		// A selectedIndex equal to the item count passes this test; the center branch checks it
		// against the size again before reading an item.
		if (selectedIndex < 0 || selectedIndex > data.items.size()) {
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right act only in the poster area and stop at the first and last item,
			// returning false there.
			if (focusArea == AREA_POSTER && selectedIndex > 0) {
				moveSelection(selectedIndex, selectedIndex - 1);
				poped = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (focusArea == AREA_POSTER && selectedIndex < itemCount - 1) {
				moveSelection(selectedIndex, selectedIndex + 1);
				poped = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up climbs from poster to extra to collect, skipping an area that is absent; down
			// steps back the same way.
			switch (focusArea) {
			case AREA_POSTER:
				if (hasExtra) {
					setFocusArea(AREA_EXTRA);
					poped = true;
				} else if (data.stored) {
					setFocusArea(AREA_COLLECT);
					poped = true;
				}
				break;
			case AREA_EXTRA:
				if (data.stored) {
					setFocusArea(AREA_COLLECT);
					poped = true;
				}
				break;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			switch (focusArea) {
			case AREA_EXTRA:
				setFocusArea(AREA_POSTER);
				poped = true;
				break;
			case AREA_COLLECT:
				if (hasExtra) {
					setFocusArea(AREA_EXTRA);
				} else {
					setFocusArea(AREA_POSTER);
				}
				poped = true;
				break;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:

			// Center on the extra area consumes the key even when extraTarget is empty and nothing
			// opens.
			if (focusArea == AREA_EXTRA) {
				if (!TextUtils.isEmpty(extraTarget)) {
					PageInfo playParams = new PageInfo();
					playParams.cover = extraTarget;
					NavController.pushPage(18, playParams);
				}
				poped = true;
			} else if (AREA_COLLECT == focusArea) {
				collectView.toggleCollect();
				poped = true;
			} else if (selectedIndex < data.items.size()) {
				SubjectItem si = (SubjectItem) data.items.get(selectedIndex);
				PageInfo prms = new PageInfo();

				// 根据子节点的类型做不同的跳转
				int targetType;
				// 跳详情页
				if (si.linkType == 10) {
					targetType = 6;
					// language becomes the current page's language and cover joined by "-".
					prms.language = NavController.getPageInfo().language + "-"
							+ NavController.getPageInfo().cover;
					prms.shareUrl = si.title;
				}

				// 跳转到一级页面
				else if (si.linkType == 1) {
					targetType = 4;
					prms.cover = si.linkValue;
					prms.title = si.contentType;
					// 海报点击拉起一级页面时上报log
					LogReporter.getInstance().reportDetail(9, source,
							prms.title, prms.cover);
				}

				// 跳转到二级页面
				else if (si.linkType == 4) {
					targetType = 15;
					prms.cover = si.linkValue;
					prms.title = si.contentType;
					prms.language = NavController.getPageInfo().language + "-"
							+ NavController.getPageInfo().cover;
				} else {
					if (null != NavController.getContext()) {
						CommonUtil.getInstance().showDialog(
								NavController.getContext().getString(
										R.string.app_nosupport_type), "", null,
								1);
					}
					return true;
				}

				// 当前页面的标记为10时，新页面沿用该标记
				PageInfo playParams = NavController.getPageInfo();
				if (playParams != null && playParams.playCount == 10) {
					prms.playCount = 10;
				}

				// 调起新的page
				NavController.pushPage(targetType, prms);
				poped = true;
			}
			break;
		}
		return poped;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}

	@Override
	protected void layoutContent() {
		// Scrolling starts at the saved offset or 0, and the row's x of -scrollOffset comes back
		// with the saved params.
		scrollOffset = (null == savedState ? 0 : savedState.scrollOffset);
		updateVisiblePosters(scrollOffset);
	}

	@Override
	protected void refreshState() {
		// Reapplies the current area so the focus views and selected poster match focusArea.
		setFocusArea(focusArea);
	}

	/**
	 * 计算可视的海报，调用添加方法
	 */
	protected void updateVisiblePosters(int baseLine) {
		// Each poster's span includes rowPaddingLeft on its left and rowPaddingRight on its right. Posters
		// whose span touches [baseLine, baseLine + viewWidth] are attached. The scan stops at the
		// first poster cut by, or lying past, the right edge. Posters already attached only get
		// unfocused.
		for (int i = 0; i < itemCount; i++) {
			AbsoluteLayout.LayoutParams lp = createPosterParams(i);
			// For example, with 200/30/20, baseLine 230 and viewWidth 600, the padded spans are
			// 0-240, 230-470, 460-700 and 690-930: posters 0 and 1 match the first branch, 2 the
			// second, and 3 the third, which ends the scan.
			if (lp.x + lp.width + RankSubjectDimens.rowPaddingRight >= baseLine) {
				if (lp.x - RankSubjectDimens.rowPaddingLeft <= baseLine
						&& lp.x + lp.width + RankSubjectDimens.rowPaddingRight >= baseLine) {
					// 左边切开的情况
					attachPoster(i, lp);
				} else if (lp.x - RankSubjectDimens.rowPaddingLeft >= baseLine
						&& lp.x + lp.width + RankSubjectDimens.rowPaddingRight <= baseLine
								+ viewWidth) {
					// 完整的边界情况
					attachPoster(i, lp);
				} else if (lp.x - RankSubjectDimens.rowPaddingLeft <= baseLine + viewWidth
						&& lp.x + lp.width + RankSubjectDimens.rowPaddingRight >= baseLine
								+ viewWidth) {
					// 右边切开的情况
					attachPoster(i, lp);
					break;
				} else if (lp.x - RankSubjectDimens.rowPaddingLeft > baseLine + viewWidth) {
					// 超过右边界则跳出
					break;
				}
			}
		}
	}

	/**
	 * 设置卷动值移动画面
	 */
	protected void moveSelection(int from, int to) {
		if (from == to) {
			return;
		}

		selectedIndex = to;
		AbsoluteLayout.LayoutParams targetParams = createPosterParams(to);
		// Scroll right once the target's padded right edge passes the view. The step is one pitch
		// (poster width + posterGap), clamped so the content end meets the view's right edge.
		// For example, pitch 230, contentWidth 700 and viewWidth 600 take offset 0 to 230, then
		// clamp it to 100.
		if (from < to
				&& viewWidth < targetParams.x + targetParams.width + RankSubjectDimens.rowPaddingRight
						- scrollOffset) {
			// 内容右移
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) posterLayout
					.getLayoutParams();
			int base = scrollOffset;
			scrollOffset = scrollOffset + targetParams.width + RankSubjectDimens.posterGap;
			if (contentWidth < scrollOffset + viewWidth) {
				scrollOffset = contentWidth - viewWidth;
			}

			// Recycling uses the old offset and removes posters whose padded span lies wholly
			// outside [base, base + viewWidth]; updateVisiblePosters then attaches the new window
			// and unfocuses posters already attached.
			recycleOffscreenPosters(base);
			updateVisiblePosters(scrollOffset);

			// The row jumps to its final x, and the animation starts it scrollOffset - base pixels
			// to the right (100 in the example) and slides it back to 0 over 100 ms, so it appears
			// to scroll.
			lp.x = -scrollOffset;
			posterLayout.setLayoutParams(lp);
			Animation anim = new TranslateAnimation(scrollOffset - base, 0, 0,
					0);
			anim.setDuration(100);
			posterLayout.startAnimation(anim);
		}
		// Scrolling left puts the target's padded left edge at the view's left edge: for poster 1
		// at x 250, the offset becomes 250 - 20 = 230.
		if (from > to && targetParams.x - RankSubjectDimens.rowPaddingLeft < scrollOffset) {
			// 内容左移
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) posterLayout
					.getLayoutParams();
			int base = scrollOffset;
			scrollOffset = targetParams.x - RankSubjectDimens.rowPaddingLeft;

			recycleOffscreenPosters(base);
			updateVisiblePosters(scrollOffset);

			lp.x = -scrollOffset;
			posterLayout.setLayoutParams(lp);

			Animation anim = new TranslateAnimation(scrollOffset - base, 0, 0,
					0);
			anim.setDuration(100);
			posterLayout.startAnimation(anim);
		}

		// shadow
		shadowView.clearAnimation();
		shadowView.setVisibility(View.INVISIBLE);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) shadowView
				.getLayoutParams();
		lp.x = targetParams.x - scrollOffset - RankSubjectDimens.rowPaddingLeft;
		shadowView.setLayoutParams(lp);
		// focus
		AbsoluteLayout.LayoutParams focusLp = (AbsoluteLayout.LayoutParams) focusView
				.getLayoutParams();
		int oldX = focusLp.x;
		// The frame's x is the target's on-screen x plus focusOffsetX; the animation below slides
		// it in from its old x.
		focusLp.x = targetParams.x - scrollOffset + RankSubjectDimens.focusOffsetX;
		focusView.setLayoutParams(focusLp);

		if (visible) { // visible状态下使用动画逐渐切换
			Animation anim = new TranslateAnimation(oldX - focusLp.x, 0, 0, 0);
			anim.setDuration(100);
			anim.setAnimationListener(new MoveAnimationListener(this, from, to));
			focusView.startAnimation(anim);
		} else {
			// With the view hidden there is no slide and the swap is immediate; visible is false
			// here, so the target also ends unfocused.
			if (itemCache.contains(from)) {
				((RankSubjectPosterView) itemCache.get(from)).setFocused(false,
						this, null);
			}
			if (itemCache.contains(to)) {
				((RankSubjectPosterView) itemCache.get(to)).setFocused(
						visible, this, getItem(to));
			}
		}
	}

	/**
	 * Poster i sits at x = i * (posterWidth + posterGap) + rowPaddingLeft, with width posterWidth and
	 * y 0. For example, i=2 with 200/30/20 gives x=480.
	 */
	protected AbsoluteLayout.LayoutParams createPosterParams(int index) {
		return new AbsoluteLayout.LayoutParams(RankSubjectDimens.posterWidth,
				RankSubjectDimens.posterHeight, (RankSubjectDimens.posterWidth + RankSubjectDimens.posterGap)
						* index + RankSubjectDimens.rowPaddingLeft, 0);
	}

	/**
	 * 是否可以滚动
	 */
	public boolean isScrollable() {
		// alignment 1 or 2 marks a fixed row and any other value scrolls; attachPoster passes this
		// as showText, so fixed rows hide poster titles.
		return !(1 == data.alignment || 2 == data.alignment);
	}

	/**
	 * 聚焦到item或者按钮
	 */
	protected void setFocusArea(int newArea) {
		if (AREA_EXTRA == newArea) {
			extraFocusView.setVisibility(View.VISIBLE);
		} else {
			extraFocusView.setVisibility(View.INVISIBLE);
		}
		boolean onPoster = newArea == AREA_POSTER;
		// get gives null when the selected poster is not attached, and only then is the poster
		// update skipped.
		RankSubjectPosterView rsp = (RankSubjectPosterView) itemCache
				.get(selectedIndex);
		if (null != rsp) {
			rsp.setFocused(onPoster, this, getItem(selectedIndex));
		}

		shadowView.setVisibility(onPoster ? View.VISIBLE : View.INVISIBLE);
		focusView.setVisibility(onPoster ? View.VISIBLE : View.INVISIBLE);
		if (data.stored) {
			collectView.setFocus(AREA_COLLECT == newArea);
		}

		focusArea = newArea;
	}

	/**
	 * 回收不需要的海报
	 */
	protected void recycleOffscreenPosters(int base) {

		for (int i = 0; i < itemCount; i++) {
			AbsoluteLayout.LayoutParams lp = createPosterParams(i);
			// Unfocusing before removal means the poster leaves the row in its unfocused state.
			if (lp.x + lp.width + RankSubjectDimens.rowPaddingRight < base
					|| lp.x - RankSubjectDimens.rowPaddingLeft > base + viewWidth) {
				if (itemCache.contains(i)) {
					((RankSubjectPosterView) itemCache.get(i)).setFocused(
							false, this, null);
					posterLayout
							.removeView(((RankSubjectPosterView) itemCache
									.get(i)));
					itemCache.remove(i);
				}
			}
		}
	}

	/**
	 * 添加海报
	 */
	protected void attachPoster(int index, AbsoluteLayout.LayoutParams lp) {
		// An attached poster is kept and only unfocused; moveSelection focuses the target after
		// its attach pass.
		if (itemCache.contains(index)) {
			((RankSubjectPosterView) itemCache.get(index)).setFocused(false,
					this, null);
			return;
		}
		RankSubjectPosterView wp = (RankSubjectPosterView) itemCache.pop();
		if (null == wp) {
			wp = new RankSubjectPosterView(NavController.getContext());
		}
		// The displayed rank is index + 1, and titles show only in scrollable rows.
		wp.bind(getItem(index), index + 1, data.showIndex, isScrollable(), data.showScore);
		posterLayout.addView(wp, lp);
		itemCache.put(index, wp);
		// Each newly attached poster starts unfocused.
		wp.setFocused(false, this, null);
	}

	public SubjectItem getItem(int index) {
		// Any index outside 0 to itemCount - 1 throws.
		if (index < 0 || index >= itemCount) {
			throw new RuntimeException("索引不合法");
		}

		return (SubjectItem) this.data.items.get(index);
	}

	public void saveState() {
		savedState = new RankSubjectState(focusArea, selectedIndex,
				scrollOffset,
				(AbsoluteLayout.LayoutParams) shadowView.getLayoutParams(),
				(AbsoluteLayout.LayoutParams) posterLayout.getLayoutParams(),
				(AbsoluteLayout.LayoutParams) focusView.getLayoutParams());
		// The constructor reads this key back only when NavController.isRecovering() holds.
		NavController.putAttribute("_subject_rank_state", savedState);
	}
}
