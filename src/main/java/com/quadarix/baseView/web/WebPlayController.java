/*
 * Lets a web page drive a ScalePlayView: getInfo reads playback time, duration and window size
 * directly, while sendCommand wraps each command code and string argument in a Message for
 * WebPlayHandler. The handler updates the shared location and started fields, so a location
 * command must come before a start command for the start to use it.
 */
package com.quadarix.baseView.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.helper.LogReporter;

/**
 * @ClassName: WebPlayController
 * @Description 控制 Web 页面内区域的播放视图。
 */
public class WebPlayController {
	ScalePlayView playView;

	private Activity activity;

	/**
	 * Play area filled by command 1 and passed to startPlay by command 2.
	 */
	LayoutMetrics location = new LayoutMetrics();

	/**
	 * Set by the handler when a start succeeds and cleared on stop.
	 */
	boolean started = false;

	/**
	 * Built through the default Handler constructor, so commands run on the looper of the thread
	 * that created this controller.
	 */
	private Handler handler = new WebPlayHandler(this);

	// 构造
	public WebPlayController(Activity ctx, ScalePlayView playView) {
		this.activity = ctx;
		this.playView = playView;
	}

	/**
	 * 获取播放内容的信息：1 当前播放时间，2 总时长，3 是否为大窗播放（"1"/"0"），其他返回空串
	 */
	public String getInfo(int method) {
		// Unknown codes return the empty string.
		String str = "";
		switch (method) {
		case 1:
			LogReporter.logDebug("WebPlayController", "get curPlayTime:" + playView.getCurPlayTime());
			str = String.valueOf(playView.getCurPlayTime());
			break;
		case 2:
			LogReporter.logDebug("WebPlayController", "get totlePlayTime:" + playView.getTotlePlayTime());
			str = String.valueOf(playView.getTotlePlayTime());
			break;
		case 3:
			LogReporter.logDebug("WebPlayController", "get scaleMode:" + (playView.getIsLarge() ? "1" : "0"));
			str = playView.getIsLarge() ? "1" : "0";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * WEB 对播放器调用的接口，命令交给 handler 处理
	 */
	public void sendCommand(int method, String content) {
		// Takes a pooled Message; commands run in the order they are sent.
		Message m = Message.obtain();
		m.what = method;
		m.obj = content;
		handler.sendMessage(m);
	}

	public boolean isStarted() {
		return started;
	}

	// 转发按键。
	public boolean forwardKeyEvent(KeyEvent event) {
		return playView.dispatchKeyEvent(event);
	}
}
