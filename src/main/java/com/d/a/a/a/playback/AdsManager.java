/*
 * Plays a list of VAST ads one after another on a Downloader and passes playback events to
 * registered ReportCallbacks. bind must come first: it creates the callback list, attaches a
 * PlaybackListener to the player, registers an EpisodeSelectedListener and the caller's callback,
 * and fires LOADED. close takes the head of adList, resolves its media file, may start background
 * preloads, and starts the player. PlaybackListener calls close again after each ad until the list
 * is empty. open detaches the listener and nulls every reference held here.
 */
package com.d.a.a.a.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.d.a.a.a.api.Downloader;
import com.d.a.a.a.api.ReportCallback;
import com.d.a.a.a.api.Session;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.EventType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.impl.InfoHolder;
import com.d.a.a.a.impl.PlatformEntry;
import com.d.a.a.a.log.Logger;
import com.adsdk.mobile.video.core.upload.QualityManager;
import com.adsdk.mobile.video.core.upload.UploadManager;
import com.d.a.a.a.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广告管理器
 */
public class AdsManager implements View.OnClickListener, Session {

	/** 当前广告的播放秒数 */
	private int playedSeconds = 0;

	/** 广告基本资料 */
	VastAd currentAd;

	/** 全部子广告列表 */
	ArrayList adList = null;

	/** 广告容器视图 */
	private ViewGroup container;

	/** 调用广告的播放器 */
	Downloader player;

	/** 广告播放事件回调 */
	private ArrayList eventCallbacks = null;

	/** 播放监听 */
	private PlaybackListener playbackListener;

	/** 广告播放状态监 */
	private EpisodeSelectedListener stateListener;

	/** 获取全部广告列表的总时间 */
	private int totalDuration = 0;
	
	/** 上下文 */
	private Context context;

	/**
	 * Stores references only, and nothing is attached or played until bind and close run. close
	 * consumes playList by removing ads from its front.
	 */
	public AdsManager(Context context, Downloader player, ViewGroup playerHolder,
			ArrayList playList) {
		this.context = context;
		this.player = player;
		this.container = playerHolder;
		this.adList = playList;
	}

	/**
	 * 广告播放状态改变
	 * 
	 * @param eventType
	 */
	synchronized void fireStateChange(EventType eventType) {
		if (eventCallbacks != null) {
			// 线程同步
			synchronized (eventCallbacks) {
				// One InfoHolder holding the event and the current ad is shared by all callbacks,
				// which are called in list order, so the EpisodeSelectedListener added in bind
				// hears each event before the caller's callback.
				InfoHolder ah = new InfoHolder(eventType, this.getCurrentAd());
				if (eventCallbacks != null && eventCallbacks.size() > 0) {
					for (Iterator visitor = eventCallbacks.iterator(); visitor
							.hasNext();) {
						ReportCallback adEventCallback = (ReportCallback) visitor
								.next();
						adEventCallback.onRecord(ah);
					}
				}
			}
		}
	}

	/**
	 * 设置当前播放的广告
	 * 
	 * @param ad
	 */
	private void setCurrentAd(VastAd ad) {
		currentAd = ad;
	}

	/** 更新广告列表的总时间 */
	private void updateTotalDuration() {
		// Sums the duration of every ad still in the list. close calls it before removing the
		// head, so the total includes the ad about to play; for example, ads of 15, 30 and 5
		// seconds give 50.
		this.totalDuration = 0;
		VastAd ad = null;
		for (int i = 0; i < adList.size(); i++) {
			ad = (VastAd) adList.get(i);
			this.totalDuration = ad.getDuration() + totalDuration;
		}
		/** 记录广告的总时间 */
		Logger.debug("更新广告总时间为:" + totalDuration + "秒");
	}

	/**
	 * 获取广告列表中的总时间
	 * 
	 * @return
	 */
	public int getTotalDuration() {
		return totalDuration;
	}

	/**
	 * 通知广告播放详细信息
	 * 
	 * @param currentTime
	 *            通知当前时间
	 */
	public synchronized void notifyProgress(int currentTime) {
		// Stored before the callbacks are notified, so resume can restart from this position.
		playedSeconds = currentTime;
		if (eventCallbacks != null) {
			// 线程同步
			synchronized (eventCallbacks) {
				if (eventCallbacks != null && eventCallbacks.size() > 0) {
					for (Iterator visitor = eventCallbacks.iterator(); visitor
							.hasNext();) {
						ReportCallback adEventCallback = (ReportCallback) visitor
								.next();
						adEventCallback.onCode(currentTime);
					}
				}
			}
		}
	}

	/**
	 * 增加AdsManager回调监听
	 * 
	 * @param callback
	 */
	@Override
	public void bind(ReportCallback callback) {
		try {
			// Each call replaces the whole list, so only the latest callback passed here stays
			// registered.
			eventCallbacks = new ArrayList();
			playbackListener = new PlaybackListener(this);
			player.addCallback(playbackListener);
			stateListener = new EpisodeSelectedListener(this);
			eventCallbacks.add(stateListener);
			eventCallbacks.add(callback);
			Logger.debug("addCallback complete...");
			this.fireStateChange(EventType.LOADED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知当前广告事件
	 * 
	 * @param eventType
	 *            广告的效果点对象
	 */
	protected synchronized void notifyAdEvent(AdSourceType eventType) {
		synchronized (eventCallbacks) {
			// 通知效果点处理
			if (eventCallbacks != null && eventCallbacks.size() > 0) {
				for (Iterator visitor = eventCallbacks.iterator(); visitor
						.hasNext();) {
					ReportCallback adEventCallback = (ReportCallback) visitor
							.next();
					// 发送事件的效果点
					adEventCallback.onMarker(new PlatformEntry(eventType,
							currentAd.getMediaFile()));
				}
			}
		}
	}

	/**
	 * 销毁广告资源
	 */
	@Override
	public void open() {
		Logger.debug("销毁AdsManager...");
		// Listeners are released and detached before references are dropped, so the player stops
		// calling back into this manager.
		if (stateListener != null) {
			stateListener.release();
		}
		player.removeCallback(playbackListener);
		stateListener = null;
		adList = null;
		eventCallbacks = null;
		currentAd = null;
		player = null;
		container = null;
		context = null;
		playbackListener = null;
	}

	/**
	 * 发送超时事件
	 */
	protected void onPlayTimeout() {
		player.removeCallback(playbackListener);
		fireStateChange(EventType.PLAYTIMEOUT);
	}

	/**
	 * 播放当前广告
	 */
	@Override
	public void close() {
		try {
			synchronized (adList) {
				Logger.debug("播放列表大小:" + adList.size());
				if (adList != null && adList.size() > 0) {
					QualityManager.getInstance().setNullAd(false);
					updateTotalDuration();
					// 从广告列表中取得当前要播放的广告
					VastAd ad = (VastAd) adList.remove(0);
					// An ad plays only with a positive duration and a non-empty media file.
					// Otherwise its impressions are uploaded as VAST_NULL and close calls itself
					// for the next ad, so a run of empty ads is skipped until a playable ad is
					// found or an empty list ends in a timeout.
					if (ad.getDuration() > 0
							&& StringUtils.isNotEmpty(ad.getMediaFile())) {
						String mediaUrl = ad.getMediaFile();
						// With caching available, a cached ad plays from its cache path. An
						// uncached one plays from its URL while PreloadTask fetches it into the
						// cache on another thread.
						if (StringUtils.isCacheAvailable()) {
							if (StringUtils.isCached(mediaUrl)) {
								ad.setMediaFile(StringUtils.getCacheDir()
										.getPath()
										+ "/"
										+ StringUtils.getCacheFileName(mediaUrl));
							} else {
								new Thread(new PreloadTask(this, mediaUrl)).start();
							}
						} else {
							File file = new File(mediaUrl);
							if (file.exists()) {
								ad.setMediaFile(mediaUrl);
							}
						}
						setCurrentAd(ad);
						// The remaining ads are preloaded on a separate thread only when
						// preloading is enabled and at least one ad is still queued.
						if (StringUtils.isPreloadEnabled() && adList.size() > 0) {
							new Thread(new PreloadRunnable(this)).start();
						}
						Logger.debug("开始播放-->" + currentAd.getMediaFile()
								+ "播放列表大小==" + adList.size());
						Logger.debug("mEventList:" + eventCallbacks);
						player.setUrl(currentAd.getMediaFile());
						player.start();
					} else {
						StringUtils.log("/* 曝光空广告 */");
						/** 物料为空补发曝光链 */
						ArrayList nullAd = ad.getImpression();
						if (nullAd != null && nullAd.size() > 0) {
							for (Iterator imps = nullAd.iterator(); imps
									.hasNext();) {
								String url = (String) imps.next();
								if (StringUtils.isNotEmpty(url)) {
									UploadManager.getInstance().upload(url,
											AdSourceType.VAST_NULL,
											ExposeType.EXPOSE_SHOW);
								}
							}
						}
						this.close();
					}
				} else {
					Logger.debug("广告列表为空,发送超时时间");
					QualityManager.getInstance().setNullAd(true);
					onPlayTimeout();
				}
			}
		} catch (Throwable e) {
			Logger.debug("start()方法出现异常，发送超时事件" + e.getMessage());
			onPlayTimeout();
			e.printStackTrace();
		}
	}

	/**
	 * 恢复播放，从记录的秒数开始播放
	 * 
	 */
	public void resume() {
		Logger.debug("调用resume方法，开始从:" + playedSeconds + "秒开始播放");
		// Restarts the current ad's media with the seconds last passed to notifyProgress, so it
		// needs currentAd to have been set by close.
		player
				.setUrlWithLimit(currentAd.getMediaFile(),
						playedSeconds);
		player.start();
	}

	protected VastAd getCurrentAd() {
		return currentAd;
	}

	protected Context getContext() {
		return context;
	}

	protected Downloader getPlayer() {
		return player;
	}

	protected ViewGroup getContainer() {
		return container;
	}

	@Override
	public void onClick(View v) {
		// Clicks act only while an ad is current and caching is available. View id 1001 resumes
		// playback if the player is not running and dismisses the pause popup in either case.
		if (currentAd != null && StringUtils.isCacheAvailable()) {
			switch (v.getId()) {
			case 1001:
				if (!player.isRunning()) {
					resume();
				}
				PausePopup.getInstance().dismiss();
				break;
			default:
				break;
			}
		}
	}
}
