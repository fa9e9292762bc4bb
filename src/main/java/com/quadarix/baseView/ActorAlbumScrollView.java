/*
 * Shows an actor profile screen inside a vertically scrolling ViewGroup: an inflated header with
 * birthday, hometown, job, up to three honors and a photo, then a paged two-row poster list of the
 * actor's programs, a one-row poster wall for leftover programs, and a short-video list under a
 * "最新资讯" title. Each child is placed absolutely from its RelativeLayout margins, and sections
 * stack downward through contentHeight. D-pad keys go to the child held in focusedView, and page
 * changes are reported to the ScrollPositionListener. Calls run in order: setScrollPageListener,
 * reset and setStatus, then setData, then setShortVideoData. getStatus captures scroll and focus
 * for a later setStatus.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.baseView.detailsPage.actor.ActorRelevanceCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.ActorData;
import com.quadarix.model.ItemBounds;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class ActorAlbumScrollView extends ViewGroup
{
	/**
	 * Computed once when the class loads, so it uses whatever ViewScaler.scale holds at that
	 * moment.
	 */
	private static final int posterGap = (int) (20f * ViewScaler.scale);// 作品列表与海报墙之间的垂直间隔
	private View layoutRoot;
	/**
	 * Told through onRefresh when LEFT is pressed while focus sits in the leftmost column.
	 */
	ActorRelevanceCallback callback;
	private ActorData actorData;
	private View focusFrame;
	/**
	 * The child that receives D-pad keys; it is one of posterList, posterWall or shortVideoList,
	 * or null, and null makes dispatchKeyEvent ignore key presses.
	 */
	View focusedView;
	ImageView focusShade;
	/**
	 * Handed to posterList in setData so that list can report special keys back to this view.
	 */
	private KeyFilter specialKeyCallback;
	ListPosterLayoutView posterList;
	ListPosterLayoutView shortVideoList;
	ListPosterWallView posterWall;
	TextView latestNewsView;
	ScrollPositionListener scrollPageListener;
	/**
	 * Set by setStatus; setData, setShortVideoData and setFocusState read it to restore the page
	 * and focused section.
	 */
	private ActorStatus savedStatus;
	Handler handler;
	Scroller scroller;
	/**
	 * columnCount is 6 or 5 and wallColumns is 4 or 3, depending on shouldAutoFocus; extraOffset
	 * and storedPosition only travel between setStatus and getStatus here.
	 */
	int posterPageCount, shortVideoPageCount, columnCount, wallColumns, extraOffset, storedPosition;
	/**
	 * Negative, so the first section below the header starts 15 scaled pixels above the header's
	 * bottom edge.
	 */
	private int listTopGap = (int) (-15f * ViewScaler.scale);
	/**
	 * Bottom edge of the last section laid out; setShortVideoData stacks its title and list below
	 * it.
	 */
	private int contentHeight = 0;
	/**
	 * totalPages starts at 1 for the header page; each section adds its own pages, and currentPage
	 * is 1-based.
	 */
	int totalPages = 1, currentPage = 1;
	/**
	 * With shouldAutoFocus true, sections grab focus when loaded and the manual focus handling in
	 * releaseFocusAtEdge and setFocusState is skipped. dataLoaded limits applyScaleEffect to the
	 * first setData.
	 */
	private boolean shouldAutoFocus = true, focusRequested, dataLoaded = false;

	public ActorAlbumScrollView(Context context)
	{
		super(context);
		init();
	}

	public ActorAlbumScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * The label is wrapped in a light-grey font tag and the value is appended as is; the caller
	 * parses the result with Html.fromHtml.
	 */
	private String buildHtmlLine(String label, String value)
	{
		return String.format("<font color='#efefef'>%s</font>%s", label, value);
	}

	/**
	 * layoutRoot is inflated once with no parent and stays detached until fillActorInfo adds it.
	 */
	private void init()
	{
		this.specialKeyCallback = new ActorAlbumScrollListener(this);
		this.scroller = new Scroller(this.getContext(), new AccelerateInterpolator());
		this.layoutRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.actor_album_layout, null, false);
	}

	/**
	 * Slides focusFrame from one wall cell to another. fillAfter keeps the frame at the target.
	 * The shade is hidden during the move, and ScrollAnimationListener receives the target x for
	 * when the move ends.
	 */
	final void animateFocusTo(float from_x, float from_y, float to_x, float to_y, int duration)
	{
		Animation animation = new TranslateAnimation(from_x, to_x, from_y, to_y);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setFillAfter(true);

		focusShade.clearAnimation();
		focusShade.setVisibility(View.INVISIBLE);
		animation.setAnimationListener(new ScrollAnimationListener(this, to_x));

		focusFrame.setVisibility(View.VISIBLE);
		focusFrame.startAnimation(animation);
	}

	/**
	 * A positive delta moves to the next page and a negative one to the previous page; the
	 * listener is told before the scroll starts. The scroll starts from the scroller's final Y,
	 * not the current Y, so a call made mid-animation builds on the pending target. Duration in ms
	 * equals the distance, so 300 px takes 300 ms. scrollPageListener must be set.
	 */
	void scrollByDelta(int delta)
	{
		if (delta == 0) return;
		if (delta > 0) scrollPageListener.onPositionChanged(++currentPage, totalPages);
		if (delta < 0) scrollPageListener.onPositionChanged(--currentPage, totalPages);
		if (this.scroller != null)
		{
			this.scroller.startScroll(0, this.scroller.getFinalY(), 0, delta, Math.abs(delta));
			invalidate();
		}
	}

	/**
	 * addViewInLayout with true skips a requestLayout pass. Against an UNSPECIFIED parent spec,
	 * WRAP_CONTENT measures at natural size and a fixed size such as the focus frame's 166 scaled
	 * px becomes EXACTLY.
	 */
	private void addAndMeasureView(View view, ViewGroup.LayoutParams params)
	{
		this.addViewInLayout(view, -1, params, true);
		view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width), getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.height));
	}

	/**
	 * Fades the shade in over 200 ms and keeps it at full opacity afterwards.
	 */
	final void fadeInShade()
	{
		AlphaAnimation shadeAnim = new AlphaAnimation(0.f, 1.f);
		shadeAnim.setDuration(200);
		shadeAnim.setInterpolator(new AccelerateInterpolator());
		shadeAnim.setFillAfter(true);
		focusShade.startAnimation(shadeAnim);
		focusShade.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false, and drops that child's focus, when the focused section's cursor is in its
	 * first column. With columnCount 5, index 10 gives 10 % 5 == 0, so it counts as the edge. The
	 * wall has one row, so only index 0 counts there, and its overlays are hidden too. Returns
	 * true otherwise, and always returns true in auto-focus mode.
	 */
	private boolean releaseFocusAtEdge()
	{
		boolean rtn = true;
		if (shouldAutoFocus) return rtn;
		if ((focusedView != null) && (focusedView == posterList) && (posterList.getFocusIndex() % columnCount == 0))
		{
			posterList.setFocus(false);
			rtn = false;
		}
		else if ((focusedView != null) && (focusedView == shortVideoList) && (shortVideoList.getFocusIndex() % wallColumns == 0))
		{
			shortVideoList.setFocus(false);
			rtn = false;
		}
		else if ((focusedView != null) && (focusedView == posterWall) && (posterWall.getFocusIndex() == 0))
		{
			posterWall.setFocus(false);
			focusShade.clearAnimation();
			focusFrame.clearAnimation();
			focusShade.setVisibility(View.GONE);
			focusFrame.setVisibility(View.GONE);
			rtn = false;
		}
		return rtn;
	}

	/**
	 * 填充明星信息
	 */
	private void fillActorInfo()
	{
		// With no data the header is neither filled nor attached.
		if (actorData == null) return;

		// 出生日期：
		TextView textView = (TextView) layoutRoot.findViewById(R.id.actor_content_birthday);
		textView.setText(Html.fromHtml(buildHtmlLine("出生日期: ", actorData.birthday)));

		// 出生地：
		textView = (TextView) layoutRoot.findViewById(R.id.actor_content_town);
		textView.setText(Html.fromHtml(buildHtmlLine("出生地: ", actorData.hometown)));

		// 职业：
		textView = (TextView) layoutRoot.findViewById(R.id.actor_content_job);
		textView.setText(Html.fromHtml(buildHtmlLine("职业: ", actorData.job)));

		// 获奖:
		for (int i = 0; i < 3; i++)
		{
			// Maps the loop index to one of three fixed prize views; honors beyond the third are
			// not shown.
			switch (i)
			{
			case 0:
				textView = (TextView) layoutRoot.findViewById(R.id.actor_content_prize1);
				break;
			case 1:
				textView = (TextView) layoutRoot.findViewById(R.id.actor_content_prize2);
				break;
			case 2:
				textView = (TextView) layoutRoot.findViewById(R.id.actor_content_prize3);
				break;
			}
			// Slots without an honor are cleared so earlier text does not remain; the cast is
			// needed because honors is read as a raw list.
			if (i < actorData.honors.size()) textView.setText((String) actorData.honors.get(i));
			else textView.setText("");
		}

		// 图片：
		ImageLoadView imageLoadView = (ImageLoadView) layoutRoot.findViewById(R.id.actor_content_title_img);
		// actor_bg_normal is passed as the fallback drawable for the photo.
		imageLoadView.loadImage(actorData.image, R.drawable.actor_bg_normal);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// addViewInLayout requires layoutRoot to have no parent; reset detaches it through
		// removeAllViews.
		this.addViewInLayout(layoutRoot, -1, lp, true);
		// Scales the header only on the first load, because layoutRoot is the same view on every
		// call.
		applyScaleEffect(layoutRoot);
		int itemHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
		int itemWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width);
		layoutRoot.measure(itemWidthSpec, itemHeightSpec);

		// 坐标：
		lp.leftMargin = 35;
		// These margins are unscaled pixels. lp is the header's own params object, so onLayout
		// later reads the same 35/13.
		lp.topMargin = 13;
		int posterHeight = layoutRoot.getMeasuredHeight();
		// setData reads this bottom edge to place the poster list.
		layoutRoot.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + layoutRoot.getMeasuredWidth(), lp.topMargin + posterHeight);
	}

	/**
	 * On focus, the frame moves to the first wall column (28 scaled px) and the shade to 1 scaled
	 * px, and both keep their tops. Both the params margin and layout() are updated, so a later
	 * onLayout places them in the same spot. On unfocus, the wall index goes back to 0 and both
	 * overlays are hidden.
	 */
	final void setExtraVieoFocus(boolean focus)
	{
		posterWall.setFocus(focus);

		if (focus)
		{
			focusFrame.clearAnimation();

			int leftMargin = (int) (28f * ViewScaler.scale);
			((RelativeLayout.LayoutParams) focusFrame.getLayoutParams()).leftMargin = leftMargin;
			focusFrame.layout(leftMargin, focusFrame.getTop(), focusFrame.getMeasuredWidth() + leftMargin, focusFrame.getBottom());

			focusShade.setVisibility(View.INVISIBLE);
			leftMargin = (int) (1f * ViewScaler.scale);
			((RelativeLayout.LayoutParams) focusShade.getLayoutParams()).leftMargin = leftMargin;
			focusShade.layout(leftMargin, focusShade.getTop(), leftMargin + focusShade.getMeasuredWidth(), focusShade.getBottom());

			focusFrame.setVisibility(View.VISIBLE);
			focusShade.setVisibility(View.VISIBLE);
		}
		else
		{
			posterWall.setFocusIndex(0);
			focusFrame.clearAnimation();
			focusShade.clearAnimation();
			focusFrame.setVisibility(View.GONE);
			focusShade.setVisibility(View.GONE);
		}
	}

	/**
	 * Selects an item by voice. The first section that is focused is used, or, with force, the
	 * first one that exists: wall, then poster list, then short videos. On the wall, the frame
	 * animates for 30 ms to the bounds from calcMoveParams before the index is set. Each branch
	 * then schedules an enter key through VoiceExecHelper.
	 */
	public void focusItemAt(int position, boolean force)
	{
		if ((posterWall != null) && (force || (focusedView != null) && (focusedView == posterWall)))
		{
			ItemBounds itemBounds = posterWall.calcMoveParams(position);
			animateFocusTo(itemBounds.fromX, itemBounds.fromY, itemBounds.toX, itemBounds.toY, 30);
			posterWall.setFocusIndex(position);
			VoiceExecHelper.getInstance().scheduleEnterKey();
		}
		else if ((posterList != null) && (force || (focusedView != null) && (focusedView == posterList)))
		{
			this.posterList.setVoiceExec(position);
			VoiceExecHelper.getInstance().scheduleEnterKey();
		}
		else if ((this.shortVideoList != null) && (force || (focusedView != null) && (focusedView == shortVideoList)))
		{
			this.shortVideoList.setVoiceExec(position);
			VoiceExecHelper.getInstance().scheduleEnterKey();
		}
	}

	/**
	 * Skipped after the first setData so that views are not scaled twice.
	 */
	void applyScaleEffect(View view)
	{
		if (!dataLoaded)
		{
			ViewScaler.getInstance(getContext()).scaleView(view);
		}
	}

	/**
	 * focusRequested is stored even when nothing exists yet, so a later setData or
	 * setShortVideoData can grant focus. In manual mode, focus goes to the current child, or if
	 * there is none to the first existing one of posterList, posterWall, shortVideoList, and the
	 * method returns true.
	 */
	public boolean setFocusState(boolean focus)
	{
		boolean rtn = true;
		this.focusRequested = focus;
		if (!shouldAutoFocus)
		{
			if (((focusedView == null) && (posterList != null)) || ((focusedView != null) && (focusedView == posterList)))
			{
				focusedView = posterList;
				posterList.setFocus(focus);
				return rtn;
			}
			if (((focusedView == null) && (posterWall != null)) || ((focusedView != null) && (focusedView == posterWall)))
			{
				focusedView = posterWall;
				posterWall.setFocus(focus);
				if (focus)
				{
					focusShade.setVisibility(View.VISIBLE);
					focusFrame.setVisibility(View.VISIBLE);
					return rtn;
				}

				focusShade.setVisibility(View.GONE);
				focusFrame.setVisibility(View.GONE);
				return rtn;
			}
			if (((focusedView == null) && (shortVideoList != null)) || ((focusedView != null) && (focusedView == shortVideoList)))
			{
				focusedView = shortVideoList;
				shortVideoList.setFocus(focus);
				return rtn;
			}
		}

		// Reached in auto-focus mode or when no section exists; the result is true only if a saved
		// status recorded a focused section (type 1 to 3).
		rtn = ((savedStatus != null) && (savedStatus.type > 0));
		return rtn;
	}

	/**
	 * clearStatus also forgets a pending focus request; the other fields shown are cleared on
	 * every call.
	 */
	public void reset(boolean clearStatus)
	{
		if (clearStatus) focusRequested = false;
		focusedView = null;
		posterList = null;
		posterWall = null;
		shortVideoList = null;
		focusFrame = null;
		focusShade = null;
		posterPageCount = 0;
		extraOffset = 0;
		currentPage = 1;
		totalPages = 1;
		// Both arguments were just zeroed, so the listener receives (0, 0).
		scrollPageListener.onPositionChanged(extraOffset, posterPageCount);
		// The view scroll and the scroller's final Y are both zeroed, because scrollByDelta builds
		// on getFinalY.
		scrollTo(0, 0);
		if (scroller != null)
		{
			scroller.setFinalY(0);
		}
		removeAllViews();
	}

	/**
	 * Uses the same order and focus test as focusItemAt and returns null when no section matches.
	 */
	public ArrayList getVoiceTitles(boolean ignoreFocus)
	{
		ArrayList list = null;
		if ((posterWall != null) && (ignoreFocus || (focusedView != null) && (focusedView == posterWall)))
		{
			list = posterWall.getTitleList();
		}
		else if ((posterList != null) && (ignoreFocus || (focusedView != null) && (focusedView == posterList)))
		{
			list = posterList.getVoiceExecList();
		}
		else if ((shortVideoList != null) && (ignoreFocus || (focusedView != null) && (focusedView == shortVideoList)))
		{
			list = shortVideoList.getVoiceExecList();
		}
		return list;
	}

	/**
	 * 重写父类个方法
	 */
	@Override
	public void computeScroll()
	{
		// While the scroller runs, each frame applies its position and invalidates to get the next
		// frame.
		if (this.scroller.computeScrollOffset())
		{
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			invalidate();
		}
	}

	/**
	 * Up events fall through and return true, so they are consumed. Down events return false when
	 * nothing is focused.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean rtn = true;
		if (event.getAction() != KeyEvent.ACTION_UP)
		{
			if (focusedView == null) return false;
			switch (event.getKeyCode())
			{
			default:
				rtn = false;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Scrolls when the focused child extends below the visible bottom. The new final Y
				// becomes the child's top plus 15 scaled px: top 600, final Y 0, scale 1 gives a
				// delta of 615.
				if (focusedView.getBottom() > getBottom() + scroller.getFinalY())
				{
					scrollByDelta(focusedView.getTop() + (int) (15f * ViewScaler.scale) - scroller.getFinalY());
				}
			// DOWN has no break, so it also lands here and the key goes to the child; both return
			// true whatever the child returns.
			case KeyEvent.KEYCODE_DPAD_UP:
				if (focusedView != null) focusedView.dispatchKeyEvent(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// At the left edge with a callback, the callback refreshes and false is returned
				// so the key leaves this view.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) && !releaseFocusAtEdge() && (callback != null))
				{
					callback.onRefresh();
					return false;
				}
				if (focusedView != null)
				{
					rtn = focusedView.dispatchKeyEvent(event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// On the wall, the focused ProgramItem is posted to the handler as message 0, so
				// setHanlder must have been called; other sections handle the key themselves.
				if ((focusedView == posterWall) && (posterWall != null))
				{
					ProgramItem pItem = posterWall.getData(posterWall.getFocusIndex());
					handler.sendMessage(handler.obtainMessage(0, pItem));
				}
				else if (focusedView != null)
				{
					focusedView.dispatchKeyEvent(event);
				}
				break;
			}
		}
		return rtn;
	}

	/**
	 * type stays 0 when nothing is focused. For the wall, the overlays' params objects are stored,
	 * and setData reuses them to put the overlays back.
	 */
	public ActorStatus getStatus()
	{
		ActorStatus status = new ActorStatus();
		status.scrollY = getScrollY();
		status.currentPage = currentPage;
		status.totalPages = totalPages;
		status.storedPosition = storedPosition;
		status.extraOffset = extraOffset;
		if ((focusedView != null) && (focusedView == posterList))
		{
			// 1: 作品列表
			status.type = 1;
			status.pageCount = posterPageCount;
			status.pageIndex = posterList.getPageIndex();
			status.focusIndex = posterList.getFocusIndex();
		}
		else if ((focusedView != null) && (focusedView == posterWall))
		{
			// 2: 海报墙
			status.type = 2;
			status.focusFrameParams = (RelativeLayout.LayoutParams) focusFrame.getLayoutParams();
			status.focusShadeParams = (RelativeLayout.LayoutParams) focusShade.getLayoutParams();
			status.focusIndex = posterWall.getFocusIndex();
		}
		else if ((focusedView != null) && (focusedView == shortVideoList))
		{
			// 3: 最新资讯
			status.type = 3;
			status.pageCount = shortVideoPageCount;
			status.pageIndex = shortVideoList.getPageIndex();
			status.focusIndex = shortVideoList.getFocusIndex();
		}
		return status;
	}

	/**
	 * Every child must carry RelativeLayout.LayoutParams. Each view added in this class does, and
	 * leftMargin and topMargin give its position.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			int left = lp.leftMargin;
			int top = lp.topMargin;
			view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
		}
	}

	// 测量子视图
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Takes whatever size the parent offers. Children get an UNSPECIFIED spec, so each child's
		// own params decide its size.
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(desiredWidth, desiredHeight);
		int itemHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, LayoutParams.WRAP_CONTENT);
		int itemWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, LayoutParams.WRAP_CONTENT);
		measureChildren(itemWidthSpec, itemHeightSpec);
	}

	public void setCb(ActorRelevanceCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Two rows form a page, so posterMod is 2 * columnCount. A remainder of at most one row goes
	 * to the wall. With 5 columns, 23 programs gives 23 % 10 = 3, so 3 go to the wall and 20 to
	 * the list. With 28, the remainder is 8, so all 28 stay in the list. With 4, all 4 go to the
	 * wall.
	 */
	public void setData(ActorData actorData)
	{
		this.actorData = actorData;
		fillActorInfo();
		this.columnCount = (this.shouldAutoFocus ? 6 : 5);

		List<ProgramItem> posterList = actorData.programs;
		int totalCount = posterList.size();
		int posterMod = 2 * this.columnCount;
		int wallCount = 0;
		if (totalCount % posterMod <= this.columnCount) wallCount = totalCount % posterMod;
		int rawTotalCount = totalCount;
		totalCount -= wallCount;

		RelativeLayout.LayoutParams listLayout;
		// The production title area is hidden when the actor has no programs.
		layoutRoot.findViewById(R.id.relative_production).setVisibility(rawTotalCount <= 0 ? View.INVISIBLE : View.VISIBLE);
		if (totalCount > 0)
		{
			// Created once, with left 0, below the header and shifted by listTopGap; the header
			// must already be laid out.
			if (this.posterList == null)
			{
				this.posterList = new ListPosterLayoutView(getContext());
				this.posterList.applyLayoutType(2, columnCount, 0, "");
				ViewScaler.getInstance(getContext()).scaleView(this.posterList);
				listLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				this.addAndMeasureView(this.posterList, listLayout);
				int viewWidth = this.posterList.getMeasuredWidth();
				int viewHeight = this.posterList.getMeasuredHeight();
				int top = layoutRoot.getBottom() + listTopGap;
				int bottom = top + viewHeight;
				this.contentHeight = bottom;
				listLayout.topMargin = top;
				this.posterList.layout(0, top, viewWidth, bottom);
			}
			// Ceiling division: 20 items at 10 per page gives (19 / 10) + 1 = 2 pages.
			this.posterPageCount = ((totalCount - 1) / (columnCount * 2) + 1);
			this.totalPages += this.posterPageCount;

			int viewCount = Math.min(columnCount * 2, totalCount);
			if (viewCount > posterList.size()) viewCount = posterList.size();
			if (savedStatus != null)
			{
				// The saved page is used only if the list was focused, otherwise page 0. With page
				// 1 and 5 columns, the slice runs from 10 to min(20, totalCount).
				int pageIndex = (savedStatus.type == 1) ? savedStatus.pageIndex : 0;
				int nextIndex = Math.min(pageIndex * (columnCount * 2) + columnCount * 2, totalCount);
				int startIndex = pageIndex * (columnCount * 2);
				if (startIndex < 0 || startIndex >= posterList.size()) startIndex = 0;
				this.posterList.loadShowPage((savedStatus.type == 1) ? savedStatus.focusIndex : 0, pageIndex, this.posterPageCount, posterList.subList(startIndex, nextIndex));
				if (savedStatus.type == 1)
				{
					focusedView = this.posterList;
					this.posterList.setFocus(true);
				}
			}
			else if (shouldAutoFocus || focusRequested)
			{
				// A focused first load uses the first page, clamped to the item count.
				this.posterList.updateShowPage(0, this.posterPageCount, posterList.subList(0, viewCount));
				this.posterList.setFocus(true);
				focusedView = this.posterList;
			}
			else
			{
				this.posterList.updateShowPage(0, this.posterPageCount, posterList.subList(0, viewCount));
			}
			this.posterList.setSpecialKeyEventCallback(this.specialKeyCallback);
			// The scroll listener gets the full count, the wall count and the whole program list.
			this.posterList.setListeners(new ActorAlbumPosterScrollListener(this, rawTotalCount, wallCount, posterList), new SelectProgramForwarder(this));
		}

		if (wallCount > 0)
		{
			// The wall adds a page only below a paged list; on its own it shares the header page.
			if (this.posterPageCount > 0) totalPages += 1;
			if (this.posterWall == null)
			{
				this.posterWall = new ListPosterWallView(getContext());
				this.posterWall.setupGrid(1, columnCount, 0, "");
				ViewScaler.getInstance(getContext()).scaleView(posterWall);
			}
			// The wall holds the last wallCount programs.
			posterWall.setDatas(posterList.subList(rawTotalCount - wallCount, rawTotalCount));
			posterWall.setKeyCallBack(new ActorFocusListener(this));

			listLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.addAndMeasureView(posterWall, listLayout);
			int viewWidth = posterWall.getMeasuredWidth();
			int viewHeight = posterWall.getMeasuredHeight();
			int top, left;
			// The wall sits posterGap below the list, or at a fixed 324 scaled px plus listTopGap
			// when there is no list.
			if (this.posterList != null)
			{
				top = this.posterList.getBottom() + posterGap;
			}
			else
			{
				top = (int) (324f * ViewScaler.scale) + listTopGap;
			}
			int bottom = top + viewHeight;
			this.contentHeight = bottom;
			listLayout.topMargin = top;
			left = (int) (28f * ViewScaler.scale);
			listLayout.leftMargin = left;
			this.posterWall.layout(left, top, left + viewWidth, bottom);

			RelativeLayout.LayoutParams shadeParams = null, frameParams = null;
			// Params saved from a focused wall put the overlays back where they were.
			if (savedStatus != null)
			{
				shadeParams = savedStatus.focusShadeParams;
				frameParams = savedStatus.focusFrameParams;
			}
			focusShade = new ImageView(getContext());
			focusShade.setScaleType(ImageView.ScaleType.FIT_XY);
			focusShade.setBackgroundResource(R.drawable.universal_poster_shade_selectfocus);
			if (shadeParams == null)
			{
				// Default shade is 220x310 scaled, starts 28 scaled px above the wall and stays
				// hidden until the wall gets focus.
				shadeParams = new RelativeLayout.LayoutParams((int) (220f * ViewScaler.scale), (int) (310f * ViewScaler.scale));
				shadeParams.leftMargin = 1;
				shadeParams.topMargin = top - (int) (28f * ViewScaler.scale);
				focusShade.setVisibility(View.GONE);
			}
			addAndMeasureView(focusShade, shadeParams);
			focusShade.layout(shadeParams.leftMargin, shadeParams.topMargin, shadeParams.leftMargin + focusShade.getMeasuredWidth(), shadeParams.topMargin + focusShade.getMeasuredHeight());

			focusFrame = new PosterFocusView(getContext());
			if (frameParams == null)
			{
				// Default frame is 166x250 scaled and aligned with the first wall cell.
				frameParams = new RelativeLayout.LayoutParams((int) (166f * ViewScaler.scale), (int) (250f * ViewScaler.scale));
				focusFrame.setLayoutParams(frameParams);
				focusFrame.setVisibility(View.GONE);
				frameParams.leftMargin = (int) (28f * ViewScaler.scale);
				frameParams.topMargin = top - (int) (1f * ViewScaler.scale);
			}
			addAndMeasureView(focusFrame, frameParams);
			focusFrame.layout(frameParams.leftMargin, frameParams.topMargin, frameParams.leftMargin + focusFrame.getMeasuredWidth(), frameParams.topMargin + focusFrame.getMeasuredHeight());
			// && binds tighter than ||: the wall gets focus if it was saved as focused, or if
			// there is no poster list and focus is wanted.
			if ((savedStatus != null && savedStatus.type == 2) || this.posterList == null && (shouldAutoFocus || focusRequested))
			{
				focusedView = posterWall;
				setExtraVieoFocus(true);
			}
		}
		if (!dataLoaded) dataLoaded = true;
	}

	/**
	 * Receives the program chosen with CENTER on the wall.
	 */
	public void setHanlder(Handler handler)
	{
		this.handler = handler;
	}

	public void setScrollPageListener(ScrollPositionListener listener)
	{
		this.scrollPageListener = listener;
	}

	public void setShortVideoData(ArrayList items)
	{
		// With no short videos, the listener still gets the page total counted so far.
		if (items == null || items.isEmpty())
		{
			scrollPageListener.onPositionChanged(currentPage, totalPages);
			return;
		}
		if (this.posterList == null && this.posterWall == null)
		{
			// With no other section, the list starts at a fixed 250 scaled px plus listTopGap.
			contentHeight = listTopGap + (int) (250f * ViewScaler.scale);
		}
		int totalCount = items.size();

		latestNewsView = new TextView(getContext());
		latestNewsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30f * ViewScaler.scale));
		latestNewsView.setText("最新资讯");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addAndMeasureView(latestNewsView, params);
		int width = latestNewsView.getMeasuredWidth();
		int height = latestNewsView.getMeasuredHeight();
		int right = width;
		// The title sits 15 scaled px below contentHeight, and contentHeight then ends 5 scaled px
		// above the title's bottom. At scale 1, contentHeight 700 and title height 40 give top
		// 715, bottom 755 and a new contentHeight of 750.
		int bottom = contentHeight + height + (int) (15f * ViewScaler.scale);
		params.leftMargin = (int) (30f * ViewScaler.scale);
		params.topMargin = contentHeight + (int) (15f * ViewScaler.scale);
		latestNewsView.layout(params.leftMargin, params.topMargin, params.leftMargin + right, bottom);
		contentHeight = bottom - (int) (5f * ViewScaler.scale);

		// Built only once; later calls add a title but reuse the existing list.
		if (this.shortVideoList == null)
		{
			this.shortVideoList = new ListPosterLayoutView(getContext());
			this.wallColumns = (this.shouldAutoFocus ? 4 : 3);
			shortVideoList.updateWallsSelection(260, 240);
			this.shortVideoList.applyLayoutType(2, wallColumns, 1, "");
			ViewScaler.getInstance(getContext()).scaleView(this.shortVideoList);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.addAndMeasureView(this.shortVideoList, layoutParams);
			int viewWidth = this.shortVideoList.getMeasuredWidth();
			int viewHeight = this.shortVideoList.getMeasuredHeight();
			int top = contentHeight;
			int listBottom = contentHeight + viewHeight;
			layoutParams.topMargin = top;
			this.shortVideoList.layout(0, top, viewWidth, listBottom);
			// Pages of two rows: 7 items in 3 columns gives (6 / 6) + 1 = 2 pages.
			shortVideoPageCount = ((totalCount - 1) / (wallColumns * 2) + 1);
			totalPages += shortVideoPageCount;
			int itemCount = Math.min(wallColumns * 2, totalCount);
			if (savedStatus != null && savedStatus.type == 3)
			{
				int nextIndex = Math.min(savedStatus.pageIndex * (wallColumns * 2) + wallColumns * 2, totalCount);
				// Restores the saved page and focus when short videos were focused; page 1 with 3
				// columns covers items 6 up to min(12, totalCount).
				this.shortVideoList.loadShowPage(savedStatus.focusIndex, savedStatus.pageIndex, shortVideoPageCount, items.subList(savedStatus.pageIndex * (wallColumns * 2), nextIndex));
			}
			else
			{
				this.shortVideoList.updateShowPage(0, shortVideoPageCount, items.subList(0, itemCount));
			}
			this.shortVideoList.setListeners(new ActorAlbumShortVideoScrollListener(this, totalCount, items), new ActorAlbumSelectListener(this));
			// Takes focus when it is the only section and focus is wanted, or when it was saved as
			// focused.
			if (this.posterList == null && this.posterWall == null && (shouldAutoFocus || focusRequested) || (savedStatus != null && savedStatus.type == 3))
			{
				focusedView = shortVideoList;
				this.shortVideoList.setFocus(true);
			}
		}
		scrollPageListener.onPositionChanged(currentPage, totalPages);
	}

	/**
	 * Must be called before setData and setShortVideoData, because they choose the column counts
	 * from it.
	 */
	public void setShouldAutoFocus(boolean autoFocus)
	{
		this.shouldAutoFocus = autoFocus;
	}

	/**
	 * Call before setData. It resets totalPages to 1 so the sections can recount, sets the
	 * scroller's final Y so scrollByDelta continues from the restored offset, and shows the saved
	 * total to the listener in the meantime. A null status resets only the page number.
	 */
	public void setStatus(ActorStatus status)
	{
		this.savedStatus = status;
		this.posterPageCount = 0;
		this.extraOffset = 0;
		if (status != null)
		{
			scrollTo(0, status.scrollY);
			scroller.setFinalY(status.scrollY);
			currentPage = status.currentPage;
			storedPosition = status.storedPosition;
			extraOffset = status.extraOffset;
			scrollPageListener.onPositionChanged(currentPage, status.totalPages);
		}
		else
		{
			currentPage = 1;
		}
		totalPages = 1;
	}

}
