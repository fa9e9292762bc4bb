/*
 * Shows a full-screen system-alert dialog holding a QR code image. Building the dialog inflates
 * the layout and starts a scan at once, using the current login account's playUrl. A
 * ScanResultCallback receives the scan outcome. Both that path and the Back key end in
 * closeWithResult, which passes a code to the registered ResultListener, stops scanning and hides
 * the shared instance. Only one instance is kept and reused, so later callers get the dialog built
 * with the first context passed in.
 */
package com.quadarix.baseView.account;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.baseCtrl.ImageLoadView;
import com.dralavan.moa.R;

/**
 * 扫码信息对话框
 */
public class ReloginDialog extends Dialog {
	private ImageLoadView codeImage;
	private ResultListener callback;
	private static ReloginDialog instance = null;

	private ReloginDialog(Context context) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		initView();
	}

	/**
	 * 获取实例
	 */
	public static ReloginDialog getInstance(Context context) {
		// The context is used only when the instance is first created; later calls ignore it.
		if (null == instance) instance = new ReloginDialog(context);

		return instance;
	}

	/**
	 * 关闭 并且给调用者回传值
	 */
	void closeWithResult(int result) {
		// The listener is optional; with none set, the dialog still stops scanning and hides.
		if (null != callback) {
			callback.onResult(result);
		}
		LoginManager.getInstance().stopScanQRCode();
		ReloginDialog.getInstance(getContext()).hide();
	}

	private void initView() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_account_relogin, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		codeImage = (ImageLoadView) findViewById(R.id.view_account_relogin_img_code);

		loadCode();
	}

	public void loadCode() {
		ItemInfo item = LoginManager.getInstance().getLoginAccount();
		// With no logged-in account, the scan starts with an empty url.
		String url = "";
		if (null != item) {
			url = item.playUrl;
		}
		LoginManager.getInstance().startScanQRCode(codeImage, null, "tv", url,
				new ScanResultCallback(this));
	}

	/**
	 * 设置回掉监听
	 */
	public void setCallback(ResultListener listener) {
		callback = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean fin = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int key = event.getKeyCode();
			// Back reports result 1 and consumes the key event; other keys and key-up events get
			// the default handling.
			if (key == KeyEvent.KEYCODE_BACK) {
				closeWithResult(1);
			} else {
				fin = super.dispatchKeyEvent(event);
			}
		} else {
			fin = super.dispatchKeyEvent(event);
		}
		return fin;
	}
}
