/*
 * Shows the favorites as a vertical column of 16 reused item views, scrolling as focus moves up
 * and down and deleting the focused favorite with the center key. focusPos indexes the whole
 * favorites list and offset is the list index bound to items[0], so items[focusPos - offset] is
 * the focused view. reset must run before keys or setStatus, since it fetches the FavoriteManager
 * and total.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.model.ChannelInfo;

/**
 * 收藏列表的容器。
 *
 */
public class RightContentView extends AbsoluteLayout {

	private CustomItemView[] items = new CustomItemView[16];
	private FavoriteManager favorites;
	private int total;// 总记录数
	private int focusPos;// 焦点位置（相对于数据源）
	private int offset;// 当前首条索引位置（相对于数据源）
	/**
	 * This is the first list index in the visible window of 8 rows. scrollItems scrolls down once
	 * focus reaches windowStart + 8 and up once it falls below windowStart.
	 */
	private int windowStart;// 可见窗口起始位置（相对于数据源）

	public RightContentView(Context context) {
		super(context);
		initItems();// 初始化16个CustomItemView
	}

	/**
	 * 滚动列表，使焦点保持在可见范围内，并重新加载对应的item。
	 * @param oldPos 旧焦点位置
	 * @param newPos 新焦点位置
	 */
	private void scrollItems(int oldPos, int newPos) {
		int length = 0, scrollY = 0, loadCount = 16;// 往上滚的动画距离，列表的滚动距离，需要加载的item数量
		// 往下滚时
		if (oldPos < newPos) {
			// 焦点还在窗口以内则不滚动
			if (windowStart + 8 <= newPos) {
				// 尚未滚到尾
				if (newPos + 8 < total) {
					// Example: total 20, windowStart 0 and newPos 8 give windowStart 8 and offset
					// 0. Items 0 to 15 hold favorites 0 to 15, and the container moves up 8 rows
					// so that items 8 to 15 show.
					windowStart = newPos;
					this.offset = newPos - 8;
					scrollY = (8) * (ChannelNameSize.height + EpgPanelSize.lineSpacing);
					layoutItems(this.offset, 16, 0);// 加载16项
				} else {// 已经滚动到底部
					// Example: total 12, windowStart 0 and newPos 8 bind all 12 favorites, stop
					// the scroll short by one spacing and a ProgramTitleSize height, and set
					// windowStart to 4.
					int items = total - windowStart;
					scrollY = items * (ChannelNameSize.height + EpgPanelSize.lineSpacing)
							- EpgPanelSize.lineSpacing - ProgramTitleSize.height;
					layoutItems(windowStart, items, 0);// 加载剩下的item
					this.offset = windowStart;
					windowStart = total - 8;
				}
			} else {
				return;
			}
		} else {// 往上滚
			if (newPos >= windowStart) {
				return;
			}
			// 已经滚头
			if (newPos < 8) {
				windowStart = 0;
				this.offset = 0;
				// Near the top, the list resets to index 0 with no layout shift, and length makes
				// the animation start newPos+1 rows above.
				length = (newPos + 1) * (ChannelNameSize.height + EpgPanelSize.lineSpacing);
				// 如果剩下的item数少于16，那么加载剩下的item数
				loadCount = total < 16 ? total : loadCount;
				layoutItems(windowStart, loadCount, 0);
			} else {
				// newPos becomes the last visible row; for example, newPos 10 gives windowStart
				// and offset 3.
				windowStart = newPos + 1 - 8;
				this.offset = windowStart;
				layoutItems(windowStart, 16, 0);
				length = 8 * (ChannelNameSize.height + EpgPanelSize.lineSpacing);
			}
		}
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.y = -scrollY;
		setLayoutParams(params);
		// Animating from scrollY - length to 0 slides the items from their old screen position
		// into the new one.
		TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - length, 0);
		anim.setDuration(ScaledDimens.animDuration);
		startAnimation(anim);
	}

	/**
	 * 重新排列布局。
	 *
	 * @param index 数据源索引
	 * @param count 条目数
	 * @param top 列表距父控件顶部的距离
	 */
	private void layoutItems(int index, int count, int top) {
		// 每个item占用的高度
		int height = ChannelNameSize.height + EpgPanelSize.lineSpacing;
		for (int i = 0; i < count; i++) {
			LayoutParams params = (LayoutParams) items[i].getLayoutParams();
			params.y = top + i * height;// 设置第i项的位置
			items[i].setLayoutParams(params);// 调整位置
			// 重新绑定
			ChannelInfo cn = favorites.getFavoriteAt(i + index);
			items[i].bindChannel(cn.number, cn.name, true, false);// 都是已经收藏的，故第3项为true
			items[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化16个CustomItemView。
	 */
	private void initItems() {
		Context context = getContext();
		// 逐个布局
		for (int i = 0; i < 16; i++) {
			items[i] = new CustomItemView(context);
			// Each view starts one row above the container and stays out of sight until
			// layoutItems places it.
			AbsoluteLayout.LayoutParams params = new LayoutParams(ChannelNameSize.width,
					ChannelNameSize.height, 0, -ChannelNameSize.height);
			addView(items[i], params);
		}
		focusPos = 0;
	}

	/**
	 * 重置收藏列表，在即将显示时软清空（把必要属性置0）。
	 */
	public void reset() {
		// 重置列表框顶部
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.y = 0;
		setLayoutParams(params);
		// 属性复位
		offset = 0;
		focusPos = 0;
		windowStart = 0;

		// 获取收藏列表
		favorites = FavoriteManager.getInstance();
		total = favorites.getFavoriteCount();
		// 效果同清空，但只是设置其状态
		for (CustomItemView item : items) {
			item.setVisibility(View.INVISIBLE);
		}
		// 加载item
		int loadCount = 16;
		// Only the first window of up to 8 rows is bound; scrolling binds the rest.
		if (total < 8) {
			loadCount = total;
		} else {
			loadCount = 8;// 最初是8项
		}
		layoutItems(0, loadCount, 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// The highlight is cleared before the favorite at focusPos is removed through
				// FavoriteManager, which then calls LiveCustomView.refreshViews.
				setStatus(false);// 置为默认状态
				// 在收藏列表中删除指定item
				favorites.toggleFavorite(focusPos, false);
				consumed = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (focusPos > 0) {
					// scrollItems needs both the old and new positions and may change offset, so the
					// new view index is computed after it.
					items[focusPos - offset].setStatus(false);
					// 上移焦点
					scrollItems(focusPos, focusPos - 1);
					focusPos--;
					// focusPos是相对于整个收藏列表的，减去offset得到对应的item下标
					items[focusPos - offset].setStatus(true);
					consumed = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (focusPos < total - 1) {
					// The old highlight is cleared using the old offset, before scrollItems may
					// change offset and rebind the views.
					items[focusPos - offset].setStatus(false);
					// 下移焦点
					scrollItems(focusPos, focusPos + 1);
					focusPos++;
					items[focusPos - offset].setStatus(true);
					consumed = true;
				}
				break;
			}
		}
		// 返回事件是否被消耗
		return consumed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(EpgPanelSize.width, EpgPanelSize.height);
	}

	/**
	 * 改变焦点下CustomItemView的状态。
	 *
	 * @param status
	 *            状态（默认或焦点）
	 */
	public void setStatus(boolean status) {
		items[focusPos - offset].setStatus(status);
	}
}
