/*
 * Drives a remote-control page with a vertical tag list on the left and, on the right, one of four
 * tabs: a message center, viewing history, a collection wall, or a subscription tag grid, selected
 * through tabType. Key-down events go from dispatchKeyEvent to per-key handlers. These use
 * focusState (0 for the tag list, 1 for the content) and tabType to pass the key to the tag list,
 * msgCenterView, tagListView through handleTagKey, or posterLayout through handlePosterKey.
 * History and collection items go through loadItems: groupItems splits them into today, yesterday
 * and earlier lists, getItemAt lays the lists out in rows of five padded per group, and each page
 * shows two rows. onStop saves selection, page, tag and focus state as NavController attributes,
 * which onCreate, initTagList and loadMsgCenter read back when NavController reports recovery.
 */
package com.quadarix.page;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.account.LoginInfo;
import com.quadarix.adapter.MenuIconAdapter;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.MessageCenterView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.baseView.VerticalTagImageView;
import com.quadarix.baseView.tag.MyTagView;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.UpdateManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ActionInfo;
import com.quadarix.model.Banner;
import com.quadarix.model.Callback;
import com.quadarix.model.CollectItem;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.quadarix.parser.CollectParser;
import com.quadarix.util.CursorState;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryPage extends BasePage {

	private View rootView;
	/**
	 * Both this and historyListener are handed the voice keyword map each time buildVoiceMap runs.
	 */
	private DataCallback posterListener = new TabMenuBuilder(this);
	private DataCallback historyListener = new VoiceExecHandler(this);
	/**
	 * 0 while the left tag list holds focus and 1 while the right-hand content does; loadMsgCenter
	 * also tests for 2, which keeps the message center unfocused on restore. Saved in onStop and
	 * restored in onCreate.
	 */
	int focusState = 0;
	String pageTag = "HistoryPage";
	String logTag = "HistoryPage";
	VerticalTagImageView tagList = null;
	private MenuIconAdapter tagAdapter = null;
	TextView emptyText = null;
	ListPosterLayoutView posterLayout = null;
	private MessageCenterView msgCenterView = null;
	/**
	 * The four Banner entries built by createTag and shared with tagAdapter; the list argument of
	 * groupItems has the same name but is a separate list.
	 */
	ArrayList allItems = null;
	/**
	 * Only 1 reads collected items from DataManager in loadPhoneCollect. While it is 0, the right
	 * key is not forwarded to posters on collection tabs and onResume skips its change check.
	 */
	int collectType = 0;
	/**
	 * On the history tab the right key reaches handlePosterKey only while this is true.
	 */
	boolean inHistoryTab = false;
	/**
	 * Compared by string throughout: msgcenter, history and subscription have their own branches,
	 * and any other code is handled as a collection list.
	 */
	String tabType = "";
	private ProgressBar loadingBar = null;
	private RelativeLayout contentLayout = null;
	private RelativeLayout editLayout = null;
	/**
	 * Set when up or down moves within the tag list; while true, onRightKey and switchFocus(false)
	 * leave focus on the tag list.
	 */
	boolean keyLocked = false;
	private CountdownTimer refreshTimer = null;
	/**
	 * Zero-based page passed to loadItems; reset to 0 when up or down moves in the tag list, and
	 * saved across recovery.
	 */
	int pageIndex = 0;
	int selectIndex = -1;
	/**
	 * Saved tag selection; -1 means none, in which case initTagList selects index 1.
	 */
	int tagIndex = -1;
	int currentPage = 0, pageCount = 0;
	/**
	 * Indexed by the getDayGroup result, so index 3 is used when a row has no item.
	 */
	private String[] dateLabels = {"오늘", "어제", "이전", ""};
	private View timelineView;
	View historyView;
	private TextView todayText, yesterdayText;
	private ImageView yesImage;
	/**
	 * 1 outside editing; 2 while the clear button and delete text are shown and the wall or grid
	 * is in its edit mode.
	 */
	int editMode = 1;
	/**
	 * Mode last passed to groupItems; only PERSONAL_MODE turns on the date labels in loadPage.
	 */
	private int listMode = 1;
	private TextView tagTitleText = null;
	private TextView pageTitleText = null;
	private PromptDialog deleteDialog = null;
	private boolean msgDataShown = false;
	String tagTitle = "";
	private ArrayList tagInfos;
	ArrayList tagNames;
	MyTagView tagListView;
	TextView editText;
	TextView deleteText;
	TextView showEditText;
	private ImageView editButton;
	private ImageView clearButton;
	ImageView focusButton;
	boolean isEditFocus;
	boolean isEditing;
	/**
	 * Maps each tag's display name to a ListenerData that selects that tag index in tagList;
	 * rebuilt by buildVoiceMap.
	 */
	private Map voiceMap = new HashMap();
	
	/**
	 * Number of item groups (today, yesterday, earlier), indexed as in getGroup.
	 */
	private static final int GROUP_COUNT = 3;

	private static final int PERSONAL_MODE = 2;

	StateCallback todayListener = new PageEventForwarder(this);

	StateCallback yesterdayListener = new CacheCollectCallback(this);

	private ScrollListener posterItemListener = new FocusEventListener(this);

	List todayItems = new ArrayList();

	List yesterdayItems = new ArrayList();
	List earlierItems = new ArrayList();

	/**
	 * Reference days for getDayGroup. nowCal and yesterdayCal are reset in groupItems, and itemCal
	 * is overwritten on each getDayGroup call.
	 */
	Calendar nowCal = Calendar.getInstance();
	Calendar yesterdayCal = Calendar.getInstance();
	Calendar itemCal = Calendar.getInstance();

	private RefreshCallback posterStateListener = new CollectActionHandler(this);
	private StateCallback tagItemListener = new HotMovieCallback(this);
	private Callback timerListener = new StatusRefreshListener(this);
	StateCallback editListener = new MsgCenterCallback(this);
	OnTagSelectListener tagClickListener = new TabSwitchListener(this);
	StateCallback clearListener = new LoginStateListener(this);
	StateCallback collectListener = new DataCollectCallback(this);
	private IndexListener dialogListener = new PageActionCallback(this);
	TagKeyListener tagSelectListener = new SubscriptionTagHandler(this);

	/**
	 * Parses the leading yyyy-MM-dd part of dateStr. When that fails, the fixed fallback string is
	 * parsed instead, so getDayGroup gets a non-null date far in the past, which falls in the
	 * earlier group.
	 */
	private Date parseDate(String dateStr) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date result = null;
		try {
			result = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (result == null) {
			try {
				result = df.parse("2000-01-01");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The callers pass 0 from the message center, 1 from history loading, 2 from collection
	 * loading and 3 from subscriptions; any other index keeps the current text. Showing also hides
	 * the loading bar, while hiding leaves the loading bar as it is.
	 */
	void showEmptyMessage(boolean show, int i) {
		if (show) {
			switch (i) {
			case 0:
				emptyText.setText(NavController.getStringRes(R.string.history_nomessage));
				break;
			case 1:
				emptyText.setText(NavController.getStringRes(R.string.history_noview));
				break;
			case 2:
				emptyText.setText(NavController.getStringRes(R.string.history_nocollect));
				break;
			case 3:
				emptyText.setText(NavController.getStringRes(R.string.subscription_nocollect));
				break;
			default:
				break;
			}
		}
		if (show) {
			emptyText.setVisibility(View.VISIBLE);
			setLoadingVisible(false);
		} else {
			emptyText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the current page highlighted before the total. Either value above 999 becomes 999+, so
	 * setCountText(1000, 3) displays 999+ over 3.
	 */
	final void setCountText(int curPage, int totalPage) {
		String pageText = String.format("%d", curPage);
		String totalPageText = String.format("%d", totalPage);
		String html = String.format(
				"<font color='#dbb634'>%s</font>/%s페이지",
				(curPage > 999) ? "999+" : pageText,
				(totalPage > 999) ? "999+" : totalPageText);
		this.pageTitleText.setText(Html.fromHtml(html));
	}

	void deleteHistory(String sid) {
		AppSettings.getInstance().removeUserDataEntry(sid, true);
	}

	/**
	 * Same layout and 999+ cap as setCountText, with a count suffix instead. showTags and
	 * handleTagKey call it with 0 and the subscription grid total.
	 */
	final void setTotalText(int page, int pageCount) {
		String pageText = String.format("%d", page);
		String pageCountText = String.format("%d", pageCount);
		String html = String.format(
				"<font color='#dbb634'>%s</font>/%s个",
				(page > 999) ? "999+" : pageText,
				(pageCount > 999) ? "999+" : pageCountText);
		this.pageTitleText.setText(Html.fromHtml(html));
	}

	private void removeItem(CollectItem info) {
		DataManager.getInstance().removeCollect(false, info);
	}

	/**
	 * Entering draws whichever of the delete or edit labels is selected fully opaque, shows the
	 * focus frame, and takes focus from the tag list and the posters. Leaving dims both labels to
	 * 0xb2 alpha and hides the frame without giving focus to anything.
	 */
	void setEditMode(boolean isEditMode) {
		if (isEditMode) {
			if (deleteSelected) {
				deleteText.setTextColor(0xffefefef);
			} else {
				editText.setTextColor(0xffefefef);
			}
			isEditFocus = true;
			focusButton.setVisibility(View.VISIBLE);
			focusState = 1;
			this.tagList.setFocus(false);
			posterLayout.setFocus(false);
		} else {
			deleteText.setTextColor(0xb2efefef);
			editText.setTextColor(0xb2efefef);
			isEditFocus = false;
			focusButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * true moves focus from the content back to the tag list, and false moves it from the tag list
	 * into the current tab's content. Any other combination of flag and focusState only clears
	 * edit focus. The message center keeps focus while its animation runs.
	 */
	void switchFocus(boolean flag) {
		setEditMode(false);
		if (flag == true && focusState == 1) {
			if (tabType.equals("msgcenter")) {
				if (msgCenterView.getAnimationRunning() == false) {
					focusState = 0;
					msgCenterView.setFocus(false);
					tagList.setFocus(true);
				}
			} else {
				focusButton.setVisibility(View.INVISIBLE);
				focusState = 0;
				this.tagListView.setMFocus(false);
				posterLayout.setFocus(false);
				this.tagList.setFocus(true);
			}
		} else if (flag == false && focusState == 0) {
			// There is nothing to focus while the empty message is visible, and keyLocked also
			// blocks the move.
			if (emptyText.getVisibility() == View.VISIBLE) {
				return;
			}
			if (keyLocked) {
				return;
			}
			focusState = 1;
			this.tagList.setFocus(false);
			if (tabType.equals("msgcenter")) {
				msgCenterView.setFocus(true);
			} else if (tabType.equals("subscription")) {
				tagListView.setMFocus(true);
			} else {
				posterLayout.setFocus(true);
			}
		}
	}

	/**
	 * The hint text and the edit bar layout are shown alternately: true shows the hint and hides
	 * the bar; either view may be absent.
	 */
	private void setEditButtonVisible(boolean isVisible) {
		if (isVisible) {
			if (showEditText != null) {
				showEditText.setVisibility(View.VISIBLE);
			}
			if (editLayout != null) {
				editLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (showEditText != null) {
				showEditText.setVisibility(View.INVISIBLE);
			}
			if (editLayout != null) {
				editLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The keys are the tag display names from createTag, so a spoken name maps to
	 * ListenerData(tagList, index) for that tag. Equal names would share one entry. The finished
	 * map is passed to both data listeners.
	 */
	private void buildVoiceMap() {
		voiceMap.clear();
		for (int i = 0; i < 4; i++) {
			Banner bInfo = createTag(i);

			voiceMap.put(bInfo.id, new ListenerData(tagList, i));
		}
		historyListener.onData(voiceMap);
		posterListener.onData(voiceMap);
	}

	void setLoadingVisible(boolean isVisible) {
		if (isVisible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Configures the poster wall with the phonecollect layout type and attaches the focus and
	 * state listeners; releaseViews detaches them again.
	 */
	private void initPosterLayout() {
		posterLayout.applyLayoutType(2, 5,
				3, "phonecollect");
		posterLayout.setListeners(posterItemListener,
				posterStateListener);
	}

	/**
	 * getPageItems always yields ten entries, so indices 0 and 5 are the first slots of the top
	 * and bottom rows. Either may be null, which getDayGroup turns into group 3 for the date
	 * labels.
	 */
	void loadPage(int page) {
		List pageItems = getPageItems(page);
		if (pageItems != null) {
			posterLayout.updateHistoryPage(page, pageCount, pageItems);
			posterLayout.setVisibility(View.VISIBLE);
			if (listMode == HistoryPage.PERSONAL_MODE) {
				CollectItem leftItem = (CollectItem) pageItems.get(0);
				CollectItem rightItem = (CollectItem) pageItems.get(5);
				setDateLabels(getDayGroup(leftItem), getDayGroup(rightItem));
			}
		}
	}

	/**
	 * Hides the content, leaves edit mode, returns focus to the tag list and shows the tab's empty
	 * message. History also clears DataManager cache 5 and calls applyHistory. Collection tabs
	 * empty CollectParser. Subscription only shows its message.
	 */
	final void resetPage() {
		posterLayout.setVisibility(View.INVISIBLE);
		tagListView.setVisibility(View.INVISIBLE);
		focusState = 0;
		editMode = 1;
		this.resetEditState();
		isEditing = false;
		isEditFocus = false;
		tagList.setFocus(true);
		posterLayout.setFocus(false);
		tagListView.setMFocus(false);
		if (tabType.equals("history")) {
			historyView.setVisibility(View.GONE);
			DataManager.getInstance().clearCache(5);
			DataManager.getInstance().applyHistory(2, null);
			showEmptyMessage(true, 1);
		} else if (tabType.equals("subscription")) {
			historyView.setVisibility(View.GONE);
			showEmptyMessage(true, 3);
		} else {
			historyView.setVisibility(View.GONE);
			CollectParser.getInstance().removeAll();
			showEmptyMessage(true, 2);
		}
	}

	/**
	 * msgcenter toggles msgCenterView, and every other tab toggles historyView.
	 */
	void setTabVisible(int visibility) {
		if (tabType.equals("msgcenter")) {
			if (msgCenterView != null) {
				msgCenterView.setVisibility(visibility);
			}
		} else if (tabType.equals("history")) {
			historyView.setVisibility(visibility);
		} else if (tabType.equals("subscription")) {
			historyView.setVisibility(visibility);
		} else {
			historyView.setVisibility(visibility);
		}
	}

	/**
	 * Positions 0 to 3 give message center, history, collection and subscription, each with a
	 * localized display name in id and a fixed code. Any other position returns a Banner with
	 * state 0 and id and code left at their defaults.
	 */
	private Banner createTag(int position) {
		Banner tagInfo = new Banner();

		tagInfo.state = 0;
		switch (position) {
		case 0:
			tagInfo.id = NavController.getStringRes(R.string.history_tag_msgcenter);
			tagInfo.code = "msgcenter";
			tagInfo.state = 0;
			break;
		case 1:
			tagInfo.id = NavController.getStringRes(R.string.history_tag_viewhistory);
			tagInfo.code = "history";
			tagInfo.state = 0;
			break;
		case 2:
			tagInfo.id = NavController.getStringRes(R.string.history_collect_collection);
			tagInfo.code = "collection";
			tagInfo.state = 0;
			break;
		case 3:
			tagInfo.id = NavController.getStringRes(R.string.history_collect_subscription);
			tagInfo.code = "subscription";
			tagInfo.state = 0;
			break;
		default:
			break;
		}

		return tagInfo;
	}

	/**
	 * Builds the message center once and adds it hidden to contentLayout, centered vertically. Its
	 * left margin is set before ViewScaler processes the view. Later calls do nothing.
	 */
	final void ensureMsgCenter() {
		if (msgCenterView == null) {
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			msgCenterView = new MessageCenterView(NavController.getContext());
			layoutParam.leftMargin = 58;
			layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
			msgCenterView.setLayoutParams(layoutParam);
			ViewScaler.getInstance(NavController.getContext()).scaleView(
					msgCenterView);
			contentLayout.addView(msgCenterView);
			msgCenterView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Menu key handler. When already editing, it leaves edit mode and gives the content focus back
	 * only if focusState is 1. Otherwise it starts editing and shows the edit bar. On editMode 1
	 * it then switches the label, shows clear and delete, and puts the subscription grid or the
	 * poster wall into edit mode.
	 */
	private void toggleEdit(KeyEvent event) {
		if (isEditing) {
			this.resetEditState();
			if (focusState == 0) {
				if (tabType.equals("subscription")) {
					tagListView.setMFocus(false);
					tagListView.setIsEditMode(false);
				} else {
					posterLayout.setFocus(false);
				}
			} else if (tabType.equals("subscription")) {
				tagListView.setIsEditMode(false);
				tagListView.setMFocus(true);
			} else {
				posterLayout.setFocus(true);
			}
			isEditing = false;
		} else {
			isEditing = true;
			this.setEditButtonVisible(false);
			if (editMode == 1) {
				editText.setText(NavController.getStringRes(R.string.history_editfinish));
				clearButton.setVisibility(View.VISIBLE);
				deleteText.setVisibility(View.VISIBLE);
				editMode = 2;
				if (tabType.equals("subscription")) {
					tagListView.setIsEditMode(true);

				} else {
					posterLayout.setHistoryMode(2);
					// Focus is re-applied only when the wall already has it, so starting edit mode
					// from the tag list leaves focus there.
					if (posterLayout.getFocus())
						posterLayout.setFocus(true);
				}

			} else if (editMode == 2) {
				resetEditState();
			}
		}
	}

	/**
	 * Fills allItems with the four tags. When recovering with tagIndex above 7, it restores the
	 * saved scroll position. It then selects the saved tag, or index 1 when none was saved, and
	 * focuses the tag list in both cases.
	 */
	private void initTagList() {
		tagList = (VerticalTagImageView) rootView
				.findViewById(R.id.histroy_tagList);
		allItems = new ArrayList();
		for (int i = 0; i < 4; i++) {
			Banner tagInfo = createTag(i);
			allItems.add(tagInfo);
		}

		this.tagAdapter = new MenuIconAdapter(NavController.getContext(),
				allItems);
		if (NavController.isRecovering() && tagIndex > 7) {
			// 恢复tags滚动位置
			int slideOffset = ((Integer) NavController
					.getAttribute("history_tagoffset")).intValue();
			int slideGap = ((Integer) NavController
					.getAttribute("history_taggap")).intValue();
			tagList.getView().setScrollOffset(slideOffset, slideGap);
		}
		CursorState cursorStat = new CursorState();
		cursorStat.pageSize = 100;
		cursorStat.pageIndex = ViewScaler.scaleUniform(5);
		cursorStat.total = 100 * 3;

		tagList.setParams(cursorStat, tagClickListener);
		tagList.setAdapterData(this.tagAdapter, 6);

		if (tagIndex != -1) {
			this.tagList.setSelectIndex(tagIndex);
			Log.d("history", "1");
			tagList.setFocus(true);
		} else {
			this.tagList.setSelectIndex(1);
			tagList.setFocus(true);
		}
	}

	/**
	 * When there are no messages, it shows empty message 0 and returns false. On the first load
	 * after recovery, if both saved attributes exist, it restores the saved focus index and view
	 * flag and returns early. Otherwise it stamps the current time and shows the list.
	 */
	final boolean loadMsgCenter() {
		ArrayList msgList = DataManager.getInstance().getMessageList();
		if (msgList == null || msgList.size() == 0) {
			showEmptyMessage(true, 0);
			return false;
		}

		if (msgCenterView == null) {
			ensureMsgCenter();
		}
		if (!msgDataShown && NavController.isRecovering()) {
			if (NavController.getAttribute("MSG_FOCUS_INDEX") != null
					&& NavController.getAttribute("MSG_IS_CUR_VIEW_SHOW") != null) {
				this.tagList.setFocus(false);
				this.msgCenterView.setDataAndFocus(
						msgList,
						((Integer) NavController
								.getAttribute("MSG_FOCUS_INDEX"))
								.intValue(),
						((Boolean) NavController
								.getAttribute("MSG_IS_CUR_VIEW_SHOW"))
								.booleanValue());
				this.msgCenterView.setFocus(true);
				setLoadingVisible(false);
				// A saved focusState of 2 leaves the message center unfocused; any other value
				// becomes content focus.
				if (2 == this.focusState) {
					msgCenterView.setFocus(false);
				} else {
					this.focusState = 1;
				}
				this.msgDataShown = true;
				return true;
			}
		}
		msgCenterView.setCurrentTime(CommonUtil.getCurrentTimeText());// 设置当前时间
		msgCenterView.setViewData(msgList);
		msgCenterView.setVisibility(View.VISIBLE);
		setLoadingVisible(false);
		return true;
	}

	/**
	 * Uses the episode history list, falls back to the local collect list when that is empty, and
	 * groups by day (mode 2) starting at pageIndex. An empty result sets focusState back to the
	 * tag list and shows empty message 1.
	 */
	final boolean loadCollection() {
		ArrayList items = DataManager.getInstance().getEpisodeHistoryList();
		if (items.size() == 0) {
			items = AppSettings.getInstance().getLocalCollectList();
		}
		if (items == null || items.size() == 0) {
			focusState = 0;
			showEmptyMessage(true, 1);
			return false;
		}
		Log.d(logTag, "4");
		loadItems(items, 2, pageIndex);
		setLoadingVisible(false);
		return true;
	}

	/**
	 * Collection items come from DataManager when collectType is 1, and otherwise from the local
	 * list stored under tabType. They are shown ungrouped (mode 1). An empty list returns focus to
	 * the tags, clears selectIndex and shows empty message 2.
	 */
	final boolean loadPhoneCollect() {
		ArrayList collectItems = null;
		if (!tabType.equals("phonecollect")) {
			if (collectType == 1) {
				collectItems = DataManager.getInstance().getAllCollected();
			} else {
				collectItems = AppSettings.getInstance().getLocalList(tabType);
			}
			if (collectItems == null || collectItems.size() == 0) {
				focusState = 0;
				selectIndex = -1;
				showEmptyMessage(true, 2);
				return false;
			}
		}
		loadItems(collectItems, 1, pageIndex);
		setLoadingVisible(false);
		return true;
	}

	/**
	 * The action type picks the target page. Type 1 opens page 4 as tv and type 6 opens page 4 as
	 * zongyi. Type 5 opens page 8, type 7 opens page 40 with the link as sid, and type 2 starts an
	 * update check instead of navigating. Other types, or no selection, do nothing. Only page 4
	 * targets are reported to LogReporter.
	 */
	private void openMsgItem() {
		ActionInfo actionInfo = msgCenterView.getSelectInfo();
		if (actionInfo != null) {
			PageInfo msgInfo = new PageInfo();
			msgInfo.sid = actionInfo.sid;
			String contentType = "";
			int i;
			switch (actionInfo.type) {
			case 1:
				contentType = "tv";
				i = 4;
				break;
			case 2:
				UpdateManager.getInstance(NavController.getContext())
						.checkUpdate(NavController.getContext(), 1);
				return;
			case 5:
				i = 8;
				break;
			case 6:
				contentType = "zongyi";
				i = 4;
				break;
			case 7:
				i = 40;
				msgInfo.sid = actionInfo.link;
				break;
			default:
				return;
			}
			msgInfo.contentType = contentType;
			if (i == 4)
				LogReporter.getInstance().reportDetail(6, "msgCenter",
						contentType, actionInfo.sid);
			NavController.pushPage(i, msgInfo);
		}
	}

	/**
	 * The dialog is created once and reused; each call sets the prompt text and dialogListener
	 * again before showing it.
	 */
	private void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new PromptDialog(NavController.getContext());
		}
		deleteDialog.showPrompt("确定删除全部么？", "", 5);
		deleteDialog.setOnIndexSelectedListener(this.dialogListener);
		deleteDialog.show();
	}

	/**
	 * Runs from both onStop and onDestroy, and each step checks its view for null first.
	 */
	private void releaseViews() {
		if (msgCenterView != null) {
			msgCenterView.clearData();
		}
		if (tagList != null) {
			tagList.clear();
		}
		if (posterLayout != null) {
			posterLayout.setListeners(null, null);
		}
	}

	/**
	 * Loads subscription entries into tagInfos for showTags; a null or empty result shows empty
	 * message 3 and returns false.
	 */
	final boolean loadSubscriptionTags() {
		tagInfos = AppSettings.getInstance().getHistoryList(false);
		if (tagInfos != null && tagInfos.size() > 0) {
			return true;
		} else {
			showEmptyMessage(true, 3);
			return false;
		}
	}

	/**
	 * Uses each entry's token as its displayed name, hands the names and tagSelectListener to
	 * tagListView, and shows 0 against the grid's total. Does nothing when there are no entries.
	 */
	final void showTags() {
		if (tagInfos == null || tagInfos.size() <= 0)
			return;
		int tagCount = tagInfos.size();
		tagNames = new ArrayList();
		for (int i = 0; i < tagCount; i++) {
			LoginInfo tagInfo = (LoginInfo) tagInfos.get(i);
			String itemName = tagInfo.token;
			tagNames.add(itemName);
			LogReporter.logDebug(logTag + "Tag:", itemName);
		}
		if (tagListView != null) {
			this.tagListView.setTagList(tagNames, tagSelectListener);
			setTotalText(0, tagListView.getTotalNum());
		}
	}

	final void clearNewFlags() {
		AppSettings.getInstance().syncAccount(true);
	}

	// 0: 今天(或更晚), 1: 昨天, 2: 更早, 3: 空
	int getDayGroup(CollectItem item) {
		// Only year and day of year are compared, so the time of day is ignored. Example: with
		// nowCal on day 10 and yesterdayCal on day 9 of the same year, an item on day 12 gives 0,
		// day 9 gives 1 and day 8 gives 2. Across a year boundary yesterdayCal holds the previous
		// year, so an item on that year's last day still gives 1.
		if (item == null)
			return 3;
		itemCal.setTime(parseDate(item.dateTime));
		if (nowCal.get(Calendar.YEAR) < itemCal.get(Calendar.YEAR)
				|| ((nowCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR)) && (nowCal
						.get(Calendar.DAY_OF_YEAR) < itemCal
						.get(Calendar.DAY_OF_YEAR)))
				|| ((nowCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR)) && (nowCal
						.get(Calendar.DAY_OF_YEAR) == itemCal
						.get(Calendar.DAY_OF_YEAR)))) {
			return 0;
		}
		if (itemCal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR)
				&& itemCal.get(Calendar.DAY_OF_YEAR) == yesterdayCal
						.get(Calendar.DAY_OF_YEAR)) {
			return 1;
		}
		return 2;
	}

	/**
	 * Null when the poster wall has not been looked up yet.
	 */
	public CollectItem getSelectedItem() {
		return posterLayout != null ? posterLayout.getSelectHistoryItem()
				: null;
	}

	/**
	 * Returns one page as ten slots (two rows of five) starting at slot page × 10; slots beyond
	 * the data or in a group's row padding are null. Example: page 1 covers slots 10 to 19.
	 */
	List getPageItems(int page) {
		int index = page * 5 * 2;
		List pendingItems = new ArrayList();
		for (int i = 0; i < 10; i++) {
			pendingItems.add(this.getItemAt(i + index));
		}
		return pendingItems;
	}

	/**
	 * Labels the top and bottom rows from their day groups. When both rows share a group or the
	 * bottom row is empty, the second label is cleared and yesImage moves up by a scaled 55.
	 * Otherwise yesImage returns to its base position.
	 */
	void setDateLabels(int leftTitle, int rightTitle) {
		todayText.setText(dateLabels[leftTitle]);
		yesterdayText.setText(dateLabels[rightTitle]);
		if (leftTitle == rightTitle || rightTitle == 3) {
			yesterdayText.setText("");
			ViewHelper.setTranslationY(yesImage, ViewScaler.scaleUniform(-55));
		} else {
			ViewHelper.setTranslationY(yesImage, 0);
		}
	}

	/**
	 * Mode 1 puts every item in earlierItems in the given order. Other modes date each item until
	 * the first one in group 2; that item and all after it go to earlierItems without a date
	 * check. Null entries before that point get group 3 and are dropped.
	 */
	void groupItems(ArrayList allItems, int mode) {
		this.listMode = mode;
		todayItems.clear();
		yesterdayItems.clear();
		earlierItems.clear();
		if (mode == 1) {
			earlierItems.addAll(allItems);
		} else {
			// Today and yesterday are recomputed on every grouping, so the check still holds if
			// the page stays open past midnight.
			nowCal = Calendar.getInstance();
			yesterdayCal = Calendar.getInstance();
			yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
			boolean foundEarlier = false;
			for (int i = 0; i < allItems.size(); i++) {
				if (foundEarlier) {
					earlierItems.add(allItems.get(i));
				} else {
					CollectItem item = (CollectItem) allItems.get(i);
					switch (getDayGroup(item)) {
					case 0:
						todayItems.add(allItems.get(i));
						break;
					case 1:
						yesterdayItems.add(allItems.get(i));
						break;
					case 2:
						earlierItems.add(allItems.get(i));
						foundEarlier = true;
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Regroups the given list by mode and shows startPage; the counts and slots of the previous
	 * grouping are replaced.
	 */
	public void loadItems(ArrayList items, int mode, int startPage) {
		groupItems(items, mode);
		showPage(startPage);
	}

	public void setTimelineVisible(boolean flag) {
		if (flag) {
			timelineView.setVisibility(View.VISIBLE);
		} else {
			timelineView.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only with content focus. The message center gives focus back to the tag list. Other
	 * tabs forward the key, and handlePosterKey or handleTagKey decides whether focus leaves the
	 * content.
	 */
	public boolean onLeftKey(KeyEvent event) {
		boolean propagate = true;
		if (focusState == 1) {
			if (tabType.equals("msgcenter")) {
				if (msgCenterView.getAnimationRunning() == false) {
					focusState = 0;
					msgCenterView.setFocus(false);
					tagList.setFocus(true);
				}
			} else if (tabType.equals("subscription")) {
				propagate = this.handleTagKey(event);
			} else {
				propagate = this.handlePosterKey(event);
			}
		}
		return propagate;
	}

	/**
	 * Each group takes whole rows of five and a page shows two rows, so pages = (rows + 1) / 2.
	 * Example: 3 today, 7 yesterday and 12 earlier give 1 + 2 + 3 = 6 rows and 3 pages; no items
	 * give 0.
	 */
	int countPages() {
		int count = ((todayItems.size() + 4) / 5
				+ (yesterdayItems.size() + 4) / 5 + (earlierItems.size() + 4) / 5 + 1) / 2;
		return count;
	}

	/**
	 * Maps 0 to 2 onto today, yesterday and earlier; other indices give null.
	 */
	List getGroup(int i) {
		switch (i) {
		case 0:
			return todayItems;
		case 1:
			return yesterdayItems;
		case 2:
			return earlierItems;
		default:
			break;
		}
		return null;
	}

	/**
	 * History items are deleted through DataManager and then removed from the collect store. On
	 * other tabs it sends a collect request with false for the item and calls addCollect with
	 * false.
	 */
	public void deleteItem(CollectItem item) {
		if (tabType.equals("history")) {
			DataManager.getInstance().deleteHistory(item.sid, null);
			this.removeItem(item);
		} else {
			DataManager.getInstance().requestProgramCollect(false, item.sid, item.contentType, item.title,
					null);
			DataManager.getInstance().addCollect(false, item);
		}
	}

	public void setEditLabel(boolean isHistory) {
		if (isHistory) {
			editText.setText(NavController.getStringRes(R.string.history_edithistory));
		} else {
			editText.setText(NavController.getStringRes(R.string.history_editcollect));
		}
	}

	boolean deleteSelected;

	/**
	 * From the tag list, it passes the key to the tag list and moves focus into the content,
	 * unless the empty message shows or keyLocked is set. With content focus, the key goes to the
	 * subscription grid, to posters on history only while inHistoryTab, and to posters on
	 * collection tabs only when collectType is not 0. The message center ignores it.
	 */
	public boolean onRightKey(KeyEvent event) {
		boolean propagate = true;
		if (focusState == 0) {
			if (emptyText.getVisibility() == View.VISIBLE) {
				return true;
			}
			if (keyLocked) {
				return true;
			}
			focusState = 1;
			this.tagList.dispatchKeyEvent(event);
			this.tagList.setFocus(false);
			if (tabType.equals("msgcenter")) {
				msgCenterView.setFocus(true);
			} else if (tabType.equals("subscription")) {
				tagListView.setMFocus(true);
			} else {
				posterLayout.setFocus(true);
			}
		} else if (focusState == 1) {
			if (tabType.equals("history")) {
				if (inHistoryTab) {
					propagate = this.handlePosterKey(event);
				}
			} else if (tabType.equals("msgcenter")) {
			} else if (tabType.equals("subscription")) {
				propagate = this.handleTagKey(event);

			} else if (collectType != 0) {
				propagate = this.handlePosterKey(event);
			}
		}
		return propagate;
	}

	// 每组按5个一行补齐后依次排列
	CollectItem getItemAt(int pos) {
		// Walks the groups in order, each taking its size rounded up to a multiple of five; empty
		// groups take no slots. Example: with 3 today, 7 yesterday and 12 earlier, slots 0 to 4
		// are today (3 and 4 null), 5 to 14 are yesterday (12 to 14 null) and 15 to 29 are
		// earlier. Any pos of 30 or more gives null.
		int start = 0;
		for (int j = 0; j < GROUP_COUNT; j++) {
			List curGroup = getGroup(j);
			int curSize = curGroup.size();
			if (curSize == 0)
				continue;
			int sizeWithMargin = curSize + 5 - (curSize % 5);
			if (curSize % 5 == 0)
				sizeWithMargin = curSize;
			int adjustedSize = sizeWithMargin;
			if (pos < start + adjustedSize) {
				int offset = pos - start;
				return offset < curSize ? (CollectItem) curGroup.get(offset)
						: null;
			}
			start += adjustedSize;
		}
		return null;
	}

	/**
	 * Removes the wall's current selection from the first group that contains it; later groups are
	 * not searched after a hit.
	 */
	void removeSelected() {
		for (int i = 0; i < GROUP_COUNT; i++) {
			if (getGroup(i).remove(getSelectedItem()))
				break;
		}
	}

	/**
	 * From the tag list, up sets keyLocked and resets pageIndex before the tag list handles the
	 * key. With content focus, the message center moves up and other tabs forward the key.
	 */
	public boolean onUpKey(KeyEvent event) {
		boolean propagate = true;
		if (focusState == 0) {
			keyLocked = true;
			pageIndex = 0;
			propagate = this.tagList.dispatchKeyEvent(event);
		} else if (focusState == 1) {
			if (tabType.equals("msgcenter")) {
				msgCenterView.focusPrevious();
			} else if (tabType.equals("subscription")) {
				propagate = this.handleTagKey(event);

			} else {
				propagate = this.handlePosterKey(event);
			}
		}
		return propagate;
	}

	/**
	 * Looks up every view from rootView, so onCreate must inflate rootView first. scaleView runs
	 * after the poster layout is configured and before initTagList. The countdown timer starts
	 * last, with 500 and timerListener.
	 */
	public void initViews() {
		this.posterLayout = (ListPosterLayoutView) rootView
				.findViewById(R.id.history_defaultLayout);
		emptyText = (TextView) rootView.findViewById(R.id.histroy_noresult);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.history_contentLayout);
		timelineView = rootView.findViewById(R.id.timeline);
		historyView = rootView.findViewById(R.id.history_view);
		todayText = (TextView) rootView.findViewById(R.id.text_today);
		yesterdayText = (TextView) rootView.findViewById(R.id.text_yes);
		editText = (TextView) rootView.findViewById(R.id.text_edit);
		showEditText = (TextView) rootView.findViewById(R.id.text_show_eidt);
		deleteText = (TextView) rootView.findViewById(R.id.text_delete);
		deleteText.setVisibility(View.INVISIBLE);
		editLayout = (RelativeLayout) rootView
				.findViewById(R.id.history_edit_rl);
		yesImage = (ImageView) rootView.findViewById(R.id.img_yes);
		tagTitleText = (TextView) rootView.findViewById(R.id.collect_tagTitle);
		pageTitleText = (TextView) rootView.findViewById(R.id.collect_pageTitle);
		this.focusButton = (ImageView) rootView
				.findViewById(R.id.button_focus);
		Drawable focusDraw = CommonUtil.loadNinePatchDrawable(
				NavController.getContext(), R.drawable.btn_focus_9);
		focusButton.setBackgroundDrawable(focusDraw);
		editButton = (ImageView) rootView.findViewById(R.id.button_edit);
		clearButton = (ImageView) rootView.findViewById(R.id.button_clear);
		clearButton.setVisibility(View.INVISIBLE);
		showEditText.setText(Html
				.fromHtml("‘<font color='#dbb634'>옵션(菜单)</font>’버튼으로 재생기록 편집이 가능합니다."));

		tagListView = (MyTagView) rootView
				.findViewById(R.id.activity_history_view_taglist);
		tagListView.setTagSizes(836, 192, 94, 60, 9, 15);
		setEditButtonVisible(true);
		initPosterLayout();
		ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);

		initTagList();
		refreshTimer = new CountdownTimer();
		refreshTimer.start(500, timerListener);
	}

	/**
	 * Subscription restores focus from the saved tag title, and only when recovering; other tabs
	 * set the poster wall's focus index directly.
	 */
	public void setWallFocus(int i) {
		if (tabType.equals("subscription")) {
			if (NavController.isRecovering()) {
				tagListView
						.setFocusPosition((String) NavController
								.getAttribute("history_tagtitle"));
			}
		} else {
			this.posterLayout.setWallFocusIndex(i);
		}
	}

	/**
	 * Mirror of onUpKey, except that the message center moves to its next entry.
	 */
	public boolean onDownKey(KeyEvent event) {
		boolean propagate = true;
		if (focusState == 0) {
			keyLocked = true;
			pageIndex = 0;
			propagate = this.tagList.dispatchKeyEvent(event);
		} else if (focusState == 1) {
			if (tabType.equals("msgcenter")) {
				msgCenterView.focusNext();
			} else if (tabType.equals("subscription")) {
				propagate = this.handleTagKey(event);
			} else {
				propagate = this.handlePosterKey(event);
			}
		}
		return propagate;
	}

	/**
	 * Only key-down events reach the handlers, chosen by key code. The D-pad keys, OK and Back
	 * each have their own handler, and the menu key goes to toggleEdit.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean propagate = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP: {
				propagate = onUpKey(event);
			}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				propagate = onDownKey(event);
			}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				propagate = onLeftKey(event);
			}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				propagate = onRightKey(event);
			}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				propagate = onOkKey(event);
			}
				break;
			case KeyEvent.KEYCODE_MENU: {
				toggleEdit(event);
				break;
			}
			case KeyEvent.KEYCODE_BACK: {
				propagate = onBackKey(event);
			}
				break;
			default:
				break;
			}
			return false;
		} else {
			return propagate;
		}
	}

	/**
	 * Leaves edit mode and restores its display: the hint shows, the edit label matches the
	 * current tab, both labels are dimmed, delete is hidden, and the focus frame is moved back and
	 * hidden. The grid or wall also leaves edit mode. Which part holds focus does not change.
	 */
	public void resetEditState() {
		this.setEditButtonVisible(true);
		if (tabType.equals("history")) {
			this.setEditLabel(true);
		} else {
			this.setEditLabel(false);
		}
		ViewHelper.setTranslationX(focusButton, 0);
		editText.setTextColor(0xb2efefef);
		deleteText.setTextColor(0xb2efefef);
		deleteText.setVisibility(View.INVISIBLE);
		editMode = 1;
		isEditing = false;
		isEditFocus = false;
		deleteSelected = false;
		focusButton.setVisibility(View.INVISIBLE);
		if (tabType.equals("subscription")) {
			tagListView.setIsEditMode(false);
		} else {
			posterLayout.setHistoryMode(1);
		}
	}

	/**
	 * pageIndex is zero-based while the count text is one-based: showPage(0) with three pages
	 * shows 1 over 3.
	 */
	void showPage(int pageIndex) {
		currentPage = pageIndex;
		pageCount = countPages();
		this.posterLayout.clearFocusImageAnim();
		setCountText(currentPage + 1, pageCount);
		this.posterLayout.resetPages();
		loadPage(currentPage);
	}

	/**
	 * OK opens the selected message in the message center and is forwarded on other tabs; with
	 * tag-list focus it does nothing here.
	 */
	public boolean onOkKey(KeyEvent event) {
		boolean propagate = true;
		if (focusState == 1) {
			if (tabType.equals("msgcenter")) {
				this.openMsgItem();
			} else if (tabType.equals("subscription")) {
				propagate = this.handleTagKey(event);
			} else {
				propagate = this.handlePosterKey(event);
			}
		}
		return propagate;
	}

	@Override
	public void execVoiceOperation(String opCode) {
		ListenerData param = (ListenerData) voiceMap.get(opCode);
		if (param != null) {
			param.listener.onData(true, param.data);
		}
	}

	/**
	 * 1 slides the focus frame over 30 ms to editButton.getRight() minus a scaled 94 and marks
	 * delete as selected. 2 slides it back to 0 and clears the mark.
	 */
	void animateEditButton(int type) {
		switch (type) {
		case 1:
			deleteSelected = true;
			ViewPropertyAnimator.animate(focusButton)
					.setListener(new TitleFadeListener(this)).setDuration(30)
					.translationX(editButton.getRight() - ViewScaler.scaleUniform(94));
			break;
		case 2:
			deleteSelected = false;
			ViewPropertyAnimator.animate(focusButton)
					.setListener(new SecondaryTitleFadeListener(this)).setDuration(30)
					.translationX(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Returning true lets the key go on, which onBackKey reads as leaving the page. Back in
	 * editMode 2 leaves editing and is consumed. With the edit bar focused: down returns to the
	 * next poster; OK opens the delete dialog or toggles editMode; right moves to delete once
	 * clear is visible; left returns to the tag list (returning false) or back to the edit button.
	 * Other keys go to the poster wall.
	 */
	public boolean handlePosterKey(KeyEvent event) {
		boolean propagate = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (editMode == 2) {
				this.resetEditState();
				if (this.focusState == 0) {
					posterLayout.setFocus(false);
				} else {
					posterLayout.setFocus(true);
				}
				isEditing = false;
				isEditFocus = false;
			} else {
				propagate = true;
			}
		} else if (isEditFocus) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				deleteText.setTextColor(0xb2efefef);
				editText.setTextColor(0xb2efefef);
				isEditFocus = false;
				posterLayout.focusNextItem();
				posterLayout.setFocus(true);
				focusButton.setVisibility(View.INVISIBLE);
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (deleteSelected) {
					showDeleteDialog();
				} else if (editMode == 1) {
					editText.setText(NavController.getStringRes(R.string.history_editfinish));
					clearButton.setVisibility(View.VISIBLE);
					deleteText.setVisibility(View.VISIBLE);
					editMode = 2;
					this.posterLayout.setHistoryMode(2);
				} else if (editMode == 2) {
					resetEditState();
					if (focusState != 0) {
						posterLayout.setFocus(true);
					} else {
						posterLayout.setFocus(false);
					}
					isEditing = false;
					isEditFocus = false;
				}
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (clearButton.getVisibility() == View.VISIBLE) {
					this.animateEditButton(1);
				}
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (!deleteSelected) {
					focusButton.setVisibility(View.INVISIBLE);
					focusState = 0;
					posterLayout.setFocus(false);
					this.tagList.setFocus(true);
					isEditFocus = false;
					return propagate;
				} else {
					animateEditButton(2);
				}
			}
			propagate = true;
		} else {
			propagate = this.posterLayout.dispatchKeyEvent(event);
		}
		return propagate;
	}

	/**
	 * Always consumes the key. The message center leaves at once. Other tabs leave only if their
	 * handler did not use Back to exit edit mode, and leaving clears DataManager cache 5 first.
	 */
	public boolean onBackKey(KeyEvent event) {
		boolean propagate = false;
		if (tabType.equals("msgcenter")) {
			propagate = true;
		} else if (tabType.equals("subscription")) {
			propagate = this.handleTagKey(event);
		} else {
			propagate = this.handlePosterKey(event);
		}
		if (propagate) {
			DataManager.getInstance().clearCache(5);
			NavController.goBack();
		}
		return true;
	}

	@Override
	public VoiceParams getVoiceParams() {
		// Rebuilds voiceMap so that execVoiceOperation matches the keywords returned here.
		buildVoiceMap();
		VoiceParams params = new VoiceParams();
		params.type = 7;
		params.keywords = new ArrayList(voiceMap.keySet());
		return params;
	}

	/**
	 * Same edit-bar handling as handlePosterKey, for the subscription grid, except that Back
	 * outside editMode 2 returns true. When the grid does not take a key, up moves focus to the
	 * edit bar while editing, and left returns focus to the tag list and resets the total text;
	 * both of these return true.
	 */
	public boolean handleTagKey(KeyEvent event) {
		boolean propagate = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (editMode == 2) {
				this.resetEditState();
				if (this.focusState == 0) {
					tagListView.setMFocus(false);
				} else {
					tagListView.setMFocus(true);
				}
				isEditing = false;
				isEditFocus = false;
				deleteSelected = false;
				propagate = false;
			}
		} else if (isEditFocus) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				deleteText.setTextColor(0xb2efefef);
				editText.setTextColor(0xb2efefef);
				isEditFocus = false;
				tagListView.setMFocus(true);
				focusButton.setVisibility(View.INVISIBLE);
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (deleteSelected) {
					showDeleteDialog();
				} else if (editMode == 1) {
					editText.setText(NavController.getStringRes(R.string.history_editfinish));
					clearButton.setVisibility(View.VISIBLE);
					deleteText.setVisibility(View.VISIBLE);
					editMode = 2;
					tagListView.setIsEditMode(true);
				} else if (editMode == 2) {
					resetEditState();
					if (focusState != 0) {
						tagListView.setMFocus(true);
					} else {
						tagListView.setMFocus(false);
					}
					isEditing = false;
					isEditFocus = false;
				}
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (clearButton.getVisibility() == View.VISIBLE) {
					this.animateEditButton(1);
				}
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (!deleteSelected) {
					focusButton.setVisibility(View.INVISIBLE);
					focusState = 0;
					tagListView.setMFocus(false);
					this.tagList.setFocus(true);
					isEditFocus = false;
					propagate = false;
				} else {
					animateEditButton(2);
				}
			}
		} else {
			propagate = this.tagListView.dispatchKeyEvent(event);
			if (!propagate) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					if (isEditing && !isEditFocus) {
						this.setEditMode(true);
						isEditFocus = true;
						tagListView.setMFocus(false);
					}
					propagate = true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					tagListView.setMFocus(false);
					setTotalText(0, tagListView.getTotalNum());
					focusState = 0;
					isEditFocus = false;
					this.tagList.setFocus(true);
					propagate = true;
				}
			}
		}
		return propagate;
	}

	@Override
	public void onCreate() {
		// rootView is inflated before initViews looks up views in it. When recovering, the fields
		// saved by onStop are read back, and each attribute must exist because the casts unbox it
		// directly.
		rootView = NavController.getActivity().getLayoutInflater()
				.inflate(R.layout.activity_history, null);

		tagTitle = "";
		if (NavController.isRecovering()) {
			selectIndex = (Integer) NavController.getAttribute(
					"history_curselectindex");
			pageIndex = (Integer) NavController.getAttribute(
					"history_pageindex");
			tagIndex = (Integer) NavController.getAttribute(
					"history_tagindex");

			focusState = (Integer) NavController.getAttribute(
					"history_focusindex");
			tagTitle = (String) NavController.getAttribute("history_tagtitle");
		}

		initViews();
		NavController.changeAnchor(rootView);
		NavController.getActivity().active = true;
	}

	@Override
	public void onDestroy() {
		releaseViews();
	}

	@Override
	public void onResume() {
		// Skipped until the activity is active. On collection tabs with collectType set, a change
		// in collected data that leaves no items for tabType shows the empty message, hides the
		// wall and returns focus to the tag list. The change flag is then reset in either case.
		if (!NavController.getActivity().active) {
			return;
		}
		if (!tabType.equals("msgcenter") && !tabType.equals("history")
				&& !tabType.equals("subscription") && collectType != 0) {
			if (DataManager.getInstance().isCollectChanged()) {
				if (!CollectParser.getInstance().hasItems(tabType)) {
					showEmptyMessage(true, 2);
					if (posterLayout != null) {
						posterLayout.setVisibility(View.INVISIBLE);
					}
					focusState = 0;
					posterLayout.setFocus(false);
					tagList.setFocus(true);
				}
				DataManager.getInstance().resetCollectChanged();
			}
		}
	}

	@Override
	public void onStop() {
		// Message center focus and view state are saved only while it is shown; loadMsgCenter
		// reads them back once on recovery.
		if (msgCenterView != null && msgCenterView.isShown()) {
			NavController.putAttribute("MSG_FOCUS_INDEX",
					Integer.valueOf(msgCenterView.getFocusIndex()));
			NavController.putAttribute("MSG_IS_CUR_VIEW_SHOW",
					Boolean.valueOf(msgCenterView.getIsCurViewShow()));
		}

		// Saved before releaseViews so that onCreate and initTagList can restore page, tag, scroll
		// and focus state.
		NavController.putAttribute("history_curselectindex",
				Integer.valueOf(selectIndex));
		NavController.putAttribute("history_pageindex",
				Integer.valueOf(pageIndex));
		NavController.putAttribute("history_tagindex", Integer.valueOf(tagIndex));
		NavController.putAttribute("history_tagoffset", Integer.valueOf(tagList
				.getView().getOffset()));
		NavController.putAttribute("history_taggap",
				Integer.valueOf(tagList.getView().getDownGap()));

		NavController.putAttribute("history_focusindex",
				Integer.valueOf(focusState));
		NavController.putAttribute("history_tagtitle", tagTitle);
		Log.d("history", "onStop=" + tagIndex);
		releaseViews();
	}
}
