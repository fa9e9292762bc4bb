/*
 * Routes the result of an ad load. Code 2 with a non-null AdCommon that has a resource URL is
 * posted as message 1 to the holder's PV handler and reported true to the BoolCallback. Any other
 * outcome reports false. When the material has no resource URL, its impression URLs are still
 * uploaded before false is reported.
 */
package com.d.a.a.a.playback;

import com.d.a.a.a.api.BoolCallback;
import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.log.Logger;
import com.adsdk.mobile.video.core.upload.UploadManager;
import com.d.a.a.a.task.AdLoadListener;
import com.d.a.a.a.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

class AdResponseListener implements AdLoadListener {

	final ActorPosterItem posterItem;

	private final BoolCallback callback;

	private final ItemListener holder;

	AdResponseListener(ActorPosterItem posterItem, ItemListener holder, BoolCallback callback) {
		this.posterItem = posterItem;
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public void onResult(int code, Object result) {
		// Only code 2 with a non-null result counts as success, and the cast assumes that such a
		// result is an AdCommon.
		if (code == 2 && result != null) {
			AdCommon ac = (AdCommon) result;
			System.out.println(ac.toString());
			/* 一定是回调成功说明获取广告素材成功，但广告物料不一定存在 */
			if (StringUtils.isNotEmpty(ac.getResourceUrl())) {
				// Posting the AdCommon as message 1 hands the display work to the holder's handler
				// instead of doing it inside this callback.
				holder.getPVHandler()
						.obtainMessage(1, ac).sendToTarget();
				/* 回调成功 */
				callback.onComplete(true);
			} else {
				// With no resource URL the impressions are still sent, and the callback is told
				// false on this branch.
				Logger.error("广告物料无空");
				/* 物料为空补发曝光链 */
				ArrayList nullAd = ac.getImpressions();
				if (nullAd != null && nullAd.size() > 0) {
					for (Iterator imps = nullAd.iterator(); imps.hasNext();) {
						String url = (String) imps.next();
						UploadManager.getInstance().upload(url,
								AdSourceType.VAST_IMPRESSION,
								ExposeType.EXPOSE_SHOW);
					}
				}
				callback.onComplete(false);
			}
		} else {
			/* 回调失败 */
			callback.onComplete(false);
			StringUtils.log("获取暂停广告失败~");
		}
	}

}
