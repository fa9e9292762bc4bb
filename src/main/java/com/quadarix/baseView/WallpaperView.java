/*
 * Shows the downloadable themes as a grid of six per page and applies the one the user picks. The
 * helper classes in this package share its package-private fields: DataLoadHandler fills themeList
 * and pageCount, PageChangeHandler tracks currentPage, ThemeSelectHandler picks between
 * loadBackground and downloadTheme, and DownloadReceiver and ResetHandler follow downloadingUrl.
 * The constructor requests the theme list and registers the progress receiver, and every key goes
 * to the poster layout.
 */
package com.quadarix.baseView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.model.FileDownloader;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperView extends RelativeLayout {

	/**
	 * URL whose progress broadcasts are relayed; null until the first download, and set to "" by
	 * ResetHandler.
	 */
	String downloadingUrl;
	View rootView;
	ProgressBar loadingBar;

	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	private ScrollListener pageChangeListener = new PageChangeHandler(this);
	/**
	 * List of FavoriteItem; stays null if the data manager returns none, and once loaded its first
	 * entry is the theme in use.
	 */
	ArrayList themeList = null;
	private StateCallback dataListener = new DataLoadHandler(this);
	private RefreshCallback themeSelectListener = new ThemeSelectHandler(this);
	IndexListener resetListener = new ResetHandler(this);
	Handler handler = new ThumbnailHandler(this);

	ListPosterLayoutView posterLayout = null; // 배경화면 관련 레이아웃뷰
	private RelativeLayout.LayoutParams layoutParams = null;
	private ViewScaler screenHelper = null;
	/**
	 * Zero-based; pageCount is set by DataLoadHandler only while it is 0.
	 */
	int currentPage = 0; // 현재 페이지
	int pageCount = 0;

	private ImageView leftArrow = null;
	private ImageView rightArrow = null;
	private RelativeLayout belowContent = null;
	private ViewGroup contentGroup = null;
	Context context = null;

	public WallpaperView(Context con) {
		super(con);
		context = con;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_wallpaper, null);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		belowContent = (RelativeLayout) rootView.findViewById(R.id.content_view_below);
		leftArrow = (ImageView) (rootView.findViewById(R.id.list_leftArrow));
		rightArrow = (ImageView) (rootView.findViewById(R.id.list_rightArrow));

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = 126;
		layoutParams.leftMargin = 30;

		posterLayout = new ListPosterLayoutView(context); // 배경화면 관련 레이아웃뷰
		posterLayout.updateWallsSelection(387,239);
		posterLayout.applyLayoutType(2,3, 5, "");
		posterLayout.setListeners(pageChangeListener, themeSelectListener);
		posterLayout.setLayoutParams(layoutParams);
		posterLayout.setVerticalMoveMode(false);
		// Stays hidden until DataLoadHandler receives a non-null list.
		posterLayout.setVisibility(View.INVISIBLE);
		belowContent.addView(posterLayout);
		DataManager.getInstance().requestThemeList(dataListener);
		this.addView(rootView);
		// Stays registered after release(). Only unregisterDownloadReceiver removes it.
		LocalBroadcastManager.getInstance(context).registerReceiver(
				downloadReceiver, new IntentFilter("intent_filedown"));
	}

	/**
	 * Takes a live subList view of up to six themes starting at page * 6: with 13 themes, page 2
	 * covers index 12 only. It passes the currentPage field, not page, so callers set currentPage
	 * first.
	 */
	void showPage(int page) {
		if (themeList == null || themeList.size() == 0)
			return;

		int nListCount = 6;
		int nFrom = page * nListCount;
		int nTo = nFrom + nListCount >= themeList.size() ? themeList.size() : nFrom + nListCount; // 마지막
																					// 페이지
																					// 데이터
																					// 수
		List pageList = themeList.subList(nFrom, nTo);

		if (pageList != null) {
			posterLayout.updateThemePage(currentPage, pageCount, pageList);
		}
	}

	/**
	 * current is a 1-based page number, and 0 also counts as the first page. With three pages, 1
	 * hides the left arrow, 3 hides the right and 2 shows both; a single page hides both. 4 and 0
	 * equal View.INVISIBLE and View.VISIBLE.
	 */
	final void setArrowVisibility(int current, int last) {
		final int INVISIBLE = 4;
		final int VISIBLE = 0;
		int nLeftVisible = VISIBLE, nRightVisible = VISIBLE;
		if (current <= 1 && last > 1) {
			nLeftVisible = INVISIBLE; // 첫번째 페이지
		} else if (current == last && last > 1) {
			nRightVisible = INVISIBLE;
		} else if (current > 1 && last > 1) {
			// 가운데 페이지
		} else {
			nLeftVisible = INVISIBLE;
			nRightVisible = INVISIBLE;
		}
		leftArrow.setVisibility(nLeftVisible);
		rightArrow.setVisibility(nRightVisible);
	}

	/**
	 * Queues LoadBackgroundTask through View.post, so the drawable is read on the UI thread after
	 * the current work.
	 */
	void loadBackground() {
		post(new LoadBackgroundTask(this));
	}

	void downloadTheme(String themeUrl) {
		// Stored before submitting so DownloadReceiver recognises the progress broadcasts for this
		// URL.
		downloadingUrl = themeUrl;
		FileDownloader.submit(downloadingUrl, new ThemeDownloadHandler(this));
		CommonUtil.getInstance().showDialog("다운로드 중…", "", resetListener, 8);
	}

	public void release() {
		if (posterLayout != null) {
			posterLayout.resetPages();
			posterLayout.setListeners(null, null);
		}
		removeAllViews();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		// Every key, releases included, goes to the poster layout, and its answer is returned.
		return posterLayout.dispatchKeyEvent(event);
	};
	
	public void setContext(Context con) {
		this.context=con;
	}
	public void unregisterDownloadReceiver() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(
				downloadReceiver);
	}

}
