/*
 * Shows one page of up to 16 channels from FavoriteManager in a two-column grid and moves a focus
 * highlight over them with the D-pad. showPage picks the page and binds each cell with the
 * channel's number, name and favorite state, and refreshItems rebinds the same page after the list
 * changes. The center key toggles the focused channel through FavoriteManager, which calls back
 * into LiveCustomView to redraw. Moves that would leave the grid return false, so the parent can
 * act on them.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ChannelInfo;
import com.dralavan.moa.R;

/**
 * 左边的容器。
 *
 */
public class LeftContentView extends AbsoluteLayout {

	/**
	 * The cells come from the inflated layout. The key handling treats even indices as the left
	 * column and odd ones as the right, so ±1 moves within a row and ±2 moves between rows.
	 */
	private CustomItemView[] items = new CustomItemView[16];
	private int pageIndex;// 页码
	private int focusIndex;// 焦点位置
	private int itemCount;// 当前页的条目数（1至16）

	public LeftContentView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 初始化16个CustomItemView。
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_live_custom_left_content, this);
		items[0] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_0);
		items[1] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_1);
		items[2] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_2);
		items[3] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_3);
		items[4] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_4);
		items[5] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_5);
		items[6] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_6);
		items[7] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_7);
		items[8] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_8);
		items[9] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_9);
		items[10] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_10);
		items[11] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_11);
		items[12] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_12);
		items[13] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_13);
		items[14] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_14);
		items[15] = (CustomItemView) findViewById(R.id.view_live_custom_left_content_15);
		ViewScaler.getInstance(getContext()).scaleView(this);
	}

	/**
	 * 显示某个页。
	 *
	 * @param page
	 *            页面
	 * @param pos
	 *            页面中焦点的位置
	 */
	public void showPage(int page, int pos) {
		// page is 1-based and pageIndex stores it 0-based, so page 1 covers channels 0 to 15 after
		// the first group.
		pageIndex = page - 1;// 更新页码
		focusIndex = pos;// 更新焦点位置
		FavoriteManager fm = FavoriteManager.getInstance();
		int offset = pageIndex * 16;
		// 已经是最后一页则计算该页的条目数
		if (fm.getPageCount() == page) {
			// Example: getOffset 35 and page 3 give pageIndex 2 and offset 32, so itemCount is 3.
			itemCount = fm.getOffset() - offset;// 更新条目数
		} else {
			itemCount = 16;
		}
		if (itemCount <= focusIndex) {
			// A focus kept from a longer page is pulled back to the last cell; for example, 10 on
			// a 3-item page becomes 2.
			focusIndex = itemCount - 1;// 把焦点移到最后一项
		}
		for (int i = 0; i < 16; i++) {
			// 遍历每项
			if (i < itemCount) {
				ChannelInfo item = fm.getItem(offset + i);
				items[i].bindChannel(item.number, item.name, fm.contains(item), true);
				items[i].setVisibility(View.VISIBLE);
			} else {
				items[i].setVisibility(View.INVISIBLE);// 超出条目数的项则隐藏
			}
		}
	}

	/**
	 * 刷新当前页各项的收藏状态。
	 * @param force 为true时不刷新
	 */
	public void refreshItems(boolean force) {
		// Does nothing when force is true. Otherwise it rebinds the current page using the
		// pageIndex and itemCount set by showPage, so showPage must have run first.
		if (!force) {
			FavoriteManager fm = FavoriteManager.getInstance();
			int offset = pageIndex * 16;
			for (int i = 0; i < 16; i++) {
				if (i < itemCount) {
					ChannelInfo item = fm.getItem(offset + i);
					items[i].bindChannel(item.number, item.name, fm.contains(item), true);
					items[i].setVisibility(View.VISIBLE);
				} else {
					items[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// 焦点在右边时
				if (focusIndex % 2 != 0) {
					// 隐藏焦点
					items[focusIndex].setStatus(false);
					// 移动焦点向左
					focusIndex--;
					items[focusIndex].setStatus(true);
					consumed = true;// 事件被消耗
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// 处于左边，且右边有item才会有效
				if (focusIndex % 2 == 0 && itemCount > focusIndex + 1) {
					items[focusIndex].setStatus(false);
					focusIndex++;
					items[focusIndex].setStatus(true);
					consumed = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// 切换收藏状态
				items[focusIndex].toggleInCustomList();
				// pageIndex*16+focusIndex is the position FavoriteManager.getItem expects, and the
				// call ends in LiveCustomView.refreshViews.
				FavoriteManager.getInstance().toggleFavorite(pageIndex * 16 + focusIndex, true);
				consumed = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// 焦点不处于第一行（即第二行或第三行等）
				if (focusIndex >= 2) {
					items[focusIndex].setStatus(false);
					// 移动到上一行
					focusIndex -= 2;
					items[focusIndex].setStatus(true);
					consumed = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// 焦点下面需要有item才有效
				if (itemCount > focusIndex + 2) {
					items[focusIndex].setStatus(false);
					// 移动到下一行
					focusIndex += 2;
					items[focusIndex].setStatus(true);
					consumed = true;
				}
				break;
			default:
				break;
			}
		}
		// 返回事件是否被消耗
		return consumed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size is fixed from ProgramTitleSize, whatever the parent's measure specs.
		setMeasuredDimension(ProgramTitleSize.width, ProgramTitleSize.height);
	}

	public int getCurrentIndex() {
		return focusIndex;
	}

	public void setStatus(boolean status) {
		items[focusIndex].setStatus(status);
	}
}
