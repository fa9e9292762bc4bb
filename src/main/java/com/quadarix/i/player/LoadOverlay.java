/*
 * Loading and buffering overlay. It shows either a full initial-load panel or a smaller buffer
 * panel, writes status text into whichever one is visible, and hides both once playback shows.
 * loadSource is the prefix placed before each message. showInitLoad and showBuffer replace it
 * before calling showMessage. The initial-load panel takes priority: while it is visible,
 * showBuffer does nothing and showMessage writes to that panel. Commands 1 and 2 show and hide the
 * menu prompt, and mode 1 keys go to the menu view.
 */
package com.quadarix.i.player;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

/**
 * 视频加载和缓冲的View，以及显示控制提示
 */
public class LoadOverlay extends BaseViewManager {
	// 初始加载，播放缓冲
	private RelativeLayout initLoadLayout = null;
	private LinearLayout bufferLayout = null;

	private TextView loadMsg = null;
	private TextView initLoadTitle = null;
	private TextView initLoadMsg = null;
	private TextView loadPrompt = null;

	/**
	 * Prefix placed before every message. Only showInitLoad and showBuffer set it.
	 */
	private String loadSource = "";

	public LoadOverlay() {
		super();
	}

	@Override
	public void dispatchKeyEvent(int viewMode, KeyEvent keyEvent) {
		switch (viewMode) {
		case 1:
			menuView.dispatchKeyEvent(keyEvent);
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews(final View view) {
		initLoadLayout = (RelativeLayout) view.findViewById(R.id.play_layout_initload);
		initLoadTitle = (TextView) view.findViewById(R.id.play_initload_title);
		initLoadMsg = (TextView) view.findViewById(R.id.play_initload_msg);
		loadPrompt = (TextView) view.findViewById(R.id.play_load_prompt);

		bufferLayout = (LinearLayout) view.findViewById(R.id.play_layout_buffer);
		loadMsg = (TextView) view.findViewById(R.id.play_loadmsg);

		loadPrompt.setText(Html.fromHtml("\u2018<font color='#efefef'>\uc635\uc158(\u83dc\u5355)</font>\u2019\ubc84\ud2bc\uc73c\ub85c \uc601\uc0c1\uc18c\uc2a4 \uc120\ud0dd\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4."));

		super.findViews(view);
	}

	@Override
	public void showMessage(final String message) {
		// 显示加载信息时显示的内容
		String source = loadSource + " <font color='#efefef'>" + message + "</font>";
		// If neither panel is visible, the text is dropped. For example, a message sent before any
		// showInitLoad or showBuffer changes nothing.
		if (initLoadLayout.getVisibility() == View.VISIBLE) {
			initLoadMsg.setText(Html.fromHtml(source));
		} else if (bufferLayout.getVisibility() == View.VISIBLE) {
			loadMsg.setText(Html.fromHtml(source));
		}
	}

	@Override
	public void showBuffer(final String message, final String source) {
		// While the initial-load panel is up, buffering updates are ignored entirely, including
		// their new source.
		if (initLoadLayout.getVisibility() != View.VISIBLE) {
			loadSource = source;
			bufferLayout.setVisibility(View.VISIBLE);
			showMessage(message);
		}
	}

	@Override
	public void showInitLoad(String title, String message, String source) {
		// loadSource is set first so the message carries the new source prefix, and the layout is
		// shown first so showMessage writes to it.
		loadSource = source;
		initLoadLayout.setVisibility(View.VISIBLE);
		showMessage(message);
		initLoadTitle.setText(title);
	}

	@Override
	public void onShow() {
		// 开始播放时，去掉其余的提示
		if (initLoadLayout.getVisibility() == View.VISIBLE) {
			initLoadLayout.setVisibility(View.GONE);
		}
		if (bufferLayout.getVisibility() == View.VISIBLE) {
			bufferLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleCommand(int command) {
		switch (command) {
		case 1:
			loadPrompt.setVisibility(View.VISIBLE);
			break;
		case 2:
			loadPrompt.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		super.handleCommand(command);
	}

}
