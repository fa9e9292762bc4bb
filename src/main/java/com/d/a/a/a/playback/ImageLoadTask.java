/*
 * Downloads the pause-ad image on a background thread and, on the UI thread, sets it as the
 * background of the owning ItemListener's view before reporting the ad as shown. doInBackground
 * passes the URL array to loadBitmap, and onPostExecute hands the result to showBackground.
 * Reporting uploads every impression URL, then each tracking URL whose vendor id is admaster,
 * sohutv or miaozhen, and then calls the owner's callback.onLoadFinish.
 */
package com.d.a.a.a.playback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.d.a.a.a.data.OffsetTracking;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.log.Logger;
import com.adsdk.mobile.video.core.upload.UploadManager;
import com.d.a.a.a.util.ExposeSender;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

class ImageLoadTask extends AsyncTask {

	final ItemListener owner;

	ImageLoadTask(ItemListener owner) {
		this.owner = owner;
	}

	protected Bitmap loadBitmap(String... params) {
		Bitmap bitmap = null;
		// Only the first URL is used. A null or empty array, a null stream or a decode exception
		// each yield null, which showBackground treats as a failed download.
		if (params != null && params.length != 0) {
			long ms = System.currentTimeMillis();
			InputStream ins = ExposeSender.getInstance().openStream(
					params[0], null);
			Logger.debug("下载图片的时间:" + (System.currentTimeMillis() - ms));
			ms = System.currentTimeMillis();
			Bitmap bmp = null;
			try {
				if (ins != null) {
					bmp = BitmapFactory.decodeStream(ins);
					Logger.debug("图片下载完成:" + bmp);
					Logger.debug("生成图片的时间:" + (System.currentTimeMillis() - ms));
					bitmap = bmp;
				}
			} catch (Exception e) {
			} finally {
				// Once opened, the stream is closed in every case, and errors from closing it are
				// ignored.
				if (ins != null) {
					try {
						ins.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return bitmap;
	}

	protected void showBackground(Bitmap bitmap) {
		if (bitmap == null) {
			Logger.debug("暂停图片下载失败...");
		} else {
			try {
				/* 显示暂停广告 */
				owner.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
				// Reporting needs both the callback and the AdCommon that PlayHandler stored on
				// the owner. Without the callback the image still shows, but nothing is uploaded.
				if (owner.callback != null) {
					if (owner.adCommon == null) {
						Logger.error("展示曝光的时候---adCommon对象==null");
						return;
					}
					// 补发广告曝光
					ArrayList impressions = owner.adCommon.getImpressions();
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
					try {
						ArrayList offsetTracker = owner.adCommon.getTrackings();
						if (offsetTracker != null && offsetTracker.size() > 0) {
							// 遍历效果点数列
							for (Iterator trackers = offsetTracker.iterator(); trackers
									.hasNext();) {
								OffsetTracking tracker = (OffsetTracking) trackers
										.next();
								String vendor, url;
								// 厂商名称
								vendor = tracker.getId();
								url = tracker.getTrackingUrl();
								// Vendor ids are matched without regard to case, and trackings
								// from any other vendor are skipped. An exception in this loop is
								// caught, so onLoadFinish still runs.
								if ("admaster".equalsIgnoreCase(vendor)) {
									UploadManager.getInstance().upload(url,
											AdSourceType.ADMASTER,
											ExposeType.EXPOSE_SHOW);
								} else if ("sohutv"
										.equalsIgnoreCase(vendor)) {
									UploadManager.getInstance().upload(url,
											AdSourceType.SOHUSDK,
											ExposeType.EXPOSE_SHOW);
								} else if ("miaozhen"
										.equalsIgnoreCase(vendor)) {
									UploadManager.getInstance().upload(url,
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
			}
			super.onPostExecute(bitmap);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object bitmap) {
		showBackground((Bitmap) bitmap);
	}
}
