/*
 * Keeps one static PopupWindow that shows the pause ad over the anchor view. show does nothing
 * while a popup is already showing, and dismiss closes it and clears the state so that the next
 * show creates a new window.
 */
package com.d.a.a.a.playback;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.adsdk.mobile.video.core.config.AdConfig;

/**
 * 暂停时广告
 * 
 * <pre>
 * 弹出窗口覆盖在视频上，用于显示暂停广告
 *
 */
public class PausePopup {

	private PausePopup() {
	}

	public static PausePopup getInstance() {
		if (instance == null) {
			instance = new PausePopup();
		}
		return instance;
	}

	public static boolean isShowing() {
		return showing;
	}

	private static PausePopup instance;
	private static PopupWindow popupWindow;
	private static boolean showing = false;

	/** 显示暂停广告 */
	public void show(ViewGroup anchor, ItemListener popupView, int[] size) {
		try {
			if (!showing) {
				popupWindow = new PopupWindow(popupView, size[0], size[1]);
				int anchorHeight = anchor.getMeasuredHeight();
				// Centres the popup horizontally and raises it from below the anchor by anchor
				// height plus popup height plus AdConfig.bufferSize. For example, a 1080x600
				// anchor with size 600x300 gives an x offset of 240 and a y offset of -(900 +
				// bufferSize).
				int mleft = (anchor.getMeasuredWidth() - size[0]) / 2;
				int top = (anchorHeight + size[1]) + AdConfig.bufferSize;
				popupWindow.showAsDropDown(anchor, mleft, -top);
				showing = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 关闭暂停广告 */
	public void dismiss() {
		if (popupWindow != null && showing) {
			popupWindow.dismiss();
			popupWindow = null;
			showing = false;
		}
	}
}
