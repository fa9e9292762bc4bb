/*
 * Hosts the channel pane and the favorites pane side by side and routes D-pad keys between them,
 * with activeView marking the pane that holds focus. Left and right go to the active pane first
 * and switch panes only when it declines; the right pane can be entered only while favorites
 * exist. setData must run before any key or refreshViews call, since it sets activeView and
 * liveView, which both are dereferenced.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

/**
 * 直播频道的自定义编辑界面，左边为全部频道，右边为收藏列表。
 */
public class LiveCustomView extends AbsoluteLayout {

	private LiveView liveView;
	private CustomLeftView leftView;
	private CustomRightView rightView;
	private View activeView;

	public LiveCustomView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 初始化内容控件。
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_live_custom, this);
		leftView = ((CustomLeftView) findViewById(R.id.view_live_custom_left));
		rightView = ((CustomRightView) findViewById(R.id.view_live_custom_right));
		TextView textview = (TextView) findViewById(R.id.view_live_custom_tip);
		textview.setText(Html.fromHtml("按&nbsp;&nbsp;<font color='#efefef'>‘返回’</font>&nbsp;&nbsp;完成编辑"));
		// 半透明黑色背景
		setBackgroundColor(0xD9000000);
		ViewScaler.getInstance(getContext()).scaleView(this);
	}

	/**
	 * 收藏列表变化后刷新左右两边的控件。
	 *
	 * @param result
	 *            true表示由左边切换收藏，false表示由右边删除
	 */
	public void refreshViews(boolean result) {
		// Runs after each FavoriteManager.toggleFavorite. liveView is notified first, then the
		// panes are updated and the focus highlight is reapplied.
		liveView.notifyListener();
		// 焦点在右边且收藏列表已为空时，焦点移到左边
		if (activeView == rightView
				&& FavoriteManager.getInstance().getFavoriteCount() == 0) {
			// Deleting the last favorite from the right pane would leave focus on an empty list,
			// so focus moves back to the left.
			activeView = leftView;
		}
		leftView.setActive(result);
		rightView.setEditMode(result);
		if (activeView == rightView) {
			leftView.setStatus(false);
			rightView.setStatus(true);
		} else {
			leftView.setStatus(true);
			rightView.setStatus(false);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		// Only key-down events are handled; key-up events and unlisted keys return false and pass
		// on.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (activeView.dispatchKeyEvent(event)) {
					consumed = true;
				} else {
					// 当前是右边焦点则移到左边去
					if (activeView == rightView) {
						rightView.setStatus(false);
						activeView = leftView;
						leftView.setStatus(true);
						consumed = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (activeView.dispatchKeyEvent(event)) {
					consumed = true;
				} else {
					// 当前是左边焦点且右边有数据则移到右边去
					if (activeView == leftView
							&& FavoriteManager.getInstance().getFavoriteCount() > 0) {
						leftView.setStatus(false);
						activeView = rightView;
						rightView.setStatus(true);
						consumed = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				consumed = activeView.dispatchKeyEvent(event);
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back always ends editing through LiveView and is consumed, whichever pane is
				// active.
				liveView.setCustomVisible(false);
				consumed = true;
				break;
			}
		}
		return consumed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Reports the full ScreenSizeDimens size regardless of the measure specs.
		setMeasuredDimension(ScreenSizeDimens.width, ScreenSizeDimens.height);
	}

	/**
	 * 重新加载所有数据。
	 */
	public void setData(LiveView liveView) {
		// Focus restarts on the left pane each time the data is reloaded.
		activeView = leftView;
		leftView.loadPages();
		leftView.setStatus(true);
		rightView.refreshList();
		this.liveView = liveView;
	}

	/**
	 * 设置不同状态的处于焦点上的控件。
	 *
	 * @param status
	 *            状态（默认或焦点）
	 */
	public void setStatus(boolean status) {
		if (activeView == leftView) {
			leftView.setStatus(status);
		} else {
			rightView.setStatus(status);
		}
	}
}
