package com.d.a.a.a.playback;

import com.adsdk.mobile.video.core.upload.UploadManager;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;

/**
 * 第三方监测上报: 按厂商选择上报方式
 */
class ActorPosterItem {

	/**
	 * @param url
	 *            监测地址
	 * @param vendor
	 *            厂商: admaster, miaozhen, sohutv
	 * @param event
	 *            "click"为点击监测, 其余为展示监测
	 */
	void notifyExternal(String url, String vendor, String event) {
		AdSourceType type;
		if ("admaster".equalsIgnoreCase(vendor)) {
			type = AdSourceType.ADMASTER;
		} else if ("miaozhen".equalsIgnoreCase(vendor)) {
			type = AdSourceType.MIAOZHEN;
		} else if ("sohutv".equalsIgnoreCase(vendor)) {
			type = AdSourceType.SOHUSDK;
		} else {
			type = AdSourceType.UNKNOWN;
		}
		ExposeType mode = "click".equalsIgnoreCase(event) ? ExposeType.EXPOSE_CLICK
				: ExposeType.EXPOSE_SHOW;
		UploadManager.getInstance().upload(url, type, mode);
	}
}
