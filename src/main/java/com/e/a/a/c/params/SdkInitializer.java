package com.e.a.a.c.params;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.e.a.a.c.device.DeviceInfo;
import com.e.net.dispatch.RequestHelper;
import com.media.sdk.net.http.dispatch.storage.DirectoryManager;

/**
 * SDK的初始化入口, 保存应用上下文和设备标识
 */
public final class SdkInitializer {

	private static final SdkInitializer instance = new SdkInitializer();

	private Context context;

	private String uid;

	private SdkInitializer() {
	}

	public static SdkInitializer getInstance() {
		return instance;
	}

	/**
	 * 只有第一次调用生效: 建立存储目录和请求队列, 公共信息在主线程初始化
	 */
	public synchronized void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
			uid = DeviceInfo.getDeviceId(this.context);
			DirectoryManager.init(this.context);
			RequestHelper.init(this.context);
			new Handler(Looper.getMainLooper()).post(new InitTask());
		}
	}

	public synchronized Context getContext() {
		return context;
	}

	public synchronized String getUid() {
		return uid;
	}
}
