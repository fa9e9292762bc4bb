/*
 * Runs a remote-control sports page with two rows of tabs above several content panels: poster
 * walls, a ball list, a score ranking and team and schedule views. onCreate inflates the layout
 * and reads the cached tab list, or requests it. It builds the top tab row, then either restores
 * the saved tab positions or picks the first item and posts message 0 to the handler after 500 ms.
 * reset() shows the panel that matches currentItem.image and requests its first page; the callback
 * objects built with this page receive the data and call back into the load, update and preload
 * methods. focusArea records which area owns the D-pad, and onStop saves tabs, focus and poster
 * position as NavController attributes that onCreate reads back when recovering.
 */
package com.quadarix.page;

import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Pair;
import com.quadarix.baseCtrl.sport.IconTitleList;
import com.quadarix.baseCtrl.sport.SportHorizontalList;
import com.quadarix.baseCtrl.sport.SportLayoutConfig;
import com.quadarix.baseCtrl.sport.SportTabAdapter;
import com.quadarix.baseCtrl.sport.SportTitleDimens;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ViewportListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.LeftMenu;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.sport.BallGroupView;
import com.quadarix.baseView.sport.BallTeamView;
import com.quadarix.baseView.sport.BallTimeView;
import com.quadarix.baseView.sport.ScoreRankGroupView;
import com.quadarix.baseView.sport.SportPanel;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Banner;
import com.quadarix.model.CountryScore;
import com.quadarix.model.GridPosition;
import com.quadarix.model.IndexRange;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.ParamPair;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class WorldCupPage extends BasePage {

	/**
	 * Absolute poster position across all pages, or -1 for none; when recovering, onCreate splits
	 * it into page and index using the page size of the pending focus area, then sets it back to
	 * -1.
	 */
	public static int pendingPosition = -1;

	private TextView pageNumText = null;

	/**
	 * Saved position of the top tab row: start holds the current index and end holds the scroll
	 * offset, as written by saveRecoverData; restoreRecoverData clears it after use.
	 */
	IndexRange firstRecover;
	/**
	 * Same layout as firstRecover for the second tab row; it is only applied if restoreRecoverData
	 * reaches the second row.
	 */
	private IndexRange secondRecover;

	TextView noResultText = null;
	BallGroupView ballGroupView = null;
	BallTimeView ballTimeView = null;
	BallTeamView ballTeamView = null;
	SportPanel ballListView = null;
	ScoreRankGroupView scoreRankView = null;
	private ImageView listLeftArrow = null;
	private ImageView listRightArrow = null;
	private ImageView personLeftArrow = null;
	private ImageView personRightArrow = null;
	ListPosterLayoutView posterWall = null;
	ListPosterLayoutView singlePosterWall = null;
	ListPosterLayoutView personPosterWall = null;

	View rootView;
	ViewportView firstTagView, secondTagView;

	private ImageView firstLeftArrow;
	private ImageView firstRightArrow;
	private ImageView secondLeftArrow;
	private ImageView secondRightArrow;

	private String pageType = "";
	Banner currentItem = null;
	/**
	 * Items of the second tab row for the current top tab; restoreRecoverData reads them as Banner
	 * entries.
	 */
	ArrayList teamList;
	/**
	 * Zero-based index of the page on screen; every request and cache lookup adds 1, so page 0 is
	 * requested as page 1.
	 */
	int currentPage = 0;
	/**
	 * Number of pages for the current list; 0 until the first page data arrives.
	 */
	int totalPages = 0;

	private ViewScaler screenHelper = null;
	/**
	 * Saved poster focus, where minimum is the index within the page and maximum is the page
	 * index; applySavedFocus uses it once and then sets it to null.
	 */
	private Pair savedFocus = null;

	ListPage sportData;
	LayoutConfig sportLoader;
	private View sportBg = null;
	private View wcLeftTop = null;

	View personBg;
	ViewportListener firstListener, secondListener;

	/**
	 * Focus area codes, kept in focusArea and also saved as "curFocusIndexBak"; the default equals
	 * the top tab row.
	 */
	private final int FOCUS_TOP_TAG = 0;
	private final int FOCUS_DEFAULT = FOCUS_TOP_TAG;
	private final int FOCUS_SECOND_TAG = 1;
	private final int FOCUS_PERSON = 2;
	private final int FOCUS_BALL = 3;
	private final int FOCUS_POSTER = 4;
	private final int FOCUS_SINGLE_POSTER = 5;

	int focusArea = FOCUS_DEFAULT;
	/**
	 * Focus area to restore after recovery; -1 means none, and applyPendingFocus resets it to -1
	 * after using it.
	 */
	private int pendingFocusArea = -1;
	/**
	 * Ball list item to refocus after recovery, or -1; applyPendingFocus applies it once and then
	 * sets it back to -1.
	 */
	int pendingBallIndex = -1;

	/**
	 * Stays true until reset() or restoreRecoverData finishes; while it is set, the down, OK and
	 * menu key handlers do nothing.
	 */
	boolean initializing = true;
	private String tempCode = null;
	/**
	 * Screen scale factor from ViewScaler; it is 0 until onCreate sets it, so setArrowsTopMargin
	 * gives a zero margin before then.
	 */
	private float itemScale = 0;

	Handler handler = new WorldCupResetHandler(this);

	/**
	 * Each callback below holds this page and receives the result of one ContentRequestManager
	 * request or one view event.
	 */
	private StateCallback dataListener = new ShijiebeiDataCallback(this);
	private ScrollListener posterListener = new SportsFocusListener(this);
	private ScrollListener singlePosterListener = new ScoreFocusListener(this);
	private ScrollListener personPosterListener = new ArrangeFocusListener(
			this);
	IndexListener firstShowListener = new SportTabSelectListener(this);
	IndexListener secondShowListener = new WorldCupTeamSelectListener(this);
	private RefreshCallback focusListener = new PlayProgramListener(this);
	StateCallback ballDataListener = new CountBadgeListener(this);
	StateCallback teamDataListener = new ScoreDataCallback(this);
	StateCallback sportDataListener = new WorldCupCallback(this);
	private StateCallback rankDataListener = new ArrangeItemCallback(this);
	private StateCallback pagedDataListener = new ArrangeTeamScoreCallback(this);
	private StateCallback picDataListener = new ArrangeTeamCallback(this);
	private StateCallback personDataListener = new SportPicCallback(this);
	private com.quadarix.baseView.IndexListener okKeyListener = new SportsNavCallback(this);

	/**
	 * Looks up the child views of rootView, styles the backgrounds and builds the title layout
	 * config; rootView and screenHelper must already be set.
	 */
	private void initViews() {
		pageNumText = (TextView) rootView
				.findViewById(R.id.list_pagenum_title);
		sportBg = rootView.findViewById(R.id.sport_bg);
		wcLeftTop = rootView.findViewById(R.id.wc_left_top);
		personBg = rootView.findViewById(R.id.list_person_bg);
		ballGroupView = ((BallGroupView) rootView
				.findViewById(R.id.ballGroupView));
		ballTimeView = ((BallTimeView) rootView.findViewById(R.id.ballTimeView));
		ballTeamView = ((BallTeamView) rootView.findViewById(R.id.ballTeamView));
		scoreRankView = ((ScoreRankGroupView) rootView
				.findViewById(R.id.scoreGroupView));
		personLeftArrow = (ImageView) rootView
				.findViewById(R.id.list_leftArrow_person);
		personRightArrow = (ImageView) rootView
				.findViewById(R.id.list_rightArrow_person);
		noResultText = (TextView) rootView
				.findViewById(R.id.list_person_noresult);

		personBg.setBackgroundResource(R.drawable.dl_sport_ball_6_bg);

		// Must run after pageNumText is assigned, because initPosterWalls calls showPageNum, which
		// writes to it.
		initPosterWalls();

		CommonUtil.getInstance().setViewBackgroundFromFile(sportBg, "ball_bg",
				1);
		CommonUtil.getInstance().setViewBackgroundFromFile(wcLeftTop,
				"wc_left_top", 1);

		firstTagView = ((ViewportView) rootView
				.findViewById(R.id.list_horizontalTagBg));
		secondTagView = ((ViewportView) rootView
				.findViewById(R.id.list_horizontalTagBgSecond));

		firstLeftArrow = ((ImageView) rootView
				.findViewById(R.id.first_title_leftArrow));
		firstRightArrow = ((ImageView) rootView
				.findViewById(R.id.first_title_rightArrow));
		secondLeftArrow = ((ImageView) rootView
				.findViewById(R.id.second_title_leftArrow));
		secondRightArrow = ((ImageView) rootView
				.findViewById(R.id.second_title_rightArrow));

		// sportLoader must exist before onCreate or restoreRecoverData build the SportTabAdapter
		// that uses it.
		sportLoader = SportTitleDimens.createTitleParams();

		// Scales the whole inflated tree once; views added later, such as the ball list panel, are
		// scaled on their own.
		screenHelper.scaleView(rootView);
	}

	/**
	 * Requests ten items per page for the poster wall, and results go to rankDataListener. A page
	 * other than currentPage is requested silently: with currentPage 0, preloadNextItem calls
	 * loadPage(1), which asks silently for page 2.
	 */
	void loadPage(int page) {
		if (currentItem == null) {
			return;
		}
		boolean isSilent = page != currentPage;
		ContentRequestManager.getInstance()
				.requestSportProgramList(pageType,
						currentItem.name, currentItem.count, 10, page + 1,
						isSilent, rankDataListener);
	}

	/**
	 * Shows "current/total" with the current number coloured through Html.fromHtml; totals above
	 * 999 appear as "999+", so page 3 of 1200 reads 3/999+.
	 */
	final void showPageNum(int curPage, int pageCount) {
		String curStr = String.format("%d", curPage);
		String numStr = String.format("%d", pageCount);
		if (pageCount > 999) {
			numStr = "999+";
		}

		String value = String.format("<font color='#dbb634'>%s</font>/%s페이지",
				curPage, numStr);
		pageNumText.setText(Html.fromHtml(value));
		pageNumText.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up the no-result text each time; when shown, it is filled with the string resource
	 * before it becomes visible.
	 */
	void showNoResult(boolean visible) {
		TextView textView = (TextView) rootView
				.findViewById(R.id.list_noresult);

		if (visible) {

			textView.setText(NavController.getStringRes(R.string.mv_collect_noresult));

			textView.setVisibility(View.VISIBLE);
			return;
		}

		textView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears paging state, hides every panel, then shows the panel for currentItem.image and
	 * starts its load. currentItem must not be null, because its image is read without a check.
	 */
	final synchronized void reset() {
		this.currentPage = 0;
		this.totalPages = 0;
		showNoResult(false);
		pageNumText.setVisibility(View.INVISIBLE);
		listLeftArrow.setVisibility(View.INVISIBLE);
		listRightArrow.setVisibility(View.INVISIBLE);
		personLeftArrow.setVisibility(View.INVISIBLE);
		personRightArrow.setVisibility(View.INVISIBLE);

		personBg.setVisibility(View.INVISIBLE);

		posterWall.resetPages();
		singlePosterWall.resetPages();
		personPosterWall.resetPages();

		personPosterWall.setVisibility(View.INVISIBLE);
		posterWall.setVisibility(View.INVISIBLE);
		singlePosterWall.setVisibility(View.INVISIBLE);

		ballGroupView.setVisibility(View.INVISIBLE);
		ballTeamView.setVisibility(View.INVISIBLE);

		ballTimeView.setVisibility(View.INVISIBLE);

		// The image string, not the name, selects which panel this tab uses; resetFocusArea and
		// applySavedFocus use the same strings.
		String itemName = currentItem.image;

		// live channels keep their ball list running while switching tabs
		if (!(ballListView == null)) {

			if (!(itemName.equalsIgnoreCase("channel_live"))
					&& !(itemName.equalsIgnoreCase("channel_live_all"))
					&& !(itemName.equalsIgnoreCase("channel_live_group"))
					&& !(itemName.equalsIgnoreCase("channel_live_out"))
					&& !(itemName.equalsIgnoreCase("shijiebei_advance"))) {
				ballListView.setVisibility(View.INVISIBLE);
				ballListView.stopPlayback();
			}
		}
		scoreRankView.setVisibility(View.INVISIBLE);

		// Each known image maps to one panel: arrange_item uses the ten-per-page poster wall,
		// arrange_team and arrange_item_shijiebei use the person wall, and arrange_team_score uses
		// the single wall plus the ranking.
		if (itemName.equalsIgnoreCase("arrange_item")) {
			showItemList();
		} else if (itemName.equalsIgnoreCase("arrange_team")) {
			showBallTeam();
		} else if (itemName.equalsIgnoreCase("channel_live")
				|| itemName.equalsIgnoreCase("channel_live_all")
				|| itemName.equalsIgnoreCase("channel_live_group")
				|| itemName.equalsIgnoreCase("channel_live_out")
				|| itemName.equalsIgnoreCase("shijiebei_advance")) {
			showBallList();
		} else if (itemName.equalsIgnoreCase("arrange_team_score")) {
			showScoreRank();
		} else if (itemName.equalsIgnoreCase("arrange_item_shijiebei")) {
			showBallTimeView();
		} else if (itemName.equalsIgnoreCase("sport_pic_show")) {
			loadPicPage(0);
		} else if (itemName.equalsIgnoreCase("redirect")) {
			// This tab opens another page instead of showing a panel here; onStop saves its image
			// so that recovery skips the saved poster position.
			NavController.openJingcaiPage();
		} else {
			// An image that matches no case only shows the no-result text.
			showNoResult(true);
		}

		// Key handling is enabled here even though the panel data may still be loading.
		initializing = false;
	}

	/**
	 * Same as loadPage but with five items per page, the size that updateSinglePosterPage and the
	 * recovery split in onCreate use; results go to pagedDataListener.
	 */
	void loadSecondPage(int page) {
		if (currentItem == null) {
			return;
		}
		boolean isSilent = page != currentPage;
		ContentRequestManager.getInstance().requestSportProgramList(pageType,
				currentItem.name, currentItem.count, 5, page + 1, isSilent,
				pagedDataListener);
	}

	/**
	 * curPage is one-based. For 1 of 3, only the right arrow shows; for 3 of 3, only the left; for
	 * 2 of 3, both; with 0 or 1 pages, neither. The person arrows are used only while the person
	 * wall is visible, and the list arrows in every other case.
	 */
	final void updateArrows(int curPage, int pageCount) {
		int leftVisible = View.INVISIBLE;
		int rightVisible = View.VISIBLE;

		if (curPage <= 1 && pageCount > 1) {
			leftVisible = View.INVISIBLE;
			rightVisible = View.VISIBLE;
		} else if (curPage == pageCount && pageCount > 1) {
			leftVisible = View.VISIBLE;
			rightVisible = View.INVISIBLE;
		} else if (curPage > 1 && pageCount > 1) {
			leftVisible = View.VISIBLE;
			rightVisible = View.VISIBLE;
		} else {
			leftVisible = View.INVISIBLE;
			rightVisible = View.INVISIBLE;
		}

		if ((personPosterWall == null)
				|| (personPosterWall.getVisibility() != View.VISIBLE)) {
			listLeftArrow.setVisibility(leftVisible);
			listRightArrow.setVisibility(rightVisible);
		} else {
			personLeftArrow.setVisibility(leftVisible);
			personRightArrow.setVisibility(rightVisible);
		}
	}

	/**
	 * Configures the three poster walls, sets their listeners and hides them; they only become
	 * visible once a page of data is loaded into them.
	 */
	private void initPosterWalls() {
		listLeftArrow = ((ImageView) rootView
				.findViewById(R.id.list_leftArrow));
		listRightArrow = ((ImageView) rootView
				.findViewById(R.id.list_rightArrow));

		posterWall = ((ListPosterLayoutView) rootView
				.findViewById(R.id.list_horizontalPosterWall));
		posterWall.updateWallsSelection(234, 242);
		posterWall.applyLayoutType(2, 5, 1, "worldcup");
		posterWall.setVisibility(View.INVISIBLE);
		posterWall.setVerticalMoveMode(false);
		posterWall.setListeners(posterListener, focusListener);

		singlePosterWall = ((ListPosterLayoutView) rootView
				.findViewById(R.id.list_horizontalSinglePosterWall));
		singlePosterWall.updateWallsSelection(234, 242);
		singlePosterWall.applyLayoutType(1, 5, 1, "worldcup");
		singlePosterWall.setVisibility(View.INVISIBLE);
		singlePosterWall.setVerticalMoveMode(false);
		singlePosterWall.setListeners(singlePosterListener, focusListener);

		personPosterWall = ((ListPosterLayoutView) rootView
				.findViewById(R.id.list_person_listPosterView));
		personPosterWall.updateWallsSelection(230, 236);
		personPosterWall.applyLayoutType(2, 3, 1, "worldcup");
		personPosterWall.setVisibility(View.INVISIBLE);
		personPosterWall.setVerticalMoveMode(false);
		personPosterWall.setListeners(personPosterListener, focusListener);

		// At start currentPage is 0 and totalPages is 0, so updateArrows(1, 0) reaches the last
		// branch and hides both list arrows.
		updateArrows(currentPage + 1, totalPages);
		showPageNum(0, 0);
		// showPageNum makes the label visible, so it is hidden again until real page data exists.
		pageNumText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Six items per page for the person wall; results go to picDataListener.
	 */
	void loadPersonPage(int page) {
		if (currentItem == null) {
			return;
		}
		boolean isSilent = page != currentPage;
		ContentRequestManager.getInstance().requestSportProgramList(pageType,
				currentItem.name, currentItem.count, 6, page + 1, isSilent,
				picDataListener);
	}

	/**
	 * When focus sits on a content area that does not belong to the current tab's panel, moves
	 * focus back to the top tab row. Example: focus on FOCUS_POSTER while the image is
	 * arrange_team clears the poster focus and focuses the top row. Tab-row focus is never
	 * changed, and images with no case here leave focus as it is.
	 */
	final void resetFocusArea() {
		boolean shouldReset = true;

		if ((this.focusArea == FOCUS_TOP_TAG)
				|| (this.focusArea == FOCUS_SECOND_TAG)) {
			shouldReset = false;
		}

		String name;

		if (shouldReset) {
			
			// Only reached when focus is outside the tab rows, so currentItem must be set in that
			// case.
			name = this.currentItem.image;
			if (name.equalsIgnoreCase("arrange_item")) {
				if (this.focusArea != FOCUS_POSTER) {
					clearFocus();
					this.focusArea = FOCUS_DEFAULT;
					this.firstTagView.setState(true);
				}
			} else if ((name.equalsIgnoreCase("arrange_team"))
					|| (name.equalsIgnoreCase("arrange_item_shijiebei"))) {
				if (this.focusArea != FOCUS_PERSON) {
					clearFocus();
					this.focusArea = FOCUS_DEFAULT;
					this.firstTagView.setState(true);
				}
			} else if ((name.equalsIgnoreCase("channel_live"))
					|| (name.equalsIgnoreCase("channel_live_all"))
					|| (name.equalsIgnoreCase("channel_live_group"))
					|| (name.equalsIgnoreCase("channel_live_out"))
					|| (name.equalsIgnoreCase("shijiebei_advance"))) {
				if (this.focusArea != FOCUS_BALL) {
					clearFocus();
					this.focusArea = FOCUS_DEFAULT;
					this.firstTagView.setState(true);
				}
			} else if ((name.equalsIgnoreCase("arrange_team_score"))
					&& (this.focusArea != FOCUS_SINGLE_POSTER)) {
				clearFocus();
				this.focusArea = FOCUS_DEFAULT;
				this.firstTagView.setState(true);
			}
		}
	}

	/**
	 * Applies any saved recovery focus first, then requests picture albums at ten per page;
	 * results go to personDataListener.
	 */
	void loadPicPage(int page) {
		if (this.currentItem == null) {
			return;
		}
		applySavedFocus();
		ContentRequestManager.getInstance().requestPictureAlbumList(1, 10,
				page + 1, personDataListener);
	}

	/**
	 * Drops focus from the view of the current area but does not change focusArea; the top tab row
	 * is not handled here.
	 */
	private void clearFocus() {
		if (focusArea == FOCUS_SECOND_TAG) {
			if (this.secondTagView != null) {
				this.secondTagView.setState(false);
			}
		} else if (focusArea == FOCUS_BALL) {
			if (this.ballListView != null) {
				this.ballListView.setFocus(false);
			}
		} else if (focusArea == FOCUS_POSTER) {
			if (this.posterWall != null) {
				this.posterWall.setFocus(false);
			}
		} else if (focusArea == FOCUS_SINGLE_POSTER) {
			if (this.singlePosterWall != null) {
				this.singlePosterWall.setFocus(false);
			}
		} else if (focusArea == FOCUS_PERSON) {
			if (this.personPosterWall != null) {
				this.personPosterWall.setFocus(false);
			}
		}
	}

	/**
	 * Scales a design-size margin by itemScale for both list arrows; for example, a margin of 250
	 * at scale 0.5 gives 125 pixels.
	 */
	private void setArrowsTopMargin(int margin) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.listLeftArrow
				.getLayoutParams();
		layoutParams.topMargin = ((int) (margin * this.itemScale));
		this.listLeftArrow.setLayoutParams(layoutParams);
		layoutParams = (RelativeLayout.LayoutParams) this.listRightArrow
				.getLayoutParams();
		layoutParams.topMargin = ((int) (margin * this.itemScale));
		this.listRightArrow.setLayoutParams(layoutParams);
	}

	/**
	 * Requests the date data, shows the view, applies any saved focus, then loads the first
	 * six-item page of the person wall.
	 */
	private void showBallTimeView() {
		ContentRequestManager.getInstance().requestWorldCupDate(
				ballDataListener);
		ballTimeView.setVisibility(View.VISIBLE);
		applySavedFocus();
		loadPersonPage(0);
	}

	/**
	 * The code uses the positionY of GridPosition as the page count and positionX as the item
	 * count. If the page is not cached and this is the last page, it passes the count for that
	 * page: 23 items over 5 pages on currentPage 4 gives 23 - 20 = 3.
	 */
	void updateSinglePosterPage(int targetPage) {
		GridPosition pageInfo = ContentRequestManager.getInstance()
				.getProgramInfo(currentItem.name);
		ItemPage pageData = ContentRequestManager.getInstance()
				.getProgramListPage(currentItem.name, targetPage + 1);

		// The page number label is hidden for this wall while a page is updated.
		if (pageNumText.getVisibility() == View.VISIBLE) {
			pageNumText.setVisibility(View.INVISIBLE);
		}

		if (pageData == null) {
			if ((pageInfo == null)
					|| (this.currentPage + 1 < pageInfo.positionY)) {
				return;
			}

			int count = pageInfo.positionX - 5 * this.currentPage;
			if (count < 0) {
				return;
			}

			this.singlePosterWall.setLastPageDataCount(count);

			return;
		}

		if (pageInfo == null) {
			return;
		}

		this.singlePosterWall.updateShowPage(targetPage, this.totalPages,
				pageData.items);
	}

	/**
	 * The team view takes the tab name directly; the list under it is paged through the person
	 * wall.
	 */
	private void showBallTeam() {
		ballTeamView.setVisibility(View.VISIBLE);
		ballTeamView.setData(currentItem.name);
		applySavedFocus();
		loadPersonPage(0);
	}

	/**
	 * Picture albums use their own count and cache, split by 10. (total + 9) / 10 rounds up, so 23
	 * albums give 3 pages, and on page index 2 the last page holds 23 - 20 = 3.
	 */
	void updateWallPage(int targetPage) {
		if (this.currentItem.image.equalsIgnoreCase("sport_pic_show")) {
			int total = ContentRequestManager.getInstance()
					.getPictureAlbumCount();
			ArrayList pictureList = ContentRequestManager.getInstance()
					.getPictureAlbumList(targetPage + 1);
			if (pictureList == null) {
				if (this.currentPage + 1 < (total + 9) / 10) {
					return;
				}
				int lastPageCount = total - 10 * this.currentPage;
				if (lastPageCount < 0) {
					return;
				}
				this.posterWall.setLastPageDataCount(lastPageCount);
				return;

			} else {
				this.posterWall.updatePicAlbumPage(targetPage,
						this.totalPages, pictureList);
			}

		} else {

			GridPosition gridPosition = ContentRequestManager.getInstance()
					.getProgramInfo(currentItem.name);
			ItemPage itemPage = ContentRequestManager.getInstance()
					.getProgramListPage(currentItem.name, targetPage + 1);

			if (itemPage == null) {
				if (gridPosition == null
						|| this.currentPage + 1 < gridPosition.positionY) {
					return;
				}
				// Other lists use ten items per page; for 47 items on the fifth page (index 4), 47
				// - 40 = 7 remain.
				int lastPageCount = gridPosition.positionX - 10 * this.currentPage;
				if (lastPageCount < 0) {
					return;
				}
				this.posterWall.setLastPageDataCount(lastPageCount);

			} else if (gridPosition != null) {
				this.posterWall.updateShowPage(targetPage, this.totalPages,
						itemPage.items);
			}
		}

	}

	/**
	 * Lowers the list arrows to the poster wall's height before any saved focus is applied and the
	 * first page is loaded.
	 */
	private void showItemList() {
		setArrowsTopMargin(250);
		applySavedFocus();
		loadPage(0);
	}

	/**
	 * Same last-page rule with six items per page: 14 items over 3 pages on currentPage 2 gives 14
	 * - 12 = 2. A missing page or missing info falls into the last-page check.
	 */
	final void updatePersonPage(int targetPage) {
		GridPosition pageInfo = ContentRequestManager.getInstance()
				.getProgramInfo(currentItem.name);
		ItemPage pageData = ContentRequestManager.getInstance()
				.getProgramListPage(currentItem.name, targetPage + 1);
		if ((pageData == null) || (pageInfo == null)) {
			if ((pageInfo == null)
					|| (this.currentPage + 1 < pageInfo.positionY)) {
				return;
			}
			int lastPageCount = pageInfo.positionX - 6 * this.currentPage;
			if (lastPageCount < 0) {
				return;
			}
			this.personPosterWall.setLastPageDataCount(lastPageCount);

		} else {
			this.personPosterWall.updateShowPage(targetPage, this.totalPages,
					pageData.items);
		}
	}

	/**
	 * With cached scores, it fills the ranking and gives the group view pairs of team code and
	 * team name. Otherwise it requests the scores through teamDataListener. Either way both views
	 * are shown and the first five-item page is requested.
	 */
	private void showScoreRank() {
		ArrayList items = ContentRequestManager.getInstance()
				.getWorldCupScoreItems(currentItem.name);
		if (items != null && items.size() > 0) {
			scoreRankView.setData(items);
			ArrayList pairs = new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				ParamPair pair = new ParamPair();
				pair.key = ((CountryScore) items.get(i)).teamCode;
				pair.value = ((CountryScore) items.get(i)).team;
				pairs.add(pair);
			}
			this.ballGroupView.setData(pairs);

		} else {
			ContentRequestManager.getInstance().requestWorldCupScore(
					teamDataListener);
		}
		this.ballGroupView.setVisibility(View.VISIBLE);
		scoreRankView.setVisibility(View.VISIBLE);
		pageNumText.setVisibility(View.INVISIBLE);
		setArrowsTopMargin(441);
		applySavedFocus();
		loadSecondPage(0);
	}

	/**
	 * Does nothing unless the navigation level is 24. The panel is created once, at full parent
	 * size (-1 is MATCH_PARENT), scaled and added to the main layout. With cached matches it binds
	 * the current tab; otherwise it requests them through sportDataListener.
	 */
	private void showBallList() {
		if (NavController.getCurrentLevel() != 24) {
			return;
		}

		if (ballListView == null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					-1, -1);
			this.ballListView = new SportPanel(NavController.getContext());
			this.ballListView.setLayoutParams(layoutParams);
			this.screenHelper.scaleView(this.ballListView);
			NavController.getMainLayout().addView(this.ballListView);
		}
		if (ballListView.getVisibility() == View.INVISIBLE) {
			ballListView.setVisibility(View.VISIBLE);
		}

		ArrayList matchList = ContentRequestManager.getInstance()
				.getWorldCupMatchList();

		if (matchList != null && matchList.size() > 0) {
			ballListView.bindChannel(currentItem, "worldcup");
			// After binding, focus left on a content area that belongs to another panel is moved
			// back to the top tab row.
			resetFocusArea();
			if (pendingBallIndex > -1) {
				// A ball index saved before recovery is applied only after the list has been
				// bound.
				applyPendingFocus();
			}
			return;
		}
		ContentRequestManager.getInstance().requestWorldCupMatch(
				sportDataListener);
	}

	/**
	 * Refreshes both tab rows' arrows; a row shows its arrows only while it has focus.
	 */
	final void updateArrowStates() {
		updateFirstArrows();
		updateSecondArrows();
	}

	/**
	 * While the top row has focus, the arrows follow the row's scroll state, hidden at the start
	 * or at the end; with no listener, their visibility is left unchanged.
	 */
	final void updateFirstArrows() {
		if (focusArea != FOCUS_DEFAULT) {
			firstLeftArrow.setVisibility(View.INVISIBLE);
			firstRightArrow.setVisibility(View.INVISIBLE);
		} else {
			ViewportListener listener = firstTagView.getShowListener();
			if (listener != null) {

				if (listener.isAtStart()) {
					firstLeftArrow.setVisibility(View.INVISIBLE);
				} else {
					firstLeftArrow.setVisibility(View.VISIBLE);
				}
				if (listener.isAtEnd()) {
					firstRightArrow.setVisibility(View.INVISIBLE);
				} else {
					firstRightArrow.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Same rule as updateFirstArrows, applied to the second tab row and FOCUS_SECOND_TAG.
	 */
	final void updateSecondArrows() {
		if (focusArea != FOCUS_SECOND_TAG) {
			secondLeftArrow.setVisibility(View.INVISIBLE);
			secondRightArrow.setVisibility(View.INVISIBLE);
		} else {
			ViewportListener listener = secondTagView.getShowListener();
			if (listener != null) {
				if (listener.isAtStart()) {
					secondLeftArrow.setVisibility(View.INVISIBLE);
				} else {
					secondLeftArrow.setVisibility(View.VISIBLE);
				}
				if (listener.isAtEnd()) {
					secondRightArrow.setVisibility(View.INVISIBLE);
				} else {
					secondRightArrow.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Fetches the page after currentPage silently if it exists and is not cached. With currentPage
	 * 0 and 3 pages, it checks page 2 and calls loadSecondPage(1); with currentPage 2 of 3, 4 > 3,
	 * so it returns.
	 */
	final void preloadSecondNext() {
		if (this.currentPage + 2 > this.totalPages) {
			return;
		}

		ItemPage pageData = ContentRequestManager.getInstance()
				.getProgramListPage(currentItem.name, this.currentPage + 2);

		if (pageData == null) {
			loadSecondPage(this.currentPage + 1);	
		} 
	}

	/**
	 * The same preload rule for the ten-item poster list, through loadPage.
	 */
	final void preloadNextItem() {
		if (this.currentPage + 2 > this.totalPages) {
			return;
		}

		ItemPage pageData = ContentRequestManager.getInstance()
				.getProgramListPage(currentItem.name, this.currentPage + 2);

		if (pageData == null) {
			loadPage(this.currentPage + 1);
		} 
	}

	/**
	 * The same rule against the picture album cache; loadPicPage also applies any saved focus
	 * before requesting.
	 */
	final void preloadNextPic() {
		if (this.currentPage + 2 > this.totalPages) {
			return;
		}

		ArrayList pictureList = ContentRequestManager.getInstance()
				.getPictureAlbumList(this.currentPage + 2);

		if (pictureList == null) {
			loadPicPage(this.currentPage + 1);
		}
	}

	/**
	 * The same rule for the six-item person list.
	 */
	final void preloadNextPerson() {
		if (this.currentPage + 2 > this.totalPages) {
			return;
		}

		ItemPage pageData = ContentRequestManager.getInstance()
				.getProgramListPage(currentItem.name, this.currentPage + 2);

		if (pageData == null) {
			loadPersonPage(this.currentPage + 1);
		}
	}

	/**
	 * Runs on both stop and destroy. It cancels the pending handler message, stops ball playback
	 * and refreshes several cache types. It also empties the main layout, which holds the ball
	 * panel, and detaches the menu and tab listeners before resetting every panel.
	 */
	private void releaseViews() {
		handler.removeMessages(0);
		if (ballListView != null) {
			ballListView.stopPlayback();
			ballListView.clearData();
		}
		ContentRequestManager.getInstance().refreshCacheByType(18);
		ContentRequestManager.getInstance().refreshCacheByType(21);
		ContentRequestManager.getInstance().refreshCacheByType(22);
		ContentRequestManager.getInstance().refreshCacheByType(25);
		ContentRequestManager.getInstance().refreshCacheByType(26);
		ContentRequestManager.getInstance().refreshCacheByType(32);

		NavController.getMainLayout().removeAllViews();
		LeftMenu.setOnKeyOkListener(null);

		if (this.firstTagView != null) {
			this.firstTagView.setShowListener(null);
		}
		if (this.secondTagView != null) {
			this.secondTagView.setShowListener(null);
		}

		if (ballTimeView != null) {
			this.ballTimeView.reset();
		}

		if (ballTeamView != null) {
			this.ballTeamView.reset();
		}

		if (posterWall != null) {
			this.posterWall.resetPages();
		}

		if (singlePosterWall != null) {
			this.singlePosterWall.resetPages();
		}

		if (personPosterWall != null) {
			this.personPosterWall.resetPages();
		}
	}

	/**
	 * Called from onDestroy after releaseViews; it clears four of the cache types that
	 * releaseViews refreshed.
	 */
	private void unregisterData() {
		ContentRequestManager.getInstance().clearCacheByType(18);
		ContentRequestManager.getInstance().clearCacheByType(22);
		ContentRequestManager.getInstance().clearCacheByType(25);
		ContentRequestManager.getInstance().clearCacheByType(32);
	}

	/**
	 * Saves nothing when the top row has no listener. The second row is saved only if it has a
	 * listener, though secondRecover is allocated before that check.
	 */
	private void saveRecoverData() {
		if (firstListener != null) {
			if (firstRecover == null) {
				firstRecover = new IndexRange();
			}
			firstRecover.start = firstListener.getCurrentIndex();
			firstRecover.end = firstListener.getScrollOffset();
			NavController.putAttribute("firstRecoverData", firstRecover);

			if (secondRecover == null) {
				secondRecover = new IndexRange();
			}

			if (secondListener != null) {
				secondRecover.start = secondListener.getCurrentIndex();
				secondRecover.end = secondListener.getScrollOffset();

				NavController.putAttribute("secondRecoverData", secondRecover);
			}
		}
	}

	/**
	 * Expects firstRecover and sportData to be set. It restores the top row, picks currentItem
	 * from it, and builds the second row from that item's team list, restoring its position when
	 * one was saved. currentItem ends as either the top tab or the restored team entry.
	 */
	final void restoreRecoverData() {
		if (firstListener == null) {
			firstListener = new SportTabAdapter(NavController.getContext(),
					sportLoader, sportData.items, true, firstShowListener);
			firstTagView.setShowListener(firstListener);
		}

		// Argument order is scroll offset first, then index, the reverse of how the fields are
		// named.
		firstListener.setItemPosition(firstRecover.end, firstRecover.start);

		// a "redirect" tab opens another page, so the tab before it is restored instead
		if (((Banner) sportData.items.get(firstRecover.start)).image
				.equalsIgnoreCase("redirect")) {
			currentItem = (Banner) sportData.items.get(firstRecover.start - 1);
			firstTagView.setState(true);
		} else {
			currentItem = (Banner) sportData.items.get(firstRecover.start);
		}

		// Cleared so the saved top-row state is applied only once.
		firstRecover = null;
		Banner banner = currentItem;
		teamList = ContentRequestManager.getInstance()
				.getSportListSiteItems(banner.name);

		// A tab without team items ends initialisation here, with no second row shown.
		if (teamList == null || teamList.size() <= 0) {
			initializing = false;
			return;
		}
		// The tab named shijiebei_team uses an icon list; every other tab uses a plain horizontal
		// title list.
		if (banner.name.equalsIgnoreCase("shijiebei_team")) {
			secondListener = new IconTitleList(NavController.getContext(),
					SportLayoutConfig.createLayout(), teamList,
					secondShowListener);
		}

		else {
			secondListener = new SportHorizontalList(
					NavController.getContext(),
					SportTitleDimens.createSelectedParams(), teamList,
					secondShowListener);
		}
		secondTagView.setShowListener(secondListener);
		secondTagView.setVisibility(View.VISIBLE);
		if (secondRecover != null) {
			secondListener.setItemPosition(secondRecover.end,
					secondRecover.start);
			// With a saved second-row position, the selected team entry replaces the top tab as
			// currentItem.
			currentItem = (Banner) teamList.get(secondRecover.start);
			secondRecover = null;
		}

		initializing = false;
	}

	/**
	 * Only acts while recovering with a saved position. It sets currentPage from the saved page
	 * and, if that page is cached, loads the matching wall with focus on the saved index. If the
	 * page is not cached, it shows the no-result state. savedFocus is then cleared and the pending
	 * focus area is applied.
	 */
	private void applySavedFocus() {
		if (savedFocus == null || !NavController.isRecovering()) {
			return;
		}

		if (currentItem.image
				.equalsIgnoreCase("sport_pic_show")) {
			currentPage = savedFocus.maximum;

			int count = ContentRequestManager.getInstance()
					.getPictureAlbumCount();
			// Rounds the page count up: 25 albums give 3 pages and 30 give 3.
			int pageCount = count % 10 == 0 ? count / 10 : count / 10 + 1;

			ArrayList pictureList = null;

			pictureList = ContentRequestManager.getInstance()
					.getPictureAlbumList(currentPage + 1);

			if (pictureList != null) {
				totalPages = pageCount;
				this.showPageNum(currentPage + 1, pageCount);
				posterWall.loadPicPage(savedFocus.minimum, currentPage,
						totalPages, pictureList);
				posterWall.setVisibility(View.VISIBLE);
				updateArrows(currentPage + 1, totalPages);
				showNoResult(false);

			} else {
				posterWall.setVisibility(View.INVISIBLE);
				showPageNum(0, 0);
				updateArrows(0, 0);
				showNoResult(true);
			}

			// Cleared so later calls from loadPicPage or showItemList do nothing.
			savedFocus = null;
			applyPendingFocus();
			return;

		} else {
			currentPage = savedFocus.maximum;

			GridPosition pageInfo = ContentRequestManager.getInstance()
					.getProgramInfo(currentItem.name);
			ItemPage pageData = ContentRequestManager.getInstance()
					.getProgramListPage(this.currentItem.name,
							currentPage + 1);
			if (pageData != null) {
				// totalPages is filled only the first time, taken from positionY; pageInfo must
				// exist whenever the page itself is cached.
				if (totalPages == 0) {
					totalPages = pageInfo.positionY;
					showPageNum(currentPage + 1, totalPages);
				}
				// arrange_item uses the poster wall, arrange_item_shijiebei and arrange_team use
				// the person wall, and arrange_team_score uses the single wall.
				if (currentItem.image
						.equalsIgnoreCase("arrange_item")) {
					posterWall.loadShowPage(savedFocus.minimum, currentPage,
							totalPages, pageData.items);
					posterWall.setVisibility(View.VISIBLE);
				} else if (!currentItem.image
						.equalsIgnoreCase("arrange_team")) {

					if ((currentItem.image
							.equalsIgnoreCase("arrange_item_shijiebei"))) {
						personPosterWall.loadShowPage(savedFocus.minimum,
								currentPage, totalPages, pageData.items);
						personPosterWall.setVisibility(View.VISIBLE);

					} else if (currentItem.image
							.equalsIgnoreCase("arrange_team_score")) {
						singlePosterWall.loadShowPage(savedFocus.minimum,
								currentPage, totalPages, pageData.items);
						singlePosterWall.setVisibility(View.VISIBLE);
					}
				} else {
					personPosterWall.loadShowPage(savedFocus.minimum,
							currentPage, totalPages, pageData.items);
					personPosterWall.setVisibility(View.VISIBLE);

				}

				updateArrows(currentPage + 1, totalPages);
				// The person background is shown only when the person wall is visible and the team
				// view is not.
				if ((ballTeamView.getVisibility() != View.VISIBLE)
						&& (personPosterWall.getVisibility() == View.VISIBLE)) {
					personBg.setVisibility(View.VISIBLE);
				}
				// Requests the following page in advance through the six-item person path.
				preloadNextPerson();
			} else {
				personPosterWall.setVisibility(View.INVISIBLE);
				updateArrows(0, 0);
				showPageNum(0, 0);

				if (noResultText != null) {
					noResultText.setVisibility(View.VISIBLE);
				}
			}

			savedFocus = null;
			applyPendingFocus();
			return;

		}
	}

	/**
	 * Gives focus to the view for pendingFocusArea and makes it the current area; -1 or an unknown
	 * code leaves focus on the top row. The ball index is applied once and then cleared.
	 */
	final void applyPendingFocus() {
		if (pendingFocusArea == FOCUS_TOP_TAG) {
			firstTagView.setState(true);
		} else if (pendingFocusArea == FOCUS_SECOND_TAG) {
			secondTagView.setState(true);
		} else if (pendingFocusArea == FOCUS_PERSON) {			
			personPosterWall.setFocus(true);
		} else if (pendingFocusArea == FOCUS_BALL) {
			if (pendingBallIndex > -1) {
				ballListView.setFocusIndex(pendingBallIndex);
				pendingBallIndex = -1;
			}
		} else if (pendingFocusArea == FOCUS_POSTER) {
			posterWall.setFocus(true);
		} else if (pendingFocusArea == FOCUS_SINGLE_POSTER) {
			singlePosterWall.setFocus(true);		
		} else {			
			focusArea = FOCUS_DEFAULT;
		}

		if (pendingFocusArea > -1) {
			focusArea = pendingFocusArea;
		}
		pendingFocusArea = -1;
	}

	/**
	 * On the top row, the key result is ignored, true is returned and the arrows are refreshed
	 * after scrolling. Every other area returns its view's result.
	 */
	public boolean dispatchLeftKey(KeyEvent ke) {
		boolean res = true;
		if (focusArea == FOCUS_DEFAULT) {
			firstTagView.dispatchKeyEvent(ke);
			updateFirstArrows();
		} else if (focusArea == FOCUS_SECOND_TAG) {
			res = secondTagView.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_BALL) {
			res = ballListView.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_POSTER) {
			res = posterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_PERSON) {
			res = personPosterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_SINGLE_POSTER) {
			res = singlePosterWall.dispatchKeyEvent(ke);
		}
		return res;
	}

	/**
	 * Mirrors dispatchLeftKey for the right key.
	 */
	public boolean dispatchRightKey(KeyEvent ke) {
		boolean res = true;
		if (focusArea == FOCUS_DEFAULT) {
			firstTagView.dispatchKeyEvent(ke);
			updateFirstArrows();
		} else if (focusArea == FOCUS_SECOND_TAG) {
			res = secondTagView.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_BALL) {
			res = ballListView.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_POSTER) {
			res = posterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_PERSON) {
			res = personPosterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_SINGLE_POSTER) {
			res = singlePosterWall.dispatchKeyEvent(ke);
		}
		return res;
	}

	/**
	 * When a row or list cannot move up any further, focus climbs one level. The second row goes
	 * to the top row, and the ball list goes to the second row if it is shown with a listener,
	 * otherwise to the top row. The method returns false when the ball list handled the key
	 * itself.
	 */
	public boolean onUpKey(KeyEvent ke) {
		boolean res = true;
		if (focusArea == FOCUS_DEFAULT) {
			res = firstTagView.dispatchKeyEvent(ke);

		} else if (focusArea == FOCUS_SECOND_TAG) {
			if (!secondTagView.dispatchKeyEvent(ke)) {
				focusArea = FOCUS_DEFAULT;
				secondTagView.setState(false);
				firstTagView.setState(true);
				this.updateArrowStates();
			}

		} else if (focusArea == FOCUS_BALL) {
			boolean result = ballListView.dispatchKeyEvent(ke);

			if (!result) {
				if (secondTagView.getVisibility() == View.VISIBLE
						&& secondTagView.getShowListener() != null) {
					focusArea = FOCUS_SECOND_TAG;
					secondTagView.setState(true);
					updateArrowStates();

				} else {
					focusArea = FOCUS_DEFAULT;
					firstTagView.setState(true);
					updateArrowStates();
				}

			} else {
				res = false;
			}
		} else if (focusArea == FOCUS_POSTER) {
			res = posterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_PERSON) {
			res = personPosterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_SINGLE_POSTER) {
			res = singlePosterWall.dispatchKeyEvent(ke);
		}

		return res;
	}

	/**
	 * Ignored while initializing. When the tab view does not use the key, focus moves down into
	 * the first visible area below. Checks run in the order person, ball, poster, single, so when
	 * several panels are visible, the last of them in that order becomes focusArea.
	 */
	public boolean onDownKey(KeyEvent ke) {
		boolean res = true;
		if (initializing) {
			return true;
		}

		if (focusArea == FOCUS_DEFAULT) {
			final boolean isFirstTitleKey = firstTagView.dispatchKeyEvent(ke);
			if (!isFirstTitleKey) {
				if (secondTagView.getVisibility() == View.VISIBLE
						&& secondTagView.getShowListener() != null) {
					firstTagView.setState(false);
					secondTagView.setState(true);
					focusArea = FOCUS_SECOND_TAG;
					updateArrowStates();
					// Returns at once so the content panels below are not also checked.
					return true;
				}
				if (personPosterWall.getVisibility() == View.VISIBLE) {
					firstTagView.setState(false);
					secondTagView.setState(false);
					focusArea = FOCUS_PERSON;
					updateArrowStates();
					personPosterWall.setFocus(true);
					
				}
				if (ballListView != null
						&& ballListView.getVisibility() == View.VISIBLE) {
					firstTagView.setState(false);
					secondTagView.setState(false);
					focusArea = FOCUS_BALL;
					updateArrowStates();
					ballListView.setFocus(true);				
				}
				if (posterWall.getVisibility() == View.VISIBLE) {
					firstTagView.setState(false);
					secondTagView.setState(false);
					focusArea = FOCUS_POSTER;
					updateArrowStates();
					posterWall.setFocus(true);				
				}
				if (singlePosterWall.getVisibility() == View.VISIBLE) {
					firstTagView.setState(false);
					secondTagView.setState(false);
					focusArea = FOCUS_SINGLE_POSTER;
					updateArrowStates();
					singlePosterWall.setFocus(true);				
				}								
			}
		} else if (focusArea == FOCUS_SECOND_TAG) {
			if (personPosterWall.getVisibility() == View.VISIBLE) {
				firstTagView.setState(false);
				secondTagView.setState(false);
				focusArea = FOCUS_PERSON;
				updateArrowStates();
				personPosterWall.setFocus(true);
				
			}
			if (ballListView != null
					&& ballListView.getVisibility() == View.VISIBLE) {
				firstTagView.setState(false);
				secondTagView.setState(false);
				focusArea = FOCUS_BALL;
				updateArrowStates();
				ballListView.setFocus(true);				
			}
			if (posterWall.getVisibility() == View.VISIBLE) {
				firstTagView.setState(false);
				secondTagView.setState(false);
				focusArea = FOCUS_POSTER;
				updateArrowStates();
				posterWall.setFocus(true);								
			}
			if (singlePosterWall.getVisibility() == View.VISIBLE) {
				firstTagView.setState(false);
				secondTagView.setState(false);
				focusArea = FOCUS_SINGLE_POSTER;
				updateArrowStates();
				singlePosterWall.setFocus(true);				
			}

		} else if (focusArea == FOCUS_BALL) {
			res = ballListView.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_POSTER) {
			res = posterWall.dispatchKeyEvent(ke);

		} else if (focusArea == FOCUS_PERSON) {
			res = personPosterWall.dispatchKeyEvent(ke);

		} else if (focusArea == FOCUS_SINGLE_POSTER) {
			res = singlePosterWall.dispatchKeyEvent(ke);

		}
		return res;
	}

	/**
	 * Key releases matter only for the full-screen ball list. Handled press events for the listed
	 * keys return false whatever the handler returns, and all other keys fall through, also with
	 * false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ke) {
		boolean res = false;
		// key releases go straight to the ball list while it plays full screen
		if (KeyEvent.ACTION_UP == ke.getAction() && focusArea == FOCUS_BALL
				&& this.ballListView.isFullScreen()) {
			res = this.ballListView.dispatchKeyEvent(ke);
		} else if (KeyEvent.ACTION_DOWN == ke.getAction()) {
			switch (ke.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				this.onUpKey(ke);
				return res;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				this.onDownKey(ke);
				return res;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				this.dispatchLeftKey(ke);
				return res;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				this.dispatchRightKey(ke);
				return res;
			case KeyEvent.KEYCODE_MENU:
				this.onMenuKey(ke);
				return res;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				this.onOkKey(ke);
				return res;
			case KeyEvent.KEYCODE_BACK:
				this.onBackKey(ke);
				return res;
			default:
				break;
			}
		}
		return res;
	}

	/**
	 * Ignored while initializing; with focus on the second tab row, nothing is dispatched and true
	 * is returned.
	 */
	public boolean onOkKey(KeyEvent ke) {

		boolean res = true;
		if (initializing)
			return true;

		if (focusArea == FOCUS_DEFAULT) {
			res = firstTagView.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_BALL) {
			res = ballListView.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_POSTER) {
			res = posterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_PERSON) {
			res = personPosterWall.dispatchKeyEvent(ke);
		} else if (focusArea == FOCUS_SINGLE_POSTER) {
			res = singlePosterWall.dispatchKeyEvent(ke);
		}

		return res;
	}

	/**
	 * A full-screen ball list takes the back key itself. Otherwise the pending message is
	 * cancelled, two caches are cleared and navigation goes back.
	 */
	public boolean onBackKey(KeyEvent ke) {

		if (ballListView != null && focusArea == FOCUS_BALL
				&& ballListView.isFullScreen()) {
			return ballListView.dispatchKeyEvent(ke);
		} else {
			handler.removeMessages(0);
			DataManager.getInstance().clearCache(1);
			ContentRequestManager.getInstance().clearCacheByType(21);
			NavController.goBack();
			return true;
		}

	}

	/**
	 * The ball list gets the menu key itself; any other area opens the left menu, whose OK key
	 * goes to okKeyListener. Nothing happens while initializing.
	 */
	public boolean onMenuKey(KeyEvent ke) {
		boolean res = true;
		if (!initializing) {
			if (focusArea == FOCUS_BALL) {
				res = ballListView.dispatchKeyEvent(ke);
			} else {
				LeftMenu.show(NavController.getContext());			
				LeftMenu.setOnKeyOkListener(okKeyListener);
			}
		}
		return res;
	}

	/**
	 * Builds the views and reads recovery attributes, then either uses the cached tab list or
	 * requests it. The cached path ends either in restoreRecoverData or in a delayed message 0.
	 */
	@Override
	public void onCreate() {
		screenHelper = ViewScaler.getInstance(NavController.getContext());
		rootView = LayoutInflater.from(NavController.getContext()).inflate(
				R.layout.activity_worldcup, null);
		NavController.getActivity().getWindow().setFormat(-3);
		PageInfo pageInfo = NavController.getPageInfo();
		// Without page info, the page leaves at once and no tab data is loaded.
		if (pageInfo == null) {
			NavController.goBack();
			return;
		}

		pageType = pageInfo.title;
		// Every request from this page uses the type "sports".
		pageType = "sports";
		initViews();
		NavController.changeAnchor(rootView);

		NavController.getActivity().active = true;
		itemScale = ViewScaler.getInstance(NavController.getContext())
				.getScale();

		if (NavController.isRecovering()) {
			// onStop stores the current item's image as tempcode, if it has one; the redirect
			// check below reads it during recovery.
			tempCode = (String) NavController.getAttribute("tempcode");
		}

		// onStop always stores curFocusIndexBak, and the cast relies on it being present when
		// recovering.
		if (NavController.isRecovering()) {
			firstRecover = (IndexRange) NavController
					.getAttribute("firstRecoverData");
			secondRecover = (IndexRange) NavController
					.getAttribute("secondRecoverData");

			if (NavController.getAttribute("listPoster") != null) {
				savedFocus = (Pair) NavController.getAttribute("listPoster");
			}
			pendingFocusArea = (Integer) NavController
					.getAttribute("curFocusIndexBak");

			if (NavController.getAttribute("ballViewFocusIndex") != null) {
				pendingBallIndex = (Integer) NavController
						.getAttribute("ballViewFocusIndex");
			}
		}

		if (NavController.isRecovering() && !"redirect".equalsIgnoreCase(tempCode)) {

			// split the absolute poster position into index on page and page number
			if (pendingPosition > -1) {
				savedFocus = new Pair();

				// For a pendingPosition of 23: the poster wall gives index 3 on page 2, the single
				// wall gives index 3 on page 4, and the person wall gives index 5 on page 3.
				if (pendingFocusArea == FOCUS_POSTER) {
					savedFocus.minimum = pendingPosition % 10;
					savedFocus.maximum = pendingPosition / 10;
				} else if (pendingFocusArea == FOCUS_SINGLE_POSTER) {
					savedFocus.minimum = pendingPosition % 5;
					savedFocus.maximum = pendingPosition / 5;
				} else if (pendingFocusArea == FOCUS_PERSON) {
					savedFocus.minimum = pendingPosition % 6;
					savedFocus.maximum = pendingPosition / 6;
				}
				pendingPosition = -1;

			} else {
				// With no absolute position, the Pair that onStop saved is used as it is.
				savedFocus = (Pair) NavController.getAttribute("listPoster");
			}
		}

		// Site info cached under pageType gates the cached path, but the tab list itself is read
		// under the fixed key sport_shijiebei.
		Object cachedData = ContentRequestManager.getInstance()
				.getSportListSiteInfo(pageType);

		if (cachedData != null) {
			String fistCode ="sport_shijiebei";

			sportData = ContentRequestManager.getInstance().getSportListSiteInfo(fistCode);

			if (sportData != null) {
				firstListener = new SportTabAdapter(
						NavController.getContext(), sportLoader,
						sportData.items, true, firstShowListener);
				firstTagView.setShowListener(firstListener);

				if (firstRecover != null) {
					restoreRecoverData();
				} else {
					// Without a saved position, the adapter drops its first entry and the top row
					// takes focus. currentItem is read from index 0 of sportData.items, and
					// message 0 is rescheduled 500 ms later; removing it first prevents two queued
					// messages.
					firstListener.removeItemAt(0);

					firstTagView.setState(true);

					currentItem = (Banner) sportData.items.get(0);
					handler.removeMessages(0);
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		} else {
			// With nothing cached, the tab list is requested and its result goes to dataListener.
			ContentRequestManager.getInstance().requestSportListSite(
					dataListener);
		}

	}

	/**
	 * releaseViews must run before unregisterData; together they detach the views and clear this
	 * page's caches.
	 */
	@Override
	public void onDestroy() {
		releaseViews();
		unregisterData();
	}

	/**
	 * Returns early when the activity is inactive, the site info is not cached or an item is
	 * already selected, and does no other work.
	 */
	@Override
	public void onResume() {
		if (!NavController.getActivity().active) {
			return;
		}
		Object cachedData = ContentRequestManager.getInstance()
				.getSportListSiteInfo(pageType);

		if (cachedData == null) {
			return;
		}

		if (currentItem != null) {
			return;
		}

	}

	/**
	 * Everything must be saved before releaseViews runs, because releaseViews detaches the tab
	 * listeners and resets the walls whose focus index is read here. Poster areas save their index
	 * within the page and currentPage; the ball list saves only its focus index.
	 */
	@Override
	public void onStop() {
		saveRecoverData();
		if (focusArea == FOCUS_PERSON) {
			if (personPosterWall != null) {
				savedFocus = new Pair();
				savedFocus.minimum = personPosterWall.getFocusIndex();
				savedFocus.maximum = currentPage;
				NavController.putAttribute("listPoster", savedFocus);
			}
		} else if (focusArea == FOCUS_BALL) {
			if (ballListView != null) {
				NavController.putAttribute("ballViewFocusIndex",
						ballListView.getFocusIndex());
			}
		} else {
			if (focusArea == FOCUS_POSTER) {
				if (posterWall != null) {
					savedFocus = new Pair();
					savedFocus.minimum = posterWall.getFocusIndex();
					savedFocus.maximum = currentPage;
					NavController.putAttribute("listPoster", savedFocus);

				}
			}else if (focusArea == FOCUS_SINGLE_POSTER) {
				if (singlePosterWall != null) {
					savedFocus = new Pair();
					savedFocus.minimum = singlePosterWall.getFocusIndex();
					savedFocus.maximum = currentPage;
					NavController.putAttribute("listPoster", savedFocus);

				}
			}
		}
		NavController.putAttribute("curFocusIndexBak", focusArea);
		// It is stored only when currentItem is set. Its image decides on recovery whether saved
		// poster positions are used.
		if (currentItem != null) {
			NavController.putAttribute("tempcode", currentItem.image);
		}
		releaseViews();
	}
}
