/*
 * Shows a grid of feedback reasons in two ranks of five rows, with a confirm button and a help
 * entry, and drives them from remote-control keys. dispatchKeyEvent sends each key-down to one
 * handler per key. The handlers move between three focus states, grid, button and help, which are
 * tracked in focusState. Choosing a grid item stores its rank and row, and handleSelectedItem maps
 * them, with the feedbackType from setData, to record-and-exit, direct feedback through the
 * button, or a QR code overlay. While lockEvent is set only the back key gets through. saveState
 * and restoreState carry focus, selection and the lock across page recovery as NavController
 * attributes.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseView.HelpBaseView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Feedback grid list view
 *
 */
public class FeedbackGridListView extends AbsoluteLayout {

	/**
	 * Item Views
	 */
	private HashMap gridItems = new HashMap();
	private TextView tipView;
	private Button confirmButton;
	/**
	 * Overlay shown for select-reason choices; its visibility is what onBackKey checks before
	 * closing it and unlocking keys.
	 */
	private FeedbackQRCodeView qrCodeView;
	private HelpBaseView helpView;



	private PageInfo feedbackData;

	/**
	 * Copied from the page data's episodeIndex in setData. Values 0 and 2 behave alike, 1 splits
	 * rank 2 into feedback rows and reason rows, and any other value makes every selection resolve
	 * to NONE.
	 */
	private int feedbackType;

	/**
	 * Bounds used by getItem: rank runs 1..2 and is changed by up/down, row runs 1..5 and is
	 * changed by left/right.
	 */
	private final int minRow = 1;
	private final int maxRow = 5;
	private final int minRank = 1;
	private final int maxRank = 2;

	/**
	 * Attribute keys shared by saveState and restoreState; both must use the same strings.
	 */
	private final String focusKey = "key_cur_focus";
	private final String focusRankKey = "key_focus_rank";
	private final String focusRowKey = "key_focus_row";
	private final int focusListState = 0;
	private final int focusButtonState = 1;
	private final int focusHelpState = 2;
	/**
	 * Both start at 0, outside the grid, so until focusItem succeeds getItem returns null and
	 * clearing focus does nothing.
	 */
	private int focusRank, focusRow;
	private int focusState;
	/**
	 * Leaving help upward sets this to the button state, and leaving the button upward sets it to
	 * the list state; onDownKey reads it to go back to the same place when leaving the bottom
	 * rank.
	 */
	private int lastFocusState = 1;

	private final String selectRankKey = "key_select_rank";
	private final String selectRowKey = "key_select_row";
	/**
	 * NONE in both means nothing is selected.
	 */
	private int selectRank = -1;
	private int selectRow = -1;

	private final int NONE = -1;
	private final int TYPE_EXIT_RECORD = 1;
	private final int TYPE_SELECT_REASON = 2;
	private final int TYPE_FEEDBACK = 3;
	
	private final String lockEventKey = "key_lock_event";
	/**
	 * Set while the QR overlay is shown or after feedback is submitted; dispatchKeyEvent then
	 * passes only the back key.
	 */
	boolean lockEvent = false;

	/**
	 * Constructor
	 */
	public FeedbackGridListView(Context context) {
		super(context);
		initViews();
	}

	public FeedbackGridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedbackGridListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Unfocuses the item at the current position but keeps focusRank and focusRow, so
	 * setCurrentFocus(true) can bring the same item back.
	 */
	private void clearItemFocus() {
		FeedbackGridItemView item = getItem(focusRank, focusRow);
		if (item != null)
			item.setFocus(false);
	}

	/**
	 * Indices are reset only when an item exists at them; with NONE they are out of range, so
	 * nothing happens.
	 */
	private void clearSelection() {
		FeedbackGridItemView item = getItem(selectRank, selectRow);
		if (item != null) {
			selectRank = NONE;
			selectRow = NONE;
			item.setSelected(false);
		}
	}

	/**
	 * The range check runs before the lookup, so an edge move such as rank 3 gives null instead of
	 * a missing-key lookup.
	 */
	private FeedbackGridItemView getItem(int rank, int row) {
		if (rank > maxRank || rank < minRank || row > maxRow || row < minRow)
			return null;
		return (FeedbackGridItemView) gridItems.get(itemKey(rank, row));
	}

	private String itemKey(int rank, int row) {
		StringBuilder sb = new StringBuilder();
		sb.append(rank);
		sb.append("-");
		sb.append(row);
		return sb.toString();
	}

	/**
	 * With feedbackType 1, rank 2 row 3 gives TYPE_FEEDBACK and rank 2 row 4 gives
	 * TYPE_SELECT_REASON; with 0 or 2 every rank 2 row gives TYPE_SELECT_REASON. With no
	 * selection, rank is NONE and the result is NONE.
	 */
	private int getSelectedGridItemType() {
		switch(feedbackType) {
		case 0:
		case 2:
			if (selectRank == 1)
				return TYPE_EXIT_RECORD;
			else if (selectRank == 2)
				return TYPE_SELECT_REASON;
			break;
		case 1:
			if (selectRank == 1)
				return TYPE_EXIT_RECORD;
			else if (selectRank == 2 && selectRow <= 3)
				return TYPE_FEEDBACK;
			else if (selectRank == 2)
				return TYPE_SELECT_REASON;
			break;
		}
		return NONE;
	}

	/**
	 * Numbers the items row by row within each rank: rank 1 row 5 gives 0*5+5 = 5, and rank 2 row
	 * 3 gives 1*5+3 = 8. The index goes to the QR request, the feedback call and the time warning
	 * view.
	 */
	private int getSelectedItemIndex() {
		return (selectRank - 1) * maxRow + selectRow;
	}

	/**
	 * For exit and feedback, focus moves to the button, and setButtonFocused also sets focusState
	 * to the button, so the next Enter reaches submitFeedback. A reason choice acts only when
	 * feedbackData is set: it hides the button, clears grid focus, shows the QR overlay and locks
	 * keys until back is pressed.
	 */
	private void handleSelectedItem() {
		int selectedGridItemType = getSelectedGridItemType();
		if (selectedGridItemType == TYPE_EXIT_RECORD) {
			showTip(true, R.string.feedback_tip_exit_and_record);
			showButton(true, R.string.feedback_btn_start_record);
			clearItemFocus();
			setButtonFocused(true);
		} else if (selectedGridItemType == TYPE_FEEDBACK) {
			setTipVisible(false);
			showButton(true, R.string.feedback_btn_feedback);
			clearItemFocus();
			setButtonFocused(true);
		} else if (selectedGridItemType == TYPE_SELECT_REASON) {
			if (feedbackData != null) {
				showTip(true, R.string.feedback_tip_select_and_confirm);
				setButtonVisible(false);
				setCurrentFocus(false);
				qrCodeView.loadQRCode(feedbackData.cover, feedbackData.title, getSelectedItemIndex());
				qrCodeView.setVisibility(VISIBLE);
				lockEvent = true;
			}
		}
	}

	/**
	 * The item inflated under each layout id is stored at a fixed rank and row, which sets the
	 * grid geometry. Focus starts in the list state, but no item is focused until setData runs.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_feedback_grid_list, this);
		tipView = (TextView) findViewById(R.id.tip);

		FeedbackGridItemView playFailedItem = (FeedbackGridItemView)findViewById(R.id.play_failed);
		playFailedItem.setText(R.string.feedback_play_failed);
		gridItems.put(itemKey(1, 1), playFailedItem);

		FeedbackGridItemView playInterruptItem = (FeedbackGridItemView)findViewById(R.id.play_interrupt);
		playInterruptItem.setText(R.string.feedback_play_interrupt);
		gridItems.put(itemKey(1, 2), playInterruptItem);

		FeedbackGridItemView playNotSyncItem = (FeedbackGridItemView)findViewById(R.id.play_not_sync);
		playNotSyncItem.setText(R.string.feedback_play_not_sync);
		gridItems.put(itemKey(1, 3), playNotSyncItem);

		FeedbackGridItemView playNotSmoothItem = (FeedbackGridItemView)findViewById(R.id.play_not_smooth);
		playNotSmoothItem.setText(R.string.feedback_play_not_smooth);
		gridItems.put(itemKey(1, 4), playNotSmoothItem);

		FeedbackGridItemView playBlackItem = (FeedbackGridItemView)findViewById(R.id.play_black);
		playBlackItem.setText(R.string.feedback_play_black);
		gridItems.put(itemKey(1, 5), playBlackItem);

		FeedbackGridItemView programInfoErrorItem = (FeedbackGridItemView)findViewById(R.id.program_info_error);
		programInfoErrorItem.setText(R.string.feedback_program_info_error);
		gridItems.put(itemKey(2, 1), programInfoErrorItem);

		FeedbackGridItemView programNotMatchItem = (FeedbackGridItemView)findViewById(R.id.program_not_match);
		programNotMatchItem.setText(R.string.feedback_program_not_match);
		gridItems.put(itemKey(2, 2), programNotMatchItem);

		FeedbackGridItemView programNotCompleteItem = (FeedbackGridItemView)findViewById(R.id.program_not_complete);
		programNotCompleteItem.setText(R.string.feedback_program_not_complete);
		gridItems.put(itemKey(2, 3), programNotCompleteItem);

		FeedbackGridItemView programNoFavourItem = (FeedbackGridItemView)findViewById(R.id.program_no_favour);
		programNoFavourItem.setText(R.string.feedback_program_no_favour);
		gridItems.put(itemKey(2, 4), programNoFavourItem);

		FeedbackGridItemView otherAdviceItem = (FeedbackGridItemView)findViewById(R.id.other_advice);
		otherAdviceItem.setText(R.string.feedback_other_advice);
		gridItems.put(itemKey(2, 5), otherAdviceItem);
		
		// The button keeps its layout text until showButton or setButtonText changes it.
		confirmButton = (Button)findViewById(R.id.btn);
		qrCodeView = (FeedbackQRCodeView)findViewById(R.id.QRCodeDialog);
		showTip(true, R.string.feedback_tip_select_and_confirm);
		focusState = focusListState;
		helpView = (HelpBaseView) findViewById(R.id.setting_feedback_view_help);
		helpView.setData("查看帮助");
	}

	/**
	 * Does nothing if the focused item is already selected; the caller still runs
	 * handleSelectedItem, which reapplies the same outcome.
	 */
	private void selectCurrent() {
		FeedbackGridItemView item = getItem(focusRank, focusRow);
		if (item != null && !item.isSelected()) {
			clearSelection();
			selectRank = focusRank;
			selectRow = focusRow;
			item.setSelected(true);
		}
	}

	/**
	 * Same as selectCurrent but for a given position; restoreState uses it to replay a saved
	 * selection.
	 */
	private void selectItem(int rank, int row) {
		FeedbackGridItemView item = getItem(rank, row);
		if (item != null && !item.isSelected()) {
			clearSelection();
			selectRank = rank;
			selectRow = row;
			item.setSelected(true);
		}
	}

	/**
	 * A resId of -1 keeps the current text; setButtonText and setTipText skip that value.
	 */
	private void setButtonVisible(boolean visible) {
		showButton(visible, -1);
	}

	private void showButton(boolean visible, int resId) {
		setButtonText(resId);
		confirmButton.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	private void setButtonText(int resId) {
		if (resId != -1)
			confirmButton.setText(resId);
	}

	/**
	 * Decides whether left from help and down from the grid may land on the button.
	 */
	private boolean isButtonVisible() {
		return confirmButton.getVisibility() == VISIBLE;
	}

	/**
	 * Returns false and leaves focus unchanged for positions outside the grid. This is how edges
	 * stop movement, and how onDownKey detects a move past rank 2.
	 */
	private boolean focusItem(int rank, int row) {
		FeedbackGridItemView item = getItem(rank, row);
		if (item == null)
			return false;
		clearItemFocus();
		focusRank = rank;
		focusRow = row;
		item.setFocus(true);
		return true;
	}

	private void setCurrentFocus(boolean focus) {
		if (focus) {
			focusItem(focusRank, focusRow);
		} else {
			clearItemFocus();
		}
	}

	/**
	 * In the grid, moves up one rank and stops at rank 1. From help or the button, it returns
	 * focus to the last grid item and records where it came from in lastFocusState.
	 */
	private boolean onUpKey(KeyEvent event) {
		if (focusState == focusListState)  {
			focusItem(focusRank - 1, focusRow);
		} else if (focusState == focusHelpState) {
			lastFocusState = focusButtonState;
			setCurrentFocus(true);
			helpView.setViewFocus(false);
			focusState = focusListState;
		} else {
			lastFocusState = focusListState;
			// setButtonFocused always sets focusState to the button, even with false, so
			// focusState must be reassigned afterwards.
			setButtonFocused(false);
			setCurrentFocus(true);
			focusState = focusListState;
		}
		return true;
	}

	private void setTipVisible(boolean visible) {
		showTip(visible, -1);
	}

	private void showTip(boolean visible, int resId) {
		setTipText(resId);
		tipView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	private void setTipText(int resId) {
		if (resId != -1)
			tipView.setText(resId);
	}

	/**
	 * The help branch pushes page 18 with the help address in cover. The button branch submits the
	 * current selection.
	 */
	private boolean onEnterKey(KeyEvent event) {
		if (focusState == focusListState) {
			selectCurrent();
			handleSelectedItem();
			helpView.setViewFocus(false);
		} else if (focusState == focusHelpState) {
			//跳转到帮助
			PageInfo tempParams = new PageInfo();
			tempParams.cover = CommonUtil.openHelpPage("feedback");
			NavController.pushPage(18, tempParams);
		} else {
			submitFeedback();
		}
		return true;
	}

	/**
	 * From help, it moves to the button only when the button is visible. On the button the key is
	 * consumed with no effect.
	 */
	private boolean onLeftKey(KeyEvent event) {
		if (focusState == focusListState) {
			focusItem(focusRank, focusRow - 1);
		} else if (focusState == focusHelpState) {
			if (isButtonVisible()) {
				setButtonFocused(true);
				helpView.setViewFocus(false);
				focusState = focusButtonState;
			}
		}
		return true;
	}

	/**
	 * From the button it moves to help, reassigning focusState after setButtonFocused(false). In
	 * help the key is consumed with no effect.
	 */
	private boolean onRightKey(KeyEvent event) {
		if (focusState == focusListState) {
			focusItem(focusRank, focusRow + 1);
		} else if (focusState == focusButtonState) {
			setButtonFocused(false);
			helpView.setViewFocus(true);
			focusState = focusHelpState;
		}
		return true;
	}

	/**
	 * Moving past rank 2 uses lastFocusState. Example: coming up from the button stored the list
	 * state, so with the button visible focus returns to it; coming up from help stored the button
	 * state, so focus goes to help. From the button or help, down is consumed with no effect.
	 */
	private boolean onDownKey(KeyEvent event) {
		if (focusState == focusListState)  {
			boolean result = focusItem(focusRank + 1, focusRow);
			if (!result) {
				if (lastFocusState == focusListState && isButtonVisible()) {
					setCurrentFocus(false);
					//如果是上次是从按钮上滑上来的，那么直接打到按钮
					setButtonFocused(true);
					focusState = focusButtonState;
				} else if (lastFocusState == focusButtonState || lastFocusState == focusListState) {
					//如果是从帮助按钮上滑上来的，那么直接跳到帮助按钮
					setCurrentFocus(false);
					helpView.setViewFocus(true);
					focusState = focusHelpState;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Toggles the highlight through the selected flag and the background drawable.
	 */
	private void setButtonFocused(boolean focused) {
		confirmButton.setSelected(focused);
		confirmButton.setBackgroundResource(focused ? R.drawable.setting_feedback_buttun_f : R.drawable.setting_feedback_buttun_n);
		focusState = focusButtonState;
	}


	/**
	 * For TYPE_FEEDBACK it relabels and unfocuses the button, locks keys, starts a 3000 ms
	 * countdown with a callback holding this view and the timer, and sends the report only if
	 * feedbackData is set. For TYPE_EXIT_RECORD it leaves the page and starts the warning view
	 * with the item index. Other types do nothing.
	 */
	private void submitFeedback() {
		int selectedGridItemType = getSelectedGridItemType();
		if (selectedGridItemType == TYPE_FEEDBACK) {
			setButtonText(R.string.feedback_btn_feedback_already);
			setButtonFocused(false);
			lockEvent = true;
			CountdownTimer countdownTimer = new CountdownTimer();
			countdownTimer.start(3000, new FeedbackGridCallback(this, countdownTimer));
			if (feedbackData != null) {
				String userId = AppSettings.getInstance().getLoginUserId();
				String cover = feedbackData.cover;
				int type = getSelectedItemIndex();
				String mac = CommonUtil.getTerminalId(getContext());
				// The one-argument URLEncoder.encode uses the platform default charset.
				String model = URLEncoder.encode(CommonUtil.getTerminalModel());
				// A null author or title is sent as an empty string.
				String playerTitle = feedbackData.author == null ? "" : feedbackData.author;
				String productTitle = feedbackData.title == null ? "" : feedbackData.title;
				DataManager.getInstance().sendFeedback(userId, cover, type, mac, model, playerTitle, productTitle, null);
			}
		} else if (selectedGridItemType == TYPE_EXIT_RECORD) {
			NavController.goBack();
			FeedbackTimeWarningView.getInstance().setErrorType(getSelectedItemIndex());
			FeedbackTimeWarningView.getInstance().start();
		}
	}

	/**
	 * Returns false when no overlay is shown, so the back key is left to the page.
	 */
	private boolean onBackKey(KeyEvent event) {
		if (qrCodeView.getVisibility() == VISIBLE) {
			qrCodeView.setVisibility(GONE);
			clearSelection();
			setCurrentFocus(true);
			lockEvent = false;
			return true;
		}
		return false;
	}



	private boolean onMenuKey(KeyEvent event) {
		return true;
	}

	/**
	 * Release
	 */
	public void release() {
	}

	/**
	 * super.dispatchKeyEvent is never called, so child views do not get these keys. Key-up events
	 * and unlisted keys return false, and the menu key is consumed with no effect.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN && (!lockEvent || event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				result = onBackKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				result = onUpKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				result = onDownKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				result = onLeftKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				result = onRightKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				result = onEnterKey(event);
				break;
			case KeyEvent.KEYCODE_MENU:
				result = onMenuKey(event);
				break;
			}
		}
		return result;
	}
	/**
	 * Save State
	 */
	public void saveState() {
		// restoreState unboxes every key stored here, so this must run before a recovery.
		NavController.putAttribute(focusKey, focusState);
		NavController.putAttribute(focusRankKey, focusRank);
		NavController.putAttribute(focusRowKey, focusRow);
		NavController.putAttribute(selectRankKey, selectRank);
		NavController.putAttribute(selectRowKey, selectRow);
		NavController.putAttribute(lockEventKey, lockEvent);
	}

	/**
	 * Restore State
	 */
	public void restoreState() {
		focusState = (Integer) NavController.getAttribute(focusKey);
		int tempFocusState = focusState;

		focusRank = (Integer) NavController.getAttribute(focusRankKey);
		focusRow = (Integer) NavController.getAttribute(focusRowKey);
		selectRank = (Integer) NavController.getAttribute(selectRankKey);
		selectRow = (Integer) NavController.getAttribute(selectRowKey);
		// The selection is replayed only when both indices are set; this reapplies the tip, button
		// and overlay.
		if (!(selectRank == NONE || selectRow == NONE)) {
			selectItem(selectRank, selectRow);
			handleSelectedItem();
		}
		// The lock is read after handleSelectedItem, so the saved value replaces any lock that
		// handleSelectedItem set.
		lockEvent = (Boolean) NavController.getAttribute(lockEventKey);

		focusState = tempFocusState;
		if (focusState == focusListState) {
			setCurrentFocus(true);
			focusItem(focusRank, focusRow);
		} else if (focusState == focusHelpState) {
			setCurrentFocus(false);
			helpView.setViewFocus(true);
			setButtonFocused(false);
			// Needed because setButtonFocused(false) just set focusState to the button.
			focusState = focusHelpState;
		} else {
			setCurrentFocus(false);
			setButtonFocused(true);
		}
	}

	/**
	 * Set Data
	 */
	public void setData(PageInfo data) {
		// Null data is ignored. If not recovering, types 0 and 2 focus rank 1 row 1 and preset the
		// button text without showing the button. Type 1 focuses rank 2 row 4, and other types
		// leave every item unfocused.
		if (data != null) {
			feedbackData = data;
			feedbackType = feedbackData.episodeIndex;
			if (NavController.isRecovering()) {
				// 处理页面状态恢复
				restoreState();
			} else {
				switch(feedbackType) {
				case 0:
				case 2:
					focusItem(1, 1);
					setButtonText(R.string.feedback_btn_start_record);
					break;
				case 1:
					focusItem(2, 4);
					break;
				}
			}
		}
	}
}
