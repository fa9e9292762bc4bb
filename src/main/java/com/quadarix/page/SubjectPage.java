/*
 * Builds and drives a subject screen whose layout depends on subjectData.type: type 2 shows a
 * poster panel beside an embedded video player, type 1 a poster exhibition, type 4 an album list
 * with a Weibo panel and a QR dialog, and types 7 and 8 give the whole anchor to a timeline or
 * preview view. onCreate either reuses the SubjectData that onStop saved under "_subject_data" or
 * requests it through hotDataListener, and loadSubject then builds the views for that type.
 * dispatchKeyEvent routes remote keys by type and by shared focus flags (playControlFocused,
 * scrollLocked, fromPlayer, weiboFocused, dialogShowing). onStop stores per-type state in
 * NavController attributes and tears down the player, the loader and pending callbacks.
 */
package com.quadarix.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.SimpleCallback;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.baseView.AlbumPosterScollView;
import com.quadarix.baseView.QRCodeView;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.baseView.play.VodPlayView;
import com.quadarix.baseView.subject.SubjectCollectView;
import com.quadarix.baseView.weibo.WeiboList;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ShortSubjectPanelDimens;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.ShortSubjectPosterDimens;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.WindowDimens;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.ExhibitionItem;
import com.quadarix.model.FileCache;
import com.quadarix.model.LoadCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;
import com.quadarix.subject.LayoutScale;
import com.quadarix.subject.RankSubjectView;
import com.quadarix.subject.ShortSubjectPanel;
import com.quadarix.subject.SubjectDetailView;
import com.quadarix.subject.preview.PreviewView;
import com.quadarix.subject.trailertimeaxis.TrailerTimeAxisLayout;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class SubjectPage extends BasePage{
	
	
	
	/**
	 * True while focus sits on the embedded player in type 2; it is drawn by making shadowView and
	 * focusView visible. Left sets it and Right clears it.
	 */
	boolean playControlFocused;
	
	
	
	/**
	 * Created in initShortSubject and placed relative to the player origin; it is visible only
	 * together with focusView while the player holds focus.
	 */
	View shadowView;
	View focusView;
	private SimpleCallback keyHandler = new ReloadActionListener(this);
	/**
	 * Created anew by each loadSubject call to display the subject background. releasePlayer,
	 * onStop and onDestroy cancel it.
	 */
	private FileCache pageLoader;
	/**
	 * Passed to DataManager.loadWeibo by initWeiboPage.
	 */
	StateCallback dataListener = new ExhibitionSetupListener(this);
	/**
	 * True while there is no usable content (data still requested, or an empty item list). While
	 * it is set, dispatchKeyEvent only handles Back, which leaves the page.
	 */
	boolean finished;
	private ExhibitionView exhibitionView;
	
	/**
	 * Poster panel for type 2; playAt and playNext call selectPosterAt on it, so both need
	 * initShortSubject to have run first.
	 */
	ShortSubjectPanel longExhibitionHandler;
	
	

	private RelativeLayout playContainer;
	private AbsoluteLayout contentLayout;	


	/**
	 * Non-null only for type 2 after initShortSubject. releasePlayer sets it to null, but onStop
	 * only releases it.
	 */
	VodPlayView vodPlayView;
	/**
	 * Player window rectangle: the origin comes from region 1 and the size from WindowDimens.
	 * Every setVideo call receives it.
	 */
	private LayoutMetrics playInfo;	 
	/**
	 * Index into subjectData.items of the item chosen for playback; onStop saves it under
	 * "_subject_short_index" for recovery.
	 */
	int currentIndex;
	/**
	 * True while the QR dialog is shown in type 4; it blocks Up, Down and the album's Left/Right
	 * handling until Back closes the dialog.
	 */
	private boolean dialogShowing = false;
	
	private PreviewView axisView;
	private RankSubjectView exhibitionHandler;
	SubjectData subjectData;
	private SubjectCollectView collectView;
	private TrailerTimeAxisLayout trailerAxisView;
	
	/**
	 * Given to albumScrollView so the album can post messages to this page; it is detached again
	 * before leaving.
	 */
	private Handler handler = new EventMessageHandler(this);
	private LoadCallback loadListener = new SubjectBackgroundLoadCallback(this);
	WeiboList topController;
	private ViewGroup weiboLayout;
	ExhibitionView weiboExhibitionView;
	private AbsoluteLayout subjectLayout;
	private AlbumPosterScollView albumScrollView;
	private TextView hotDiscussView;
	private SubjectCollectView weiboCollectView;
	private View focusedView;
	private ImageView weiboGoTop;
	private QRCodeView qrCodeView;
	/**
	 * True while the collect button holds focus in type 2. fromPlayer records whether focus
	 * reached it from the player, so that Down returns there instead of to the panel.
	 */
	private boolean scrollLocked = false;
	private boolean fromPlayer = false;
	private StateCallback hotDataListener = new DataLoadedCallback(this);
	/**
	 * True while the hot-discuss button is highlighted in type 4. It is tracked apart from
	 * focusedView, which keeps pointing at the view that held focus before.
	 */
	private boolean weiboFocused = false;
	/**
	 * Built on the first Center press on hot-discuss and reused afterwards, so the QR image is
	 * never rebuilt for a different URL.
	 */
	private Bitmap qrBitmap = null;	
	
	private CountdownTimer pageTimer = new CountdownTimer();
	private Callback timerCallback = new PlayRequestCallback(this);
	private IndexListener exhibitionCallback = new StateChangeListener(this);	 
	
	/**
	 * left=true moves the album up to scaled y -385 and the Weibo panel up to 6; false moves the
	 * album back to 0 and the panel down to 381. Each move takes 150 ms. The album is made visible
	 * again because updateScrollPanel may have set it GONE.
	 */
	void slideWeiboPanel(boolean left) {
		if (left) {
			ViewPropertyAnimator.animate(albumScrollView).y(ViewScaler.scaleWidth(-385)).setDuration(150);
			ViewPropertyAnimator.animate(weiboLayout).y(ViewScaler.scaleWidth(6)).setDuration(150);
		} else {
			albumScrollView.setVisibility(View.VISIBLE);
			ViewPropertyAnimator.animate(albumScrollView).y(0).setDuration(150);
			ViewPropertyAnimator.animate(weiboLayout).y(ViewScaler.scaleWidth(381)).setDuration(150);
		}
	}
	
	/**
	 * dir >= 1 expands the Weibo list to scaled y -61 with height 536, shows go-top and hides the
	 * album. A lower dir moves the list back to y 6 with height 475 and resets its change count.
	 * In the shown code, only the go-top Center handler calls this, with 0.
	 */
	private void updateScrollPanel(int dir) {
		if (dir >= 1 && (ViewHelper.getY(weiboLayout) != ViewScaler.scaleWidth(-61))) {
			ViewPropertyAnimator.animate(weiboLayout).y(ViewScaler.scaleWidth(-61)).setDuration(100);
			weiboGoTop.setVisibility(View.VISIBLE);
			albumScrollView.setVisibility(View.GONE);
			if (topController != null)
				topController.setViewHeight(ViewScaler.scaleWidth(536));
		}
		if (dir < 1 && (ViewHelper.getY(weiboLayout) != 0)) {
			ViewPropertyAnimator.animate(weiboLayout).y(ViewScaler.scaleWidth(6)).setDuration(100);
			weiboGoTop.setVisibility(View.GONE);
			albumScrollView.setVisibility(View.VISIBLE);
			if (topController != null) {
				topController.resetChangeCount();
				topController.setViewHeight(ViewScaler.scaleWidth(475));
			}
		}
	}

	@Override
	public void onCreate() {		
		NavController.setFlag(true);
		NavController.getActivityWindow().setFormat(PixelFormat.TRANSLUCENT);
		LayoutScale.refresh();
		
		subjectLayout = (AbsoluteLayout)LayoutInflater.from(NavController.getContext())
				.inflate(R.layout.activity_subject, null);
		
		NavController.changeAnchor(subjectLayout);
		contentLayout = (AbsoluteLayout)NavController.findView(R.id.activity_subject_root);
		// On recovery the SubjectData saved by onStop is reused and the views are built at once,
		// with finished cleared so keys are handled normally. Without saved data it falls back to
		// a fresh request.
		if(NavController.isRecovering()){
			subjectData = (SubjectData) NavController.getAttribute("_subject_data");
			if (subjectData != null){
				finished = false;
				loadSubject();
			}else{
				requestSubjectData();
			}
		}else{
			requestSubjectData();
		}
					
		NavController.getActivity().active = true;
		
	}
	
	/**
	 * Leaves the page despite its name: it tears down the player, cancels background loading,
	 * detaches the album handler and then calls goBack. Back handling and the end of playNext both
	 * use it.
	 */
	void releasePlayer() {
		if (vodPlayView != null) {
			vodPlayView.setListener(null);
			vodPlayView.release();
			playContainer.removeAllViews();
			vodPlayView = null;
		}
		if(pageLoader != null)
			pageLoader.cancelAll();
		if(albumScrollView != null){
			albumScrollView.setHandler(null); 
		}
		NavController.goBack();
	}
	
	
	final void loadSubject() {
		// Runs before the level check below, so the flag is cleared even when nothing is built
		// because the current level is not 15.
		NavController.setFlag(false);
		if(15 != NavController.getCurrentLevel())
			return;
			
		// Both branches create the same loader; only types other than 2 replace a null title with
		// an empty string.
		if (2 == subjectData.type) {
			pageLoader = new FileCache(NavController.getContext(), "subject");
			pageLoader.display(NavController.getBackgroundView(), subjectData.title, 0, loadListener);
		} else {
			pageLoader = new FileCache(NavController.getContext(), "subject");
			pageLoader.display(NavController.getBackgroundView(), 
					subjectData.title == null ? "" : subjectData.title, 0, loadListener);
		}
		
		
		// With no items, only the background is displayed and finished is set, so any later Back
		// key leaves the page.
		if (subjectData.items == null || subjectData.items.isEmpty()) {
			finished = true;
			return;
		}
		
		// True for types 1, 4, 7 and 8. The detail view is reported only when the page is not
		// being restored, so a recovered page does not report it again.
		boolean reportExit = false;
		switch (subjectData.type) {
		case 2:
			exhibitionView = new ExhibitionView(NavController.getContext());
			initShortSubject();
			reportExit = false;
			break;
			
		case 1:
			exhibitionView = new ExhibitionView(NavController.getContext());
			initExhibitionPage();	
			reportExit = true;			
			break;
			
		case 4:
			// Type 4 creates no exhibitionView; its list view comes from the inflated weibo_dcv
			// layout instead.
			initWeiboPage();
			reportExit = true;
			break;
			
		case 7:
			updateStatistics();
			trailerAxisView = new TrailerTimeAxisLayout(NavController.getContext(), subjectData);
			NavController.changeAnchor(trailerAxisView);
			reportExit = true;
			break;
		case 8:
			updateStatistics();
			axisView = new PreviewView(NavController.getContext(), subjectData);
			NavController.changeAnchor(axisView);
			reportExit = true;
			break;
			
		// Unsupported type: a dialog is shown through exhibitionCallback, and the method returns
		// without reporting and without changing finished.
		default:
			CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.app_nosupport_type), 
					"", exhibitionCallback, 1);
			return;			
		}
		
		if (!NavController.isRecovering() && reportExit){	
			LogReporter.getInstance().reportDetailView(NavController.getPageInfo().language,NavController.getPageInfo().cover);			
		}
	
	}

	
	private void initWeiboPage() {
		Context me = NavController.getContext();
		View view = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_news_album_page,null);
		ViewScaler.getInstance(NavController.getContext()).scaleView(view);
		// The album layout sits 184 scaled units below the top, and the hot-discuss dialog layout
		// covers the whole page above it.
		subjectLayout.addView(view,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, ViewScaler.scaleWidth(184)));
		
		View dialogView= LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_news_album_page_weibo_hot_discuss_dialoge,null);
		ViewScaler.getInstance(NavController.getContext()).scaleView(dialogView);
		subjectLayout.addView(dialogView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		
		weiboCollectView = new SubjectCollectView(me);
		ViewScaler.getInstance(NavController.getContext()).scaleView(weiboCollectView);
		weiboCollectView.setData(SubjectCollectView.toSubjectData(subjectData));
		// The collect button is placed at x 1147 on the uniform scale and stays hidden unless the
		// subject is stored.
		subjectLayout.addView(weiboCollectView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewScaler.scaleUniform(1147), 0));
		if (!subjectData.stored)
			weiboCollectView.setVisibility(View.GONE);
		
		weiboGoTop = (ImageView)NavController.findView(R.id.weibo_go_top);
		hotDiscussView = (TextView)NavController.findView(R.id.weibo_hot_discuss);
		qrCodeView = (QRCodeView)NavController.findView(R.id.QRCodeDialog);
		
		albumScrollView = (AlbumPosterScollView)NavController.findView(R.id.news_scroll_view);
		albumScrollView.setHandler(handler);
		// Focus starts on the album, and the Weibo key handler uses this reference to decide where
		// each key goes.
		focusedView = albumScrollView;
		
		// On recovery, the album focus saved by onStop is restored first, together with
		// ShortProgramListPage.pendingIndex and the item count. Only then are the items set and
		// focus given.
		if(NavController.isRecovering()){
			albumScrollView.restoreState((Map)NavController.getAttribute("_subject_new_album_focus_index"), 
					ShortProgramListPage.pendingIndex, subjectData.items.size());
			albumScrollView.setData(subjectData.items);
			albumScrollView.setFocus(true);
		}else{
			albumScrollView.setData(subjectData.items);
		}
		
		weiboLayout = (AbsoluteLayout)NavController.findView(R.id.weibo_layout);
		weiboExhibitionView = (ExhibitionView)NavController.findView(R.id.weibo_dcv);
		
		DataManager.getInstance().loadWeibo(subjectData.code, dataListener);
	}

	private void initExhibitionPage() {
		contentLayout.addView(exhibitionView, new AbsoluteLayout.LayoutParams(
				ScreenScale.designWidth,
				ScreenScale.designHeight, 
				0, 0));
		// Alignment 1 or 2 selects SubjectDetailView; any other value selects RankSubjectView.
		if (1==subjectData.alignment || 2==subjectData.alignment)
			exhibitionHandler = new SubjectDetailView(this, subjectData);
		else
			exhibitionHandler = new RankSubjectView(this, subjectData);
		
		exhibitionView.setExhibitionListener(exhibitionHandler);
		
		// The source is "language-cover" when a language is set and the bare cover otherwise. For
		// example, language "en" and cover "abc" give "en-abc"; updateStatistics builds the same
		// form.
		String source = NavController.getPageInfo().cover;
		if(NavController.getPageInfo().language.length()>0){
			source= NavController.getPageInfo().language+"-"+NavController.getPageInfo().cover;
		}
		exhibitionHandler.setSource(source);
		
		exhibitionView.setState(true);
	}

	/**
	 * Needs at least two regions. Their coordinates are scaled in place on the shared
	 * subjectData. Item 1 supplies the origin of the player window.
	 */
	private void initShortSubject() {
		Context context  = NavController.getContext();
		ExhibitionItem item;
		// Regions of a subjectData object are scaled only once, even when it is reused on recovery.
		if (NavController.getAttribute("_subject_regions_scaled") != subjectData) {
			item = (ExhibitionItem) subjectData.regions.get(0);
			item.x = ViewScaler.scaleWidth(item.x);
			item.y = ViewScaler.scaleWidth(item.y);
			item.width = ViewScaler.scaleWidth(item.width);
			item.height = ViewScaler.scaleWidth(item.height);
			item.textX = ViewScaler.scaleWidth(item.textX);
			item.textY = ViewScaler.scaleWidth(item.textY);
			item = (ExhibitionItem) subjectData.regions.get(1);
			item.x = ViewScaler.scaleWidth(item.x);
			item.y = ViewScaler.scaleWidth(item.y);
			item.width = ViewScaler.scaleWidth(item.width);
			item.height = ViewScaler.scaleWidth(item.height);
			item.textX = ViewScaler.scaleWidth(item.textX);
			item.textY = ViewScaler.scaleWidth(item.textY);
			NavController.putAttribute("_subject_regions_scaled", subjectData);
		}
		item = (ExhibitionItem) subjectData.regions.get(0);
		
		// The poster panel is placed at scaled x 982, and at scaled y 81 minus the poster offset.
		contentLayout.addView(exhibitionView, new AbsoluteLayout.LayoutParams(
				ShortSubjectPanelDimens.exhibitionWidth,
				ShortSubjectPanelDimens.exhibitionHeight, 
				ViewScaler.scaleWidth(982),
				ViewScaler.scaleWidth(81) - ShortSubjectPosterDimens.posterY));
		
		longExhibitionHandler = new ShortSubjectPanel(this, subjectData);
		exhibitionView.setExhibitionListener(longExhibitionHandler);
		exhibitionView.setState(true);
		
		item = (ExhibitionItem) subjectData.regions.get(1);		
		playInfo = new LayoutMetrics();
		playInfo.offsetX = item.x;
		playInfo.offsetY = item.y;
		playInfo.width = WindowDimens.playerWidth;
		playInfo.height = WindowDimens.playerHeight;
		shadowView = new View(context);
		shadowView.setBackgroundResource(R.drawable.short_subject_play_shadow);
		shadowView.setVisibility(View.INVISIBLE);
		contentLayout.addView(shadowView, new AbsoluteLayout.LayoutParams(
				WindowDimens.shadowWidth, WindowDimens.shadowHeight, 
				playInfo.offsetX+WindowDimens.shadowOffsetX, 
				playInfo.offsetY+WindowDimens.shadowOffsetY));
		
		collectView = new SubjectCollectView(context);
		ViewScaler.getInstance(NavController.getContext()).scaleView(collectView);
		collectView.setData(SubjectCollectView.toSubjectData(subjectData));
		contentLayout.addView(collectView, new AbsoluteLayout.LayoutParams(
				-2, -2, ViewScaler.scaleUniform(1131), 0));
		if (!subjectData.stored)
			collectView.setVisibility(View.GONE);
		
		// The container is added without layout params, and releasePlayer empties it when the page
		// is left.
		playContainer = new RelativeLayout(context);
		vodPlayView = new VodPlayView(NavController.getActivity());
		playContainer.addView(vodPlayView);
		contentLayout.addView(playContainer);
		
		focusView = new PosterFocusView(context);
		focusView.setVisibility(View.INVISIBLE);
		contentLayout.addView(focusView, new AbsoluteLayout.LayoutParams(
				WindowDimens.focusWidth, WindowDimens.focusHeight, 
				playInfo.offsetX+WindowDimens.focusOffsetX, 
				playInfo.offsetY+WindowDimens.focusOffsetY));
		currentIndex = 0;
		if(NavController.isRecovering()){
			// The recovered index is the one that onStop stored for type 2.
			currentIndex = (Integer) NavController.getAttribute("_subject_short_index");
		}
		vodPlayView.setListener(new PlayerEventListener(this));
		updateStatistics();
		if (vodPlayView != null) {
			// Playback starts in small-screen mode with the focus frame hidden, so key focus
			// begins on the poster panel.
			playAt(currentIndex);
			vodPlayView.setLargeScreen(false);
			shadowView.setVisibility(View.INVISIBLE);
			focusView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * finished stays true until the requested data has been loaded, which limits keys to Back in
	 * the meantime. The request is keyed by the page's cover id.
	 */
	private void requestSubjectData() {		
		finished = true;
		String pageId = NavController.getPageInfo().cover;
		pageId.equals("hot30");
		DataManager.getInstance().requestSubject(pageId, hotDataListener);
	}
	
	/**
	 * Sets the interview id to "language-cover", or to the bare cover when the language is empty;
	 * for example, "" and "x" give "x". The similar type is reset to 0 on every call.
	 */
	private void updateStatistics() {
		if (NavController.getPageInfo() != null){
			String pageId = NavController.getPageInfo().cover;
			String compareVersion = pageId;
			if(NavController.getPageInfo().language.length()>0){
				compareVersion= NavController.getPageInfo().language+"-"+NavController.getPageInfo().cover;
			}
			LogReporter.getInstance().setSimilarType(0);
			LogReporter.getInstance().setInterviewId(compareVersion);		
		}
		
	}
	
	@Override
	public void onResume() {
		
	}
	
	final void finishSession() {
		NavController.refreshActivity();
	}

	/**
	 * Unlike onStop, this also clears the DataManager cache for 7 in addition to cancelling its
	 * callbacks.
	 */
	@Override
	public void onDestroy() {
		NavController.setFlag(false);
		if(pageLoader!=null)
			pageLoader.cancelAll();
		NavController.getBackgroundView().cancelDisplay();
		finishSession();
		DataManager.getInstance().cancelCallbacks(7);
		DataManager.getInstance().clearCache(7);
	}

	@Override
	public void onStop() {
		// Nothing is saved or released when no subject was ever loaded. Otherwise the subject is
		// stored for onCreate's recovery path, together with each type's own state.
		if(subjectData != null){
			NavController.setFlag(false);
			NavController.putAttribute("_subject_data", subjectData);
			switch(subjectData.type){
			case 1:
				if (exhibitionHandler != null)
					exhibitionHandler.saveState();
				break;
			case 2:
				if(vodPlayView!=null)
					NavController.putAttribute("_subject_short_index", currentIndex);
				break;
			case 7:
				if(trailerAxisView!=null){
					// For type 7, onShow runs before release.
					trailerAxisView.onShow();
					trailerAxisView.release();
				}
				break;
			case 8:
				if(axisView!=null){
					axisView.saveState();
					axisView.release();
				}
				break;
			case 4:
				if(albumScrollView!=null)
					NavController.putAttribute("_subject_new_album_focus_index", albumScrollView.getLastFocus());
				break;
			}
			// The player is released here but the field is not set to null, unlike in
			// releasePlayer.
			if (vodPlayView != null) {
				vodPlayView.setListener(null);
				vodPlayView.release();
				if(playContainer!= null)
					playContainer.removeAllViews();
			}
			if(pageLoader != null)
				pageLoader.cancelAll();
			if(albumScrollView != null){
				albumScrollView.setHandler(null); 
			}
			// Only stops the page timer; it is not restarted.
			restartTimer(false);
			NavController.getBackgroundView().cancelDisplay();
			finishSession();
			DataManager.getInstance().cancelCallbacks(7);
		}
	}
	
	// stops the page timer and, if requested, starts it again for 120 seconds
	private void restartTimer(boolean bStart){
		if(pageTimer != null){
			pageTimer.cancel();
		}
		if(bStart){
			pageTimer.start(120000, timerCallback);
		}
	}

	public void playNext() {
		if (null == vodPlayView)
			return;
		
		int nextIndex;
		// With the direction-volume setting on, the next item follows currentIndex; otherwise it
		// follows the player's own playing index.
		if (AppSettings.getInstance().isDirectionVolumeOn())
		nextIndex = currentIndex;
		else
		nextIndex = vodPlayView.getPlayingIndex();		
		// An invalid index or the last item ends the page. With 5 items, index 4 fails 4 >= 4 and
		// leaves, while index 2 goes on to play item 3.
		if (nextIndex < 0 || nextIndex >= (subjectData.items.size()-1)) {
			releasePlayer();
			return;
		}
		currentIndex = ++nextIndex;
		PageInfo itemData = new PageInfo();
		SubjectItem item = (SubjectItem) subjectData.items.get(currentIndex);
		// url carries the page cover id, and totalEpisodes carries the item index rather than an
		// episode count.
		itemData.url = NavController.getPageInfo().cover;
		itemData.cover = item.cover;
		itemData.title = item.title;
		updateStatistics();
		itemData.pageUrl = "subject_time_axis";
		itemData.totalEpisodes = currentIndex;
		vodPlayView.setVideo(itemData, playInfo, true);
		
		// Moves the panel's poster selection to the item that now plays.
		longExhibitionHandler.selectPosterAt(currentIndex);
	}
	
	public void playAt(int index) {
		// Out-of-range indexes are ignored: with 3 items, index 3 fails 3 > 2 and returns. This
		// method does not check vodPlayView for null.
		if (0>index || index>(subjectData.items.size()-1))
			return;
		
		currentIndex = index;
		
		PageInfo itemData = new PageInfo();
		SubjectItem item = (SubjectItem) subjectData.items.get(index);
		itemData.url = NavController.getPageInfo().cover;
		itemData.cover = item.cover;
		itemData.title = item.title;
		updateStatistics();
		itemData.pageUrl = "subject_time_axis";
		itemData.totalEpisodes = currentIndex;
		vodPlayView.setVideo(itemData, playInfo, true);
		
		longExhibitionHandler.selectPosterAt(index);
	}
	
	
	@Override
	public void stopScaleVideo(){
		if(vodPlayView!=null)
			vodPlayView.pausePlayback(true);
	}

	public boolean isScaleMode() {
		if (null != vodPlayView)
			return vodPlayView.getScaleMode();
		
		return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		// Types 7 and 8 hand every key to their own view once loaded. On Back, the page leaves
		// only when that view does not consume the key, and it releases that view and calls goBack
		// rather than releasePlayer.
		if(!finished && subjectData != null && 8 == subjectData.type){
			if (KeyEvent.ACTION_DOWN == ev.getAction() && KeyEvent.KEYCODE_BACK == ev.getKeyCode()) {
				if(!axisView.dispatchKeyEvent(ev)){
					axisView.release();
					NavController.goBack();
				}
				return true;
			}
			return axisView.dispatchKeyEvent(ev);
		}
		
		if(!finished && subjectData != null && 7 == subjectData.type){
			if (KeyEvent.ACTION_DOWN == ev.getAction() && KeyEvent.KEYCODE_BACK == ev.getKeyCode()) {
				if(!trailerAxisView.dispatchKeyEvent(ev)){
					trailerAxisView.release();
					NavController.goBack();
				}
				return true;
			}
			return trailerAxisView.dispatchKeyEvent(ev);
		}
		
		// Key-up events go to BasePage for finished or type-4 pages and to the player in scale
		// mode. Any other key-up falls through to the handling below.
		if (KeyEvent.ACTION_UP == ev.getAction()) {
			if (finished || subjectData.type == 4){
				return super.dispatchKeyEvent(ev);
			}
			
			if (null != vodPlayView && vodPlayView.getScaleMode())
				return vodPlayView.dispatchKeyEvent(ev);
	    }
		
		if ( finished) {
			if (KeyEvent.ACTION_DOWN == ev.getAction() && KeyEvent.KEYCODE_BACK == ev.getKeyCode()) {
				releasePlayer();
				return true;
			}
			return false;
		} 
		
		if(subjectData.type == 4){
			return dispatchWeiboKeyEvent(ev);
		}
		
		// Type 2 has three focus zones: the poster panel, the player (playControlFocused) and the
		// collect button (scrollLocked).
		if (null != vodPlayView) {
			if (vodPlayView.getScaleMode())
				return vodPlayView.dispatchKeyEvent(ev);
			else if (KeyEvent.ACTION_DOWN != ev.getAction())
				return false;
			
			// non-scale mode
			switch (ev.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				releasePlayer();
				break;
			
			// From the player, Up reaches the collect button only when it is visible, and
			// fromPlayer is set so Down can return. From the panel, the panel gets the key first,
			// and focus moves to the collect button only when the panel does not consume it.
			case KeyEvent.KEYCODE_DPAD_UP:
				if (scrollLocked) {
					return false;
				} else if (playControlFocused) {
					if (collectView.getVisibility() == View.VISIBLE) {
						playControlFocused = false;
						fromPlayer = true;
						shadowView.setVisibility(View.INVISIBLE);
						focusView.setVisibility(View.INVISIBLE);
						collectView.setFocus(true);
						scrollLocked = true;
						break;
					}
					return false;
				} else if (collectView.getVisibility() == View.VISIBLE) {
					// need to check for exhibitionView state
					if(!exhibitionView.dispatchKeyEvent(ev)){
						exhibitionView.setState(false);
						collectView.setFocus(true);
						fromPlayer = false;
						scrollLocked = true;
					}
					break;				
				}
			
				return exhibitionView.dispatchKeyEvent(ev);
		
			// Down leaves the collect button and returns focus to the player or to the panel,
			// depending on fromPlayer. While the player has focus, Down is not handled.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (scrollLocked) {
					collectView.setFocus(false);
					scrollLocked = false;
					if (fromPlayer) {
						playControlFocused = true;
						shadowView.setVisibility(View.VISIBLE);
						focusView.setVisibility(View.VISIBLE);
					} else {
						exhibitionView.setState(true);
					}
					break;
				} else if (playControlFocused) {
					return false;
				}
				
				return exhibitionView.dispatchKeyEvent(ev);
				
			// Left from the panel moves focus to the player: the frame is shown and the panel is
			// deactivated.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (scrollLocked) {
					return false;
				} else if (playControlFocused) {
					return false;
				} else {
					playControlFocused = true;
					shadowView.setVisibility(View.VISIBLE);
					focusView.setVisibility(View.VISIBLE);
					exhibitionView.setState(false);
				}
				break;
				
			// Center toggles collection on the collect button, or enlarges the player and hides
			// its frame; on the panel, the key goes to the panel.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (scrollLocked) {
					collectView.toggleCollect();
					break;
				} else if (playControlFocused) {
					shadowView.setVisibility(View.INVISIBLE);
					focusView.setVisibility(View.INVISIBLE);
					vodPlayView.setLargeScreen(true);
					break;
				}
				
				return exhibitionView.dispatchKeyEvent(ev);
				
			// Right only moves focus from the player back to the panel. In any other zone it
			// reaches default and returns false without reaching the panel.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (scrollLocked) {
					return false;
				} else if (playControlFocused) {
					playControlFocused = false;
					shadowView.setVisibility(View.INVISIBLE);
					focusView.setVisibility(View.INVISIBLE);
					exhibitionView.setState(true);
					break;
				}
				// falls through
				
			default:
				return false;
			}
		} 
		else if (KeyEvent.ACTION_DOWN == ev.getAction() && KeyEvent.KEYCODE_BACK == ev.getKeyCode()) {
			releasePlayer();
		}
		else if (null!= exhibitionView) {
			return exhibitionView.dispatchKeyEvent(ev);
		}
		
		return true;
	}
	
	/**
	 * Receives only non-up events, because dispatchKeyEvent sends type-4 key-ups to BasePage.
	 * focusedView is one of the album, the collect button, the Weibo list or go-top, and
	 * weiboFocused marks the hot-discuss button as an extra highlight.
	 */
	private boolean dispatchWeiboKeyEvent(KeyEvent ev)
	{
		switch (ev.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// When the QR dialog is open, Back only closes it and returns false; otherwise Back
			// leaves the page.
			if(qrCodeView != null && qrCodeView.getVisibility() == View.VISIBLE){
				qrCodeView.setVisibility(View.GONE);
				dialogShowing = false;
				return false;
			}
			releasePlayer();
			return true;
			
		case KeyEvent.KEYCODE_DPAD_UP:
			if(dialogShowing)
				return false;
			if (focusedView == weiboCollectView) {
				return false;
			}
			else if (focusedView == albumScrollView && !weiboFocused){
				if (weiboCollectView.getVisibility() == View.VISIBLE) {
					albumScrollView.setFocus(false);
					weiboCollectView.setFocus(true);
					focusedView = weiboCollectView;
					return true;
				}
				break;
			}
			else if (focusedView == weiboExhibitionView && !focusedView.dispatchKeyEvent(ev)){
				if(dialogShowing)
					return false;
				if(weiboFocused){
					weiboFocused = false;
					slideWeiboPanel(false);
					focusedView = albumScrollView;
					weiboExhibitionView.setState(false);
					albumScrollView.setFocus(true);
					hotDiscussView.setBackgroundResource(R.drawable.subject_page_weibo_hot_discuss_unfocused);
					hotDiscussView.setTextColor(NavController.getAppResources().getColor(R.color.detail_button_normal));
					return true;
				}
				weiboExhibitionView.setState(false);
				weiboFocused = true;
				hotDiscussView.setBackgroundResource(R.drawable.subject_page_weibo_hot_discuss_focused);
				hotDiscussView.setTextColor(NavController.getAppResources().getColor(R.color.detail_button_focus));
				return false;
			}
			else if(weiboFocused){
				weiboFocused = false;
				slideWeiboPanel(false);
				focusedView = albumScrollView;
				weiboExhibitionView.setState(false);
				albumScrollView.setFocus(true);
				hotDiscussView.setBackgroundResource(R.drawable.subject_page_weibo_hot_discuss_unfocused);
				hotDiscussView.setTextColor(NavController.getAppResources().getColor(R.color.detail_button_normal));
				return true;
			}
			
			return false;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(dialogShowing)
				return false;
			// From the album, the first Down highlights hot-discuss and a second Down slides the
			// panel up and focuses the list. From the list, a highlighted hot-discuss button hands
			// focus back to the list; otherwise the list gets the key.
			if (focusedView == weiboCollectView) {
				weiboCollectView.setFocus(false);
				albumScrollView.setFocus(true); 
				focusedView = albumScrollView;
			}else if (focusedView == albumScrollView) {
				if (weiboFocused == true){
					weiboFocused = false;
					slideWeiboPanel(true);
					focusedView = weiboExhibitionView;
					weiboExhibitionView.setState(true);
					hotDiscussView.setBackgroundResource(R.drawable.subject_page_weibo_hot_discuss_unfocused);
					hotDiscussView.setTextColor(NavController.getAppResources().getColor(R.color.detail_button_normal));
				} else{
					albumScrollView.setFocus(false);
					weiboFocused = true;
					hotDiscussView.setBackgroundResource(R.drawable.subject_page_weibo_hot_discuss_focused);
					hotDiscussView.setTextColor(NavController.getAppResources().getColor(R.color.detail_button_focus));
				}
			} else {
				if (weiboFocused == true) {
					weiboFocused = false;
					slideWeiboPanel(true);
					focusedView = weiboExhibitionView;
					weiboExhibitionView.setState(true);
					hotDiscussView.setBackgroundResource(R.drawable.subject_page_weibo_hot_discuss_unfocused);
					hotDiscussView.setTextColor(NavController.getAppResources().getColor(R.color.detail_button_normal));
				}  else
					focusedView.dispatchKeyEvent(ev);
			}
			return true;
		
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Only the album (which receives the key unless hot-discuss or the dialog is active)
			// and go-top (which returns focus to the list) react to Left; the key is always
			// consumed.
			if (focusedView == weiboCollectView) {
			} else if (focusedView == albumScrollView) {
				if (weiboFocused == true){
				} else if(!dialogShowing){
					focusedView.dispatchKeyEvent(ev);
				}
			}
			else if (focusedView == weiboGoTop){
				weiboGoTop.setImageResource(R.drawable.weibo_go_top_normal);
				focusedView = weiboExhibitionView;
				weiboExhibitionView.setState(true);
			}
			return true;
			
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (focusedView == weiboCollectView) {
			} else if (focusedView == albumScrollView) {
				if (weiboFocused == true){
					
				} else if(!dialogShowing){
					focusedView.dispatchKeyEvent(ev);
				}
			}
			else if (focusedView == weiboExhibitionView && weiboGoTop.getVisibility() == View.VISIBLE){
				weiboExhibitionView.setState(false);
				focusedView = weiboGoTop;
				weiboGoTop.setImageResource(R.drawable.weibo_go_top_focus);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (focusedView == weiboCollectView) {
				weiboCollectView.toggleCollect();
			} else if (weiboFocused == true) {
				dialogShowing = true;
				String url = "http://weibo.com/example_account";
				// subjectData.weiboUrl is used only when it is non-empty and at most 127
				// characters long; otherwise the built-in default is kept.
				if(subjectData != null && subjectData.weiboUrl != null && !subjectData.weiboUrl.equals("")
						&& subjectData.weiboUrl.length() <= 127){
					url = subjectData.weiboUrl;
				}
				qrCodeView.setIsDialogeMode(true);
				qrCodeView.setVisibility(View.VISIBLE);
				if(qrBitmap == null){
					// If encoding fails, qrBitmap stays null, setData receives null, and the next
					// Center press tries again.
					try {
						qrBitmap = DataManager.getInstance().getQrBitmap(url);
					} catch (com.google.zxing.WriterException e) {
						e.printStackTrace();
					}
					
				}
				qrCodeView.setData(qrBitmap);
			} else if (focusedView == weiboGoTop){
				if(topController != null){
					// The panel collapses only when the list reports that its focus was reset.
					if(topController.resetFocus()){
						updateScrollPanel(0);
						focusedView = weiboExhibitionView;
						weiboExhibitionView.setState(true);
						weiboGoTop.setImageResource(R.drawable.weibo_go_top_normal);
					}
				}
			} else if (focusedView == albumScrollView){
				albumScrollView.dispatchKeyEvent(ev);
			}
			return true;
			
		default:
			return false;
		}
		// Reached only through the Up case's break, when the album has focus and the collect
		// button is hidden.
		return false;
	}
}
