/*
 * Runs the web commands queued by WebPlayController on the handler's thread, one message code at a
 * time. Commands 1 and 2 parse JSON from the message string, command 5 parses an integer, and the
 * rest call pause, resume, scale or release methods on the controller's play view. Codes outside 1
 * to 8 are ignored. Parse failures are logged and skipped, leaving playback and the started flag
 * as they were.
 */
package com.quadarix.baseView.web;

import android.os.Handler;
import android.os.Message;

import com.quadarix.model.PageInfo;
import com.quadarix.helper.LogReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WebPlayHandler
 * @Description 处理 WebPlayController 提供的命令
 */
class WebPlayHandler extends Handler {
	/**
	 * Shared controller whose playView, location and started fields the commands read and write.
	 */
	final WebPlayController controller;

	WebPlayHandler(WebPlayController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:// 开始播放，obj为 JSON参数
			LogReporter.logDebug("WebPlayController", "startPlay:" + (String) msg.obj);
			try {

				// A missing key or bad JSON lands in the catch, so playback does not start and
				// started stays unchanged.
				JSONObject json = new JSONObject((String) msg.obj);

				PageInfo params = new PageInfo();

				// The JSON keys linkType, contentType, sid and title feed the rank, title, cover
				// and author fields; quality is fixed at 1 and autoPlay at true.
				params.rank = json.getInt("linkType");
				params.title = json.getString("contentType");
				params.cover = json.getString("sid");
				params.author = json.getString("title");
				params.quality = 1;
				params.autoPlay = true;

				controller.playView.startPlay(false, params, controller.location);

				// Playback starts in small-window mode, the same mode command 7 selects.
				controller.playView.setScaleMode(false);
				controller.started = true;
			} catch (JSONException e) {
				LogReporter.logError("WebPlayController", "startPlay JSONException:" + e);
			}
			break;
		case 3:// 暂停
			LogReporter.logDebug("WebPlayController", "pause");
			controller.playView.setPlayPause(false);
			break;
		case 4:// 继续
			LogReporter.logDebug("WebPlayController", "resume");
			controller.playView.setPlayPause(true);
			break;
		case 5:// 按照时间 seek，obj为整数字符串
			LogReporter.logDebug("WebPlayController", "seek:" + (String) msg.obj);
			try {
				// Integer.valueOf throws NumberFormatException for null, empty or non-numeric
				// text; that is caught and logged, and no seek happens.
				int time = Integer.valueOf((String) msg.obj);

				controller.playView.setSeek(time);
			} catch (NumberFormatException e) {
				LogReporter.logError("WebPlayController", "seek NumberFormatException:" + e);
			}
			break;
		case 1:// 设置播放时的位置。
			LogReporter.logDebug("WebPlayController", "location:" + (String) msg.obj);
			try {
				// Fields are set one by one, so a key missing later in the object leaves the
				// earlier fields already updated.
				JSONObject json = new JSONObject((String) msg.obj);
				controller.location.offsetX = json.getInt("left");
				controller.location.offsetY = json.getInt("top");
				controller.location.width = json.getInt("width");
				controller.location.height = json.getInt("height");
			} catch (JSONException e) {
				LogReporter.logError("WebPlayController", "location JSONException:" + e);
			}
			break;
		case 6:// 切换为大窗播放。
			LogReporter.logDebug("WebPlayController", "large");
			controller.playView.setScaleMode(true);
			break;
		case 7:// 切换为小窗播放。
			LogReporter.logDebug("WebPlayController", "small");
			controller.playView.setScaleMode(false);
			break;
		case 8:// 停止播放。
			LogReporter.logDebug("WebPlayController", "stopPlay");
			// Releases the play view and clears started, so isStarted reports false until the next
			// successful start.
			controller.playView.release();
			controller.started = false;
			break;
		}
	}
}
