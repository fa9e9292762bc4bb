/*
 * Abstract page driven by NavController: onCreate then onResume when built, onStop when covered by
 * a push, onDestroy when removed. Other hooks default to doing nothing, with dispatchKeyEvent
 * returning false, execVoiceEvent an empty string and getVoiceParams null.
 */
package com.quadarix.app;

import android.view.KeyEvent;

import com.quadarix.model.UserInfo;
import com.quadarix.model.VoiceParams;

//页面基类
public abstract class BasePage {

	public abstract void onCreate();// 创建时触发

	public abstract void onResume();// 重新可见触发

	public abstract void onStop(); // 被其他页面覆盖时触发

	public abstract void onDestroy();// 销毁时触发

	public void updateEvent(int event) {// 界面事件更新

	}

	public void phoneSyncUserInfo(boolean isMobileSync, UserInfo userInfo) {

	}

	public void mobileSyncEvent(int command, String data, Object obj) {

	}

	/**
	 * NavController.handleKeyEvent returns this value unchanged as its own result.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public String execVoiceEvent(int event, Object param) { // 执行页面识别事件，返回应提示语音信息
		return "";
	}

	public VoiceParams getVoiceParams() { // 获得语音识别参数
		return null;
	}

	public void execVoiceOperation(String operation) {// 执行语音识别操作

	}

	public void stopScaleVideo() {

	}
}
