/*
 * Builds one scrolling line of tag views from a ListAdapter and moves a focus cursor along it with
 * the D-pad. On refresh, addItems measures every adapter view and createItemParams places the
 * items end to end, storing each rectangle in itemRects; params.active selects horizontal,
 * otherwise vertical. Key events go to moveForward, moveBackward or confirmSelection. moveFocusTo
 * either moves the focus box inside the viewport or calls scrollToRect, which changes offset.
 * Vertical moves are reported to the SelectionListener. params must be set before setAdapter or
 * refresh, since refresh reads params.active even without an adapter.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ItemBounds;
import com.quadarix.util.CursorState;
import com.quadarix.util.IndexedCache;
import com.quadarix.util.Marker;
import com.dralavan.moa.R;

import java.util.HashMap;
import java.util.Map;

public class TagLineView extends AbsoluteLayout {
	private int viewWidth;
	private ListAdapter adapter;// listview 适配器对象
	private BaseRelativeLayout tagContainer; //tag的容器
	private LinearLayout focusContainer;
	/**
	 * Supplies the direction flag active, the item gap pageIndex, the animation durations total
	 * and pageSize, and cursorRow/cursorCol as a fixed measured size.
	 */
	private CursorState params; // 游标状态对象
	private DataSetObserver observer;  // 数据集监听对象
	private int focusIndex; // 焦点游标
	/**
	 * Maps each item index (Integer) to its Rect in tagContainer coordinates; createItemParams
	 * fills it and clearItems empties it.
	 */
	private Map itemRects; //相对于容器的矩形
	private int contentWidth; //容器的宽度
	private View focusView; //焦点view
	private int contentHeight; //容器的高度
	private int viewHeight; //控件的高度
	/**
	 * Holds the adapter views under the same indexes as itemRects. setFocus and setSelectIndex
	 * cast them to TagTextView, so the adapter must return that type.
	 */
	private IndexedCache viewList; //缓存的标签view
	/**
	 * Window position of item 0, cached by fillOriginPosition; -1 in both fields means it has not
	 * been read yet.
	 */
	private int cachedX;
	private int cachedY;
	private SelectionListener scrollListener = null; //滑动监听对象
	/**
	 * Passed back as the first argument of every onItemChanged call.
	 */
	private int listenerType; //监听的类型
	private String logTag;
	/**
	 * Vertical mode only. Each vertical scroll in scrollToRect sets it equal to offset, and
	 * moveFocusTo subtracts it from item tops before notifying the listener.
	 */
	private int downGap; //距离相对于容器的底边 的距离
	private Animation.AnimationListener animationListener;
	private Marker itemClickListener;
	/**
	 * The cursor position before the last move; when the line regains focus, the item at this
	 * index is the one restyled back to normal or selected.
	 */
	private int prevFocusIndex = 0;
	private int selectIndex = 0;
	private int savedIndex = 0;
	private boolean focused = false;
	/**
	 * Scroll distance in pixels along the active axis. tagContainer sits at -offset, and an item's
	 * viewport coordinate is its rect coordinate minus offset.
	 */
	private int offset = 0;
	/**
	 * Set true whenever animateTranslation starts a run; read through getAnimationRunning.
	 */
	boolean animating;

	/**
	 * All three framework constructors set the same defaults before initLayout; only the
	 * CursorState constructor also sets params and builds the items.
	 */
	public TagLineView(Context context) {
		super(context);
		this.scrollListener = null;
		this.logTag = "TagLineView";
		this.downGap = 0;
		this.cachedX = -1;
		this.cachedY = -1;
		this.listenerType = -1;
		this.animationListener = new TagLineAnimListener(this);
		this.focusIndex = 0;
		initLayout(); //初始化 布局

	}

	public TagLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scrollListener = null;
		this.logTag = "TagLineView";
		this.downGap = 0;
		this.cachedX = -1;
		this.cachedY = -1;
		this.listenerType = -1;
		this.animationListener = new TagLineAnimListener(this);
		this.focusIndex = 0;
		initLayout();

	}

	public TagLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.scrollListener = null;
		this.logTag = "TagLineView";
		this.downGap = 0;
		this.cachedX = -1;
		this.cachedY = -1;
		this.listenerType = -1;
		this.animationListener = new TagLineAnimListener(this);
		this.focusIndex = 0;
		initLayout();

	}

	public TagLineView(Context context, CursorState params) {
		this(context);
		setParams(params);
	}


	// 根据索引创建item view的位置
	private RelativeLayout.LayoutParams createItemParams(int idx, int width, int height) {
		// Items go end to end with params.pageIndex pixels between them, and the cross-axis size
		// comes from the last item placed. Example, horizontal with pageIndex 10 and width 98:
		// item 0 gets Rect(0..98) and contentWidth becomes 108; item 1 gets Rect(108..206) and
		// contentWidth becomes 216, a total that includes one trailing gap.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		if (this.params.active) {  //水平方向上滚动
			contentHeight = height;  //容器的高度 为标签的高度

			params.setMargins(contentWidth, 0, 0, 0);
			itemRects.put(idx, new Rect(contentWidth, 0, contentWidth + width, height));
			contentWidth += width + this.params.pageIndex;

		} else { //垂直方向上滚动
			contentWidth = width;

			params.setMargins(0, contentHeight, 0, 0);
			itemRects.put(idx, new Rect(0, contentHeight, width, contentHeight + height));
			contentHeight += height + this.params.pageIndex;

		}

		return params;
	}

	// 滚动到指定控件 从from view 到 to view 的控件
	private void scrollToRect(Rect from, Rect to) {
		// Horizontal: moving right aligns the target's left edge with the viewport's left edge,
		// clamped so offset never exceeds contentWidth - viewWidth. Moving left aligns the
		// target's right edge with the viewport's right edge, clamped at 0. Example with viewWidth
		// 400 and contentWidth 1000: a target at left 540 gives offset 540, and one at left 700
		// gives 600.
		int oldOffset = offset;
		if (params.active) {  //如果为水平方向
			if (from.left < to.left) {  //根据from 和to  view 的 left坐标偏移值 判断左右方向
				if (to.left + viewWidth > contentWidth)  //如果to view的左边+控件的宽度  > 容器的宽度
				{
					offset = contentWidth - viewWidth;
				} else {
					offset = to.left;
				}
			} else { //左右方向
				if (to.right < viewWidth) {
					offset = 0;
				} else {
					offset = to.right - viewWidth;
				}
			}
			//设置容器的矩阵
			tagContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, -offset, 0));
			//设置焦点标签容器的矩阵
			focusContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(to.width(), to.height(), to.left - offset, to.top));

			// The layout params already hold the final positions, so each animation starts from
			// the old on-screen position as a delta and runs to 0. The focus box starts where the
			// source item appeared under the old offset.
			int translation = offset - oldOffset;
			animateTranslation(tagContainer, params.total, translation, 0);
			animateTranslation(focusContainer, params.total, from.left - oldOffset - (to.left - offset), from.top - to.top);

		} else { //如果为垂直方向
			// Vertical scrolling moves only tagContainer; the focus position goes to the listener
			// as ItemBounds, with code 3 for a downward move and code 1 otherwise.
			int realDownGap; //在向下滑动时 要额外加的偏移量
			int translation; //偏移量
			if (from.top < to.top) { //向下方向
				// Example with viewHeight 300 and contentHeight 500: a target at top 260 clamps
				// offset to 200, so realDownGap is 60 and translation is from.top - 200.
				if (to.top + viewHeight > contentHeight) { //如果to view的顶部+控件的高度>容器的高度  即滑动到最底部
					offset = contentHeight - viewHeight;
					realDownGap = to.top - offset;
					downGap = offset;
					translation = from.top - offset;//需要滑动的距离
				} else {
					downGap = offset = to.top;
					realDownGap = 0;
					translation = 0;
				}

				if (scrollListener != null) {
					scrollListener.onItemChanged(listenerType, 3, new ItemBounds(0, translation, 0, realDownGap));
				}

			} else if (to.bottom < viewHeight) { //即上下方向（滑动到顶部）
				realDownGap = downGap = offset = 0;
				translation = to.top;
				int fromTranslation = 0;
				if (from.top < viewHeight)
					fromTranslation = from.top;

				if (scrollListener != null) {
					scrollListener.onItemChanged(listenerType, 1, new ItemBounds(0, fromTranslation, 0, translation));
				}

			} else {
				// Otherwise the target's bottom edge is aligned with the viewport's bottom edge.
				offset = to.bottom - viewHeight;
				realDownGap = downGap = to.bottom - viewHeight;
				translation = to.top - offset;
				if (scrollListener != null) {
					scrollListener.onItemChanged(listenerType, 1, new ItemBounds(0, 0, 0, translation));
				}
			}

			tagContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, 0, -offset));
			animateTranslation(tagContainer, params.total, 0, offset - oldOffset);
		}
	}

	// 启动 动画的移动
	private void animateTranslation(View animatedView, int duration, int fromXDelta, int fromYDelta) {
		// The run goes from the given delta back to 0 with a linear interpolator, and the shared
		// animationListener is attached to every run.
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, 0, fromYDelta, 0);
		//标记动画正在运行
		animating = true;
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(animationListener);
		translateAnimation.setInterpolator(new LinearInterpolator());
		animatedView.startAnimation(translateAnimation);
	}

	private void moveFocusTo(int fromIdx, int toIdx) {
		// Both indexes must already be laid out in itemRects. The target is tested in viewport
		// coordinates, meaning its rect minus offset.
		Rect from = (Rect) itemRects.get(Integer.valueOf(fromIdx));
		Rect to = (Rect) itemRects.get(Integer.valueOf(toIdx));
		if (params.active) {// 水平方向
			int toLeft = to.left - offset;
			int toRight = to.right - offset;
			// 如果标签没有在控件的范围内，则滚动到to rect
			if (toLeft < 0 || toRight > viewWidth) {
				scrollToRect(from, to);
			} else {  //如果在可视范围内 则直接移动焦点view
				//定义焦点View容器 的参数
				AbsoluteLayout.LayoutParams focusParams = new AbsoluteLayout.LayoutParams(to.width(), to.height(), toLeft, to.top);
				// The target is inside the viewport, so nothing scrolls: the focus box jumps to
				// the target and slides in from the source, timed by params.pageSize rather than
				// params.total.
				focusContainer.setLayoutParams(focusParams);
				int xDelta = from.left - to.left;  //计算左右方向的偏移量
				int yDelta = from.top - to.top; //计算上下方向的偏移量
				//动画移动
				animateTranslation(focusContainer, params.pageSize, xDelta, yDelta);
			}
		} else {  //垂直方向
			int toTop = to.top - offset;
			int toBottom = to.bottom - offset;
			//如果to view超出可视范围 则滚动到to rect
			if (toTop < 0 || toBottom > viewHeight) {
				scrollToRect(from, to);
			} else if (scrollListener != null) {
				// In vertical mode nothing moves locally; the listener gets both rects shifted by
				// downGap into viewport terms.
				scrollListener.onItemChanged(listenerType, 3, new ItemBounds(from.left, from.top - downGap, to.left, to.top - downGap));
			}
		}
	}

	// 向右或向下移动
	private boolean moveForward(int action) {
		// Handles both DOWN and RIGHT. Only ACTION_DOWN moves the cursor, and other actions return
		// true, so the key release is consumed as well. At the last item it returns false so the
		// key can pass to another view.
		boolean handled = true;
		if (KeyEvent.ACTION_DOWN == action) {
			//如果数据源为空 或者数据源的数量为0 或者 焦点索引+1 >= 数据源的数量
			if (adapter == null || adapter.getCount() == 0 || focusIndex + 1 >= adapter.getCount()) {
				handled = false; //当前的事件未处理
			} else {
				prevFocusIndex = focusIndex;
				++focusIndex; //游标向下一个移动
				moveFocusTo(prevFocusIndex, focusIndex); //移动 移动到哪个索引
			}
		}
		return handled;
	}

	// 创建并添加所有标签view
	private void addItems() {
		// Each view is measured with UNSPECIFIED specs, so its own measured size decides its slot.
		// null is passed as the convert view on every refresh.
		int count = adapter.getCount(); //标签数量
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); //测量规则
		for (int i = 0; i < count; ++i) {
			View view = adapter.getView(i, null, tagContainer);//根据索引 获取对应的view
			view.measure(spec, spec); //测量view的宽度和高度
			viewList.put(i, view); //保存到缓存列表中
			tagContainer.addView(view, createItemParams(i, view.getMeasuredWidth(), view.getMeasuredHeight()));
		}
	}

	//向左或向上移动
	private boolean moveBackward(int action) {
		// At index 0 the listener is told with code 1 and null bounds, and false is returned so
		// the key can leave the line.
		boolean handled = true;
		if (KeyEvent.ACTION_DOWN == action) {
			if (adapter == null || adapter.getCount() == 0) {
				handled = false;
			} else if (focusIndex - 1 >= 0) {
				prevFocusIndex = focusIndex;
				--focusIndex;
				moveFocusTo(prevFocusIndex, focusIndex);
			} else {
				if (scrollListener != null) {
					scrollListener.onItemChanged(listenerType, 1, (ItemBounds) null);
				}

				handled = false;
			}
		}
		return handled;
	}

	//初始化标签布局
	private void initLayout() {
		// The order of addView matters: focusContainer is added after tagContainer, so the focus
		// box draws above the tags.
		resetState();  //重置状态
		Context context = getContext();
		tagContainer = new BaseRelativeLayout(context);  //定义标签容器
		addView(tagContainer);
		focusContainer = new LinearLayout(context);
		focusContainer.setVisibility(View.INVISIBLE);  // 设置焦点容器不可见
		addView(focusContainer);
		observer = new TagLineObserver(this);  //数据集监听对象
		itemRects = new HashMap();   // 初始化item矩形 map集合
		viewList = new IndexedCache();  //初始化标签view缓存
	}

//  判断按键事件是否为导航键， 结合 水平/垂直 方向上移动 和不同方向的按键keycode
	private boolean isNavigationKey(int keyCode) {
		// Example: a horizontal line accepts LEFT, RIGHT and CENTER, and a vertical line accepts
		// UP, DOWN and CENTER; every other key returns false.
		boolean nav = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_UP:
				if (params.active) {
					nav = false;
				}

				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (!params.active) {
					nav = false;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				break;
			default:
				nav = false;
		}

		return nav;
	}

	//清除列表项
	private void clearItems() {
		tagContainer.removeAllViews();
		viewList.clear();
		itemRects.clear();
	}

	//选中标签
	private void confirmSelection(int action) {
		// Selection happens only on key down; the listener then gets code 4 and no bounds.
		if (action == KeyEvent.ACTION_DOWN) {
			setSelectIndex(focusIndex);
			if (scrollListener != null) {
				scrollListener.onItemChanged(listenerType, 4, (ItemBounds) null);
			}
		}
	}

	// 刷新标签控件
	final void refresh() {
		// resetState sets focusIndex to -1 and zeroes the content sizes before addItems rebuilds
		// them. With items, the cursor goes to item 0, the focus box is placed over it in viewport
		// coordinates, and item 0 requests focus only if this view already has focus. With no
		// items the focus box becomes zero-sized.
		resetState();  //重置状态
		clearItems(); //清空标签列表
		if (adapter == null || adapter.getCount() == 0) {
			focusContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		} else {
			addItems(); //添加item view
			Rect focusRect = (Rect) itemRects.get(Integer.valueOf(0));
			focusContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(focusRect.width(), focusRect.height(),
					params.active ? focusRect.left - offset : focusRect.left,
					params.active ? focusRect.top : focusRect.top - offset));
			focusIndex = 0;
			focusView = (View) viewList.get(focusIndex);
			if (hasFocus()) {
				focusView.requestFocus();
			}
		}

		if (params.active) {  //水平方向
			tagContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, -offset, 0));
		} else {
			tagContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, 0, -offset));
		}

		requestLayout();
	}

	/**
	 * A partly visible item counts as visible; it is hidden only when it lies wholly past either
	 * viewport edge. Example with viewWidth 400 and offset 100: Rect(450..548) is visible, while
	 * Rect(510..608) is not.
	 */
	private boolean isItemVisible(int idx) {
		Rect rect = (Rect) itemRects.get(Integer.valueOf(idx));
		if (params.active) {
			if (rect.left > viewWidth + offset || rect.right < offset) {
				return false;
			}
		} else if (rect.top > viewHeight + offset || rect.bottom < offset) {
			return false;
		}
		return true;
	}

	// 重置 控件的状态
	private void resetState() {
		if (focusView != null) {
			focusView.clearFocus();
		}
		focusView = null;
		focusIndex = -1;
		contentWidth = 0;  //容器的宽度
		contentHeight = 0;  //容器的高度
	}

	//根据索引判断当前标签 在当前视图的那个部位
	public int getIndexAt(int index) {
		// Returns the viewport slot the item occupies, counted in item sizes, or -1 when it is
		// hidden. Example: a view 98 wide whose left is 216, with offset 108, gives (216 - 108) /
		// 98 = 1.
		Rect rect = (Rect) itemRects.get(Integer.valueOf(index));
		if (!this.isItemVisible(index)) {
			return -1;
		} else {
			View view = (View) viewList.get(index);
			if (params.active) {
				int viewWidth = rect.right - rect.left;
				int viewLeft = view.getLeft();
				return (viewLeft - offset) / viewWidth;
			} else {
				int viewHeight = rect.bottom - rect.top;
				int viewTop = view.getTop();
				return (viewTop - offset) / viewHeight;
			}
		}
	}
	/**
	 * Changes the scroll state without moving any view; the next move starts from these values.
	 */
	public void setOffsetAndGap(int newOffset, int gap) {
		offset = newOffset;
		downGap = gap;
	}

	public void setScrollListener(int type, SelectionListener listener) {
		listenerType = type;
		scrollListener = listener;
	}

	/**
	 * Writes the position of item 0 relative to tagContainer, not the window.
	 */
	public void fillFirstItemPosition(AbsoluteLayout.LayoutParams outParams) {
		View view = (View) viewList.get(0);
		outParams.x = view.getLeft();
		outParams.y = view.getTop();
	}

	/**
	 * false copies prevFocusIndex into savedIndex, and true copies it back.
	 */
	public void toggleSavedFocus(boolean restore) {
		if (restore) {
			prevFocusIndex = savedIndex;
		} else {
			savedIndex = prevFocusIndex;
		}

	}

	public boolean isAtStart() {
		return offset == 0;
	}

	public void setFocusIndexAt(int index) {
		prevFocusIndex = focusIndex;  //标签索引移动到指定位置
		focusIndex = index;
		moveFocusTo(prevFocusIndex, index);
	}

	/**
	 * Writes the window position of item 0, read on the first call and reused afterwards.
	 */
	public void fillOriginPosition(AbsoluteLayout.LayoutParams params) {
		if (cachedX == -1 && cachedY == -1) {
			View view = (View) viewList.get(0);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			cachedX = location[0];
			cachedY = location[1];
		}

		params.x = cachedX;
		params.y = cachedY;
	}

	//是否到了底部
	public boolean isAtEnd() {
		// True only when offset equals exactly content size minus viewport size, the value
		// scrollToRect clamps to at the far end.
		boolean ret = true;
		if (params.active) {
			if (contentWidth != viewWidth + offset) {
				ret = false;
			}
		} else if (contentHeight != viewHeight + offset) {
			ret = false;
		}
		return ret;

	}

	// 释放适配器
	public void releaseAdapter() {
		// Detaches the observer and drops both listeners, but the tag views already built stay in
		// place.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = null;
		scrollListener = null;
		itemClickListener = null;
	}


	public void fillFocusPosition(AbsoluteLayout.LayoutParams params) {
		// Unlike fillOriginPosition, this reads the window location afresh on every call;
		// focusIndex must point to a built item.
		View view = (View) viewList.get(focusIndex);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		params.x = location[0];
		params.y = location[1];
	}



	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The focused tag sees the event first, and navigation runs only when there is no focused
		// tag or it declines the event. Keys that are not navigation keys for this direction
		// return false, and super is never called.
		boolean handled = true;
		// 判断当前焦点view 是否存在 并且不能转发keyEvent事件
		if (focusView == null || !focusView.dispatchKeyEvent(event)) {
			int keyCode = event.getKeyCode();
			// 判断按键事件是否为导航键
			if (isNavigationKey(keyCode)) {
				int keyAction = event.getAction();
				// 判断按键的类型 （向右 or 向下 or 向左 or 向上 or 中间）
				if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					handled = moveForward(keyAction);
				} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_UP == keyCode) {
					handled = moveBackward(keyAction);
				} else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
					confirmSelection(keyAction);
				}
			} else {
				handled = false;
			}
		}

		return handled;
	}

	// 获取适配器对象
	public ListAdapter getAdapter() {
		return adapter;
	}

	// 获取动画是否在运行的状态
	public boolean getAnimationRunning() {
		return animating;
	}

	public int getDownGap() {
		return downGap;
	}

	// 获取焦点游标
	public int getFocusIndex() {
		return focusIndex;
	}

	// 获取偏移量
	public int getOffset() {
		return offset;
	}

	// 获取选中的游标
	public int getSelectIndex() {
		return selectIndex;
	}

	// 根据选中索引判断当前的索引在当前视图中是否可见
	public boolean getSelectIsVisibility() {
		return isItemVisible(selectIndex);
	}

	// 在标签容器发生变化时 对参数viewWidth，viewHeight 赋值
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// viewWidth and viewHeight are the viewport size used by all scroll calculations; they are
		// updated only when the bounds change.
		if (changed) {
			viewWidth = r - l;
			viewHeight = b - t;
		}

		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When neither value is -1, params.cursorRow becomes the measured width and
		// params.cursorCol the measured height, replacing the size super computed.
		if (params != null && (-1 != params.cursorRow) && (-1 != params.cursorCol)) {
			setMeasuredDimension(params.cursorRow, params.cursorCol);
		}

	}

	// 设置适配器
	public void setAdapter(ListAdapter lisAdapter) {
		//如果适配器不为空
		if (adapter != null) {
			// Setting an equal adapter again does nothing. Otherwise the observer moves to the new
			// adapter and the line is rebuilt, even when the new adapter is null.
			if (adapter.equals(lisAdapter)) {
				return;
			}

			adapter.unregisterDataSetObserver(observer);//先取消监听
		}

		adapter = lisAdapter;  //重新设置adater
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}

		refresh();
	}

	// 设置焦点
	public void setFocus(boolean focus) {
		// On gain, nothing happens if no items are built. Otherwise the prevFocusIndex item
		// returns to the selected or normal color at size 26, and the focusIndex item gets the
		// focus color at size 28. On loss, only the focusIndex item is restyled.
		View view = null;
		if (focus) {
			if (viewList.keys().size() <= 0) {
				return;
			}

			// 获取之前的焦点view
			view = (View) viewList.get(prevFocusIndex);
			View currentView = (View) viewList.get(focusIndex);
			if (this.selectIndex == prevFocusIndex) { // 如果选中的游标 就是之前保存的焦点游标
				((TagTextView) view).setTextColor(this.getResources().getColor(R.color.color_tag_select));  // 选中标签的颜色
				((TagTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.getInstance(this.getContext()).scaleUniform(26));
			} else {  //如果不是，将之前的view设置为普通的颜色
				((TagTextView) view).setTextColor(this.getResources().getColor(R.color.color_tag_normal));
				((TagTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.getInstance(this.getContext()).scaleUniform(26));
			}

			((TagTextView) currentView).setTextColor(this.getResources().getColor(R.color.color_tag_focus));
			((TagTextView) currentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.getInstance(this.getContext()).scaleUniform(28));
		} else {  //失去焦点时 根据是否选中恢复当前焦点标签的颜色
			if (selectIndex == focusIndex) {  //如果选中游标就是焦点游标
				view = (View) viewList.get(focusIndex);
				((TagTextView) view).setTextColor(this.getResources().getColor(R.color.color_tag_select));
			} else {
				view = (View) viewList.get(focusIndex);
				((TagTextView) view).setTextColor(this.getResources().getColor(R.color.color_tag_normal));
			}

			((TagTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.getInstance(this.getContext()).scaleUniform(26));
		}

		focused = focus;
	}

	// 设置焦点游标的位置
	public void setFocusIndex(int index) {
		// Moves the cursor without scrolling or restyling, unlike setFocusIndexAt.
		focusIndex = index;
	}

	//设置焦点view
	public void setFocuseView(View view) {
		// Replaces the focus box's content with the given view at wrap-content size.
		focusContainer.removeAllViews();
		focusContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnItemViewClickListener(Marker marker) {
		itemClickListener = marker;
	}

	public void setParams(CursorState cursorState) {
		params = cursorState;
		refresh();
	}

	public void setSelectIndex(int index) {
		// The old selection is reset to normal before the new one is colored. prevFocusIndex,
		// focusIndex and selectIndex then all jump to index without any scrolling.
		if (viewList.keys().size() > 0) {
			((TagTextView) viewList.get(selectIndex)).setTextColor(getResources().getColor(R.color.color_tag_normal));  //老的标签 改为普通的
			View view = (View) viewList.get(index);  // 获取当前的view

			if (index == focusIndex && focused) {
				((TagTextView) view).setTextColor(getResources().getColor(R.color.color_tag_focus));
			} else {
				((TagTextView) view).setTextColor(getResources().getColor(R.color.color_tag_select));
			}

			prevFocusIndex = index;
			focusIndex = index;
			selectIndex = index;
		}

	}
}
