/*
 * Handles messages for the ItemListener that owns it. Message 1 carries an AdCommon, stores it on
 * the owner and shows its resource as the view background; message 2 only logs its URL. Remote
 * resource URLs go to an ImageLoadTask, which shows the image and reports it. Other values are
 * loaded directly as a BitmapDrawable from that path, and the same reporting runs here.
 */
package com.d.a.a.a.playback;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.data.OffsetTracking;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.log.Logger;
import com.adsdk.mobile.video.core.upload.UploadManager;
import com.d.a.a.a.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

class PlayHandler extends Handler {

	final ItemListener owner;

	PlayHandler(ItemListener owner) {
		this.owner = owner;
	}

	@Override
	public void dispatchMessage(Message msg) {
		String imgURL = null;
		switch (msg.what) {
		case 1:
			AdCommon acom = (AdCommon) msg.obj;
			if (acom != null) {
				// Stored before loading starts, so ImageLoadTask can read the AdCommon from the
				// owner when its download finishes.
				owner.adCommon = acom;
				imgURL = acom.getResourceUrl();
				Logger.debug("[PAUSE_MSG]:URL==" + imgURL);
				if (StringUtils.isNotEmpty(imgURL)) {
					if (StringUtils.isRemoteUrl(imgURL)) {
						// 下载暂停图片
						new ImageLoadTask(owner).execute(new String[] { imgURL });
					} else {
						try {
							// Any exception in this block is caught and logged. If it is thrown
							// before the uploads, no impressions are sent.
							owner.view.setBackgroundDrawable(new BitmapDrawable(imgURL));
							// Impressions, third-party trackings and onLoadFinish follow the same
							// order as in ImageLoadTask.showBackground, and all are skipped when
							// the owner has no callback.
							if (owner.callback != null) {
								if (acom == null) {
									Logger.error("展示曝光的时候---adCommon对象==null");
									return;
								}
								// 补发广告曝光
								ArrayList impressions = acom.getImpressions();
								if (impressions != null && impressions.size() > 0) {
									// 遍历效果点数列
									for (Iterator imps = impressions.iterator(); imps
											.hasNext();) {
										String url = (String) imps.next();
										UploadManager.getInstance().upload(url,
												AdSourceType.VAST_IMPRESSION,
												ExposeType.EXPOSE_SHOW);
									}
								}
								// 补发第三方曝光监测
								try {
									ArrayList offsetTracker = acom.getTrackings();
									if (offsetTracker != null
											&& offsetTracker.size() > 0) {
										// 遍历效果点数列
										for (Iterator trackers = offsetTracker
												.iterator(); trackers.hasNext();) {
											OffsetTracking tracker = (OffsetTracking) trackers
													.next();
											String vendor, url;
											// 厂商名称
											vendor = tracker.getId();
											url = tracker.getTrackingUrl();
											// Only the admaster, sohutv and miaozhen ids, compared
											// without regard to case, are uploaded, each with its
											// own source type.
											if ("admaster"
													.equalsIgnoreCase(vendor)) {
												UploadManager.getInstance().upload(
														url,
														AdSourceType.ADMASTER,
														ExposeType.EXPOSE_SHOW);
											} else if ("sohutv"
													.equalsIgnoreCase(vendor)) {
												UploadManager.getInstance().upload(
														url, AdSourceType.SOHUSDK,
														ExposeType.EXPOSE_SHOW);
											} else if ("miaozhen"
													.equalsIgnoreCase(vendor)) {
												UploadManager.getInstance().upload(
														url,
														AdSourceType.MIAOZHEN,
														ExposeType.EXPOSE_SHOW);
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								owner.callback.onLoadFinish();
							} else {
								Logger.error("loadFinishImpl对象为null");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Logger.error("加载本地暂停图片失败: " + e);
						}
					}
				}
			}
			break;
		case 2:
			Logger.debug("[OAD_MSG]:URL==" + (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
