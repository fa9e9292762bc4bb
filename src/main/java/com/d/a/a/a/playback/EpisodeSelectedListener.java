package com.d.a.a.a.playback;

import android.os.Handler;
import android.os.Looper;

import com.adsdk.mobile.video.core.upload.QualityManager;
import com.adsdk.mobile.video.core.upload.UploadManager;
import com.d.a.a.a.api.Downloader;
import com.d.a.a.a.api.InfoSource;
import com.d.a.a.a.api.ReportCallback;
import com.d.a.a.a.api.ReportMarker;
import com.d.a.a.a.data.OffsetTracking;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.data.VideoProgress;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;

import java.util.HashSet;
import java.util.Iterator;

/**
 * AdsManager自己的状态监听: 广告开始时上报曝光, 播放中每秒读取进度, 按四分位点和第三方监测的时间点上报
 */
class EpisodeSelectedListener implements ReportCallback, Runnable {

	private final AdsManager manager;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final ActorPosterItem poster = new ActorPosterItem();

	/** 当前广告已上报的四分位点: 1, 2, 3 */
	private int quartilesSent = 0;

	/** 当前广告已上报的第三方监测 */
	private final HashSet sentTrackings = new HashSet();

	EpisodeSelectedListener(AdsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onRecord(InfoSource ds) {
		switch (ds.getInfo()) {
		case STARTED:
			VastAd ad = manager.getCurrentAd();
			quartilesSent = 0;
			sentTrackings.clear();
			if (ad != null) {
				for (Iterator imps = ad.getImpression().iterator(); imps.hasNext();) {
					upload((String) imps.next(), AdSourceType.VAST_IMPRESSION);
				}
				upload(ad.getCreativeView(), AdSourceType.VAST_CREATIVEVIEW);
				upload(ad.getStart(), AdSourceType.VAST_START);
				QualityManager.getInstance().setExposed(true);
				onCode(0);
			}
			poll();
			break;
		case RESUMED:
			poll();
			break;
		case END:
		case ALL_ADS_COMPLETED:
		case PLAYTIMEOUT:
		case ERROR:
			handler.removeCallbacks(this);
			break;
		default:
			break;
		}
	}

	/**
	 * @param eventCode
	 *            当前广告已播放的秒数
	 */
	@Override
	public void onCode(int eventCode) {
		VastAd ad = manager.getCurrentAd();
		if (ad == null) {
			return;
		}
		int duration = ad.getDuration();
		if (duration > 0) {
			if (quartilesSent < 1 && eventCode * 4 >= duration) {
				quartilesSent = 1;
				upload(ad.getFirstQuartile(), AdSourceType.VAST_FIRSTQUARTILE);
			}
			if (quartilesSent < 2 && eventCode * 2 >= duration) {
				quartilesSent = 2;
				upload(ad.getMidpoint(), AdSourceType.VAST_SECONDQUARTILE);
			}
			if (quartilesSent < 3 && eventCode * 4 >= duration * 3) {
				quartilesSent = 3;
				upload(ad.getThirdQuartile(), AdSourceType.VAST_THIRDQUARTILE);
			}
		}
		for (Iterator it = ad.getSdkTracking().iterator(); it.hasNext();) {
			OffsetTracking tracking = (OffsetTracking) it.next();
			if (tracking.getOffset() <= eventCode && sentTrackings.add(tracking)) {
				new ImpressionThread(poster, tracking.getTrackingUrl(), tracking.getId(), "show")
						.start();
			}
		}
	}

	@Override
	public void onMarker(ReportMarker sg) {
	}

	/**
	 * 读取播放器进度, 通知AdsManager的全部监听, 每秒一次.
	 */
	@Override
	public void run() {
		Downloader player = manager.getPlayer();
		if (player == null) {
			return;
		}
		VideoProgress progress = player.getProgress();
		if (progress != null && progress.getCurrentTime() >= 0) {
			manager.notifyProgress((int) progress.getCurrentTime());
		}
		handler.postDelayed(this, 1000);
	}

	void release() {
		handler.removeCallbacks(this);
		sentTrackings.clear();
	}

	private void poll() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, 1000);
	}

	private static void upload(String url, AdSourceType type) {
		UploadManager.getInstance().upload(url, type, ExposeType.EXPOSE_SHOW);
	}
}
