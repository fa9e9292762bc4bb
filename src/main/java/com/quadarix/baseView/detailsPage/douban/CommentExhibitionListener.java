/*
 * Shows a vertically scrolling list of comment items inside an ExhibitionView and moves a
 * highlight between them with the up and down keys. The constructor measures every comment once to
 * fix each item's absolute position and the total content height. onAttach adds a highlight image
 * and an item container to the host, and a non-zero size from onAttach or onViewSizeChanged lays
 * the list out from the top. Key presses go through changePage, which scrolls the container when
 * the new item leaves the visible window, returns views that left the window to the ReusePool and
 * fills in newly visible items.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DoubanCommentDimens;
import com.quadarix.live.support.ExhibitionListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.TagInfo;
import com.dralavan.moa.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentExhibitionListener implements ExhibitionListener {

	/**
	 * Stored from the host only so that onViewSizeChanged can tell whether anything changed.
	 */
	private int scrollX;
	private Context context;
	private List comments;
	/**
	 * Height of the visible window; 0 until the host reports a size.
	 */
	private int visibleHeight;
	/**
	 * Current content offset; the container is placed at y = -scrollY and the highlight is shifted
	 * up by the same amount.
	 */
	private int scrollY;
	/**
	 * Full content height: firstCommentY, all item heights and gaps, plus highlightExtraBottom
	 * below the last item.
	 */
	private int totalHeight;
	/**
	 * Width shared by the container and the highlight: commentX + commentWidth +
	 * commentPaddingRight.
	 */
	private int itemWidth;
	private int itemCount;
	private int currentIndex;
	/**
	 * Whether the host is focused; controls highlight visibility and whether the current item uses
	 * its bright text.
	 */
	private boolean active;
	/**
	 * Becomes true once a size has been received, after which only real size changes trigger a
	 * relayout.
	 */
	private boolean initialized;
	private AbsoluteLayout container;
	private ExhibitionView exhibition;
	private ImageView background;
	private ReusePool viewPool;
	/**
	 * One entry per comment, filled in buildItemLayout and read by every scroll, visibility and
	 * highlight calculation.
	 */
	private AbsoluteLayout.LayoutParams[] itemLayoutParams;
	private DoubanCommentView commentView;

	/**
	 * resetLayout reads entry 0 of the layout table, so the list needs at least one comment;
	 * ViewCommentLoadListener only builds this for a non-empty list.
	 */
	public CommentExhibitionListener(DoubanCommentView commentView,List comments) {
		this.context = commentView.getContext();
		this.commentView = commentView;
		this.comments = comments;
		initState();
	}

	/**
	 * Measures each comment once to fix its y and height. For example, heights 100 and 80 put item
	 * 1 at y = firstCommentY + 100 + commentGap, and totalHeight ends at firstCommentY + 100 + commentGap + 80 + highlightExtraBottom.
	 */
	private void buildItemLayout() {

		// A single view measures every comment; pushing it into the pool lets showVisibleItems
		// reuse it as the first shown item.
		CommentItemView view = new CommentItemView(context);
		viewPool.push(view);
		container.addView(view);

		totalHeight = 0;
		int index = 0;
		for (Object data : comments) {
			Point size = view.measureItem((TagInfo) data);
			// 记录见面元素的高度
			if (index == 0) {
				itemLayoutParams[index] = new AbsoluteLayout.LayoutParams(
						DoubanCommentDimens.commentWidth, size.y, DoubanCommentDimens.commentX,
						DoubanCommentDimens.firstCommentY);
				// The first item sits at firstCommentY, so that offset is counted into totalHeight
				// once.
				totalHeight += size.y + DoubanCommentDimens.firstCommentY;
			} else {
				// The gap is added before each later item, so there is none after the last item.
				totalHeight += DoubanCommentDimens.commentGap;
				itemLayoutParams[index] = new AbsoluteLayout.LayoutParams(
						DoubanCommentDimens.commentWidth, size.y, DoubanCommentDimens.commentX,
						totalHeight);
				totalHeight += size.y;
			}
			index++;
		}

		container.removeView(view);
		totalHeight += DoubanCommentDimens.highlightExtraBottom;
	}

	/**
	 * An item's span is its y minus highlightExtraTop down to its bottom plus highlightExtraBottom. Items sit in ascending y
	 * order, so the loop can stop at the first item whose top is past the window end.
	 */
	private void showVisibleItems(int position) {
		int end = position + visibleHeight;
		for (int i = 0; i < itemCount; i++) {
			int top = itemLayoutParams[i].y - DoubanCommentDimens.highlightExtraTop;
			int bottom = itemLayoutParams[i].y + itemLayoutParams[i].height
					+ DoubanCommentDimens.highlightExtraBottom;
			// Items whose span ends above the window start are skipped.
			if (position < bottom) {
				// 已显示的条目跳过，不做结束检查
				if (viewPool.contains(i)) {
					continue;
				}
				// A spare view is reused if the pool has one, otherwise a new one is created.
				CommentItemView view = (CommentItemView) viewPool.pop();
				if (view == null) {
					view = new CommentItemView(context);
				}
				view.setData((TagInfo) comments.get(i));
				viewPool.put(i, view);
				container.addView(view, itemLayoutParams[i]);
			}
			// The end check runs after the add, so the first item starting past the window is
			// still shown; e.g. with a window of 0..500, an item at top 520 is added and then the
			// loop stops.
			if (end < top)
				break;
		}
	}

	/**
	 * scrollToItem must run before updateBackground, since the highlight position uses the new
	 * scrollY, and before currentIndex changes, since it dims the previous item.
	 */
	private void changePage(int prevIndex, int newIndex) {
		scrollToItem(prevIndex, newIndex);
		updateBackground(newIndex);
		currentIndex = newIndex;
		commentView.setCurrentPage(currentIndex);
	}

	/**
	 * Only D-pad up and down move the selection.
	 */
	private boolean isNavigationKey(KeyEvent event) {
		boolean result;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private void initState() {
		itemWidth = DoubanCommentDimens.commentWidth + DoubanCommentDimens.commentX
				+ DoubanCommentDimens.commentPaddingRight;
		currentIndex = 0;
		itemCount = comments.size();
		// The table, the pool and the container must exist before buildItemLayout fills them.
		itemLayoutParams = new AbsoluteLayout.LayoutParams[itemCount];
		viewPool = new ReusePool();
		scrollX = 0;
		visibleHeight = 0;
		scrollY = 0;
		active = false;
		initialized = false;

		container = new AbsoluteLayout(context);
		background = new ImageView(context);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		background.setImageDrawable(CommonUtil.loadNinePatchDrawable(context,
				R.drawable.bg_douban_comment));
		// The highlight stays hidden until onStateChanged reports focus.
		background.setVisibility(View.INVISIBLE);

		buildItemLayout();
	}

	/**
	 * Example: item y 200, highlightExtraTop 10, scrollY 150 gives a highlight at y 40.
	 */
	private void updateBackground(int pos) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) background
				.getLayoutParams();
		// The highlight covers the item plus highlightExtraTop above it and highlightExtraBottom below it, shifted by the
		// current scroll.
		layoutParams.height = DoubanCommentDimens.highlightExtraTop + DoubanCommentDimens.highlightExtraBottom
				+ itemLayoutParams[pos].height;
		layoutParams.x = 0;
		layoutParams.y = itemLayoutParams[pos].y - DoubanCommentDimens.highlightExtraTop
				- scrollY;
		background.setLayoutParams(layoutParams);
	}

	private void scrollToItem(int prevIndex, int newIndex) {
		// Selecting the same index does nothing, not even a restyle.
		if(prevIndex!=newIndex){
	    	int top = itemLayoutParams[newIndex].y - DoubanCommentDimens.highlightExtraTop;
			int bottom = itemLayoutParams[newIndex].y + itemLayoutParams[newIndex].height + DoubanCommentDimens.highlightExtraBottom;
			int prevScrollY = scrollY;
			
			int pageStart = scrollY;
			int pageEnd = scrollY + visibleHeight;
			
			((CommentItemView)viewPool.get(prevIndex)).setState(false);

			// Moving down scrolls only when the new item's bottom passes the window end; its top
			// is aligned to the window top, clamped so the content end stays at the window bottom.
			// Example: totalHeight 1000, visibleHeight 400, top 700 leaves 300 < 400, so scrollY
			// becomes 600.
			if (prevIndex < newIndex) {
				if (pageEnd < bottom) {
					if (totalHeight - top < visibleHeight) {
						scrollY = totalHeight - visibleHeight;
					} else {
						scrollY = top;
					}
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) container
							.getLayoutParams();
					layoutParams.y = -scrollY;
					container.setLayoutParams(layoutParams);
					// Views outside the window at the old offset go back to the pool before the
					// new window is filled.
					recycleOffscreen(prevScrollY);
					showVisibleItems(scrollY);
					// The animation starts displaced by the scroll delta and slides to 0, so the
					// list appears to glide from its old position; e.g. scrolling 0 to 300 starts
					// 300 px lower.
					TranslateAnimation animation = new TranslateAnimation(0, 0,
							scrollY - prevScrollY, 0);
					animation.setDuration(100);
					container.startAnimation(animation);
				}
			}
			
			if (prevIndex > newIndex) {
				// Moving up scrolls only when the new item's top is above the window; its bottom
				// is aligned to the window bottom, or the list returns to 0 if the item fits in
				// the first screen.
				if (top < pageStart) {
					if (bottom < visibleHeight) {
						scrollY = 0;
					} else {
						scrollY = bottom - visibleHeight;
					}
					AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) container
							.getLayoutParams();
					layoutParams.y = -scrollY;
					container.setLayoutParams(layoutParams);
					recycleOffscreen(prevScrollY);
					showVisibleItems(scrollY);
					TranslateAnimation animation = new TranslateAnimation(0, 0,
							scrollY - prevScrollY, 0);
					animation.setDuration(100);
					container.startAnimation(animation);
				}
			}
			
			((CommentItemView)viewPool.get(newIndex)).setState(active);
		}
	}
    
    /**
     * Returns to the top and to the first item, rebuilding all shown views; exhibition must
     * already be set by onAttach.
     */
    private void resetLayout() {
    	scrollY = 0;
    	currentIndex = 0;
    	commentView.setCurrentPage(currentIndex);
    	
    	AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)background.getLayoutParams();
    	layoutParams.height = DoubanCommentDimens.highlightExtraTop + DoubanCommentDimens.highlightExtraBottom + itemLayoutParams[0].height;
    	layoutParams.x = 0;
    	layoutParams.y = 0;
    	background.setLayoutParams(layoutParams);
    	
    	layoutParams = (AbsoluteLayout.LayoutParams)container.getLayoutParams();
    	layoutParams.x = 0;
    	layoutParams.y = 0;
    	container.setLayoutParams(layoutParams);
    	
    	// Every shown view is returned to the pool and detached, then the first window is refilled
    	// from offset 0.
    	viewPool.recycleAll();
    	container.removeAllViews();
    	showVisibleItems(scrollY);
    	// Reapplies the focus state to item 0 and the highlight visibility.
    	onStateChanged(exhibition, active);
    }

	@Override
	public void onDetach(ExhibitionView contentView) {
		contentView.removeAllViews();
	}

	@Override
	public void onViewSizeChanged(ExhibitionView contentView, int contentViewScrollX,
			int contentViewHeight) {
		// The first size always lays the list out; after that, only a change of either value does.
		if (initialized){
			if (contentViewScrollX != scrollX
					|| contentViewHeight != visibleHeight) {
				scrollX = contentViewScrollX;
				visibleHeight = contentViewHeight;
				resetLayout();
			}
		}else {
			scrollX = contentViewScrollX;
			visibleHeight = contentViewHeight;
			initialized = true;
			resetLayout();
		}
	
	}

	@Override
	public void onAttach(ExhibitionView contentView, int contentViewScrollX,
			int contentViewHeight, boolean focused) {
		exhibition = contentView;
		active = focused;
		
		// The highlight starts with height 0 until resetLayout or updateBackground sizes it; the
		// container is as tall as all content so that every item fits.
		exhibition.addView(background, new AbsoluteLayout.LayoutParams(itemWidth, 0, 0, 0));
		exhibition.addView(container, new AbsoluteLayout.LayoutParams(itemWidth, totalHeight, 0, 0));
		
		// With no usable size yet, layout waits for onViewSizeChanged.
		if (contentViewScrollX > 0 && contentViewHeight > 0) {
			scrollX = contentViewScrollX;
			visibleHeight = contentViewHeight;
			initialized = true;
			resetLayout();
		}else {
			initialized = false;
		}
	}

	@Override
	public void onStateChanged(ExhibitionView contentView, boolean focused) {
		active = focused;

		// The current item is restyled only if its view is currently shown.
		if (viewPool.contains(currentIndex)) {
			((CommentItemView)viewPool.get(currentIndex)).setState(this.active);
		}
		
		if(this.active){
			background.setVisibility(View.VISIBLE);
		}else {
			background.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyEvent(ExhibitionView view, KeyEvent event) {
		// Up at the first item or down at the last returns false so the key can move focus
		// elsewhere; other up or down events, including key releases, return true.
		if (isNavigationKey(event)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (currentIndex > 0) {
						changePage(currentIndex, currentIndex - 1);
				    } else {
				    	return false;
				    }
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (itemCount > currentIndex + 1) {
					changePage(currentIndex, currentIndex + 1);
				} else {
					return false;
				}
				break;
			}
		}
		return true;
	} else
		return false;
}


	/**
	 * An item is recycled when its span lies wholly above or below the window [position, position
	 * + visibleHeight]; iter.remove drops its index mapping while the view becomes a spare.
	 */
	private void recycleOffscreen(int position) {
		int end = position + visibleHeight;
		
		Iterator iter = viewPool.iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			int itemId = (Integer)entry.getKey();
			
			int top = itemLayoutParams[itemId].y - DoubanCommentDimens.highlightExtraTop;
			int bottom = itemLayoutParams[itemId].y + itemLayoutParams[itemId].height + DoubanCommentDimens.highlightExtraBottom;
			
			if (bottom < position || end < top) {
				CommentItemView childView = (CommentItemView)entry.getValue();
				container.removeView(childView);
				viewPool.push(childView);
				iter.remove();
			}
		}
	}

}
