/*
 * Guides the upload of a recorded problem log through three layouts, before, during and after
 * upload, with showLayout keeping one visible. Key-down events move one highlighted button within
 * the visible layout, and Enter acts on that button's id. Confirming switches to the during
 * layout, stops the log recorder and starts a one-second countdown with a callback. The other
 * buttons leave the page or start a new feedback round and update the shared time warning view.
 * setData picks the first layout from the page data, or restores the saved layout and button
 * during page recovery.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.FeedbackLogRecorder;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

public class FeedbackLogUploadView extends AbsoluteLayout {

	/**
	 * Attribute keys written by saveState and read back by restoreState.
	 */
	private final String displayLayoutKey = "key_cur_display_layout";
	private final String focusButtonKey = "key_cur_focus_button";

	private View beforeUploadView;
	private View duringUploadView;
	/**
	 * Package-visible, as are urgeResolveButton, focusButton and showLayout, so other classes in
	 * this package can reach them.
	 */
	View afterUploadView;

	private TextView logFileNameText;
	private TextView timeText;

	private Button confirmUploadButton;
	private Button backRecordButton;
	Button urgeResolveButton;
	private Button uploadCompleteButton;
	private Button nextFeedbackButton;

	private FeedbackUrgeResolveQRCodeView urgeQRCodeView;

	/**
	 * Optional; only the next-feedback button notifies it, and null skips the call.
	 */
	private ChangeDisplayListener changeDisplayListener;

	/**
	 * Null until the first focusButton call; onEnterKey does nothing while it is null.
	 */
	private Button focusedButton;
	private View currentLayout;

	private PageInfo feedbackData;

	public FeedbackLogUploadView(Context context) {
		super(context);
		initViews();
	}

	public FeedbackLogUploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedbackLogUploadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_feedback_log_upload_view, this);

		beforeUploadView = findViewById(R.id.before_upload);
		duringUploadView = findViewById(R.id.during_upload);
		afterUploadView = findViewById(R.id.after_upload);

		// Both texts are set once at inflation, from the warning view's current time and the
		// recorder's file name.
		timeText = (TextView) findViewById(R.id.time);
		timeText.setText(FeedbackTimeWarningView.getInstance().getCurrentTime());
		logFileNameText = (TextView) findViewById(R.id.log_file_name);
		logFileNameText.setText("问题日志名称：" + FeedbackLogRecorder.getInstance().getFileName());

		confirmUploadButton = (Button) findViewById(R.id.btn_confirm_upload);
		backRecordButton = (Button) findViewById(R.id.btn_back_record);
		urgeResolveButton = (Button) findViewById(R.id.btn_urge_resolve);
		uploadCompleteButton = (Button) findViewById(R.id.btn_upload_complete);
		nextFeedbackButton = (Button) findViewById(R.id.btn_next_feedback);

		urgeQRCodeView = (FeedbackUrgeResolveQRCodeView) findViewById(R.id.QRCodeDialog);
	}

	/**
	 * Stops the log recorder first, then starts a 1000 ms countdown whose callback gets this view
	 * and the timer.
	 */
	private void uploadLog() {
		FeedbackLogRecorder.getInstance().stopRecording();
		CountdownTimer countdownTimer = new CountdownTimer();
		countdownTimer.start(1000, new FeedbackLogUploadCallback(this, countdownTimer));
	}

	/**
	 * Restores the previous button's normal background before highlighting the new one; the button
	 * passed in must not be null.
	 */
	void focusButton(Button button) {
		if (focusedButton != null) {
			focusedButton.setSelected(false);
			focusedButton.setBackgroundResource(R.drawable.setting_feedback_buttun_n);
		}

		button.setSelected(true);
		button.setBackgroundResource(R.drawable.setting_feedback_buttun_f);
		focusedButton = button;
	}

	/**
	 * The first call has no previous layout to hide; later calls hide the current one so only one
	 * stays visible.
	 */
	void showLayout(View layout) {
		if (currentLayout != null)
			currentLayout.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		currentLayout = layout;
	}

	/**
	 * Complete and back-record both leave the page, but complete resets the warning view while
	 * back-record resumes it. Next-feedback resets it and notifies the listener without leaving.
	 * Urge reads feedbackData, so setData must have received data.
	 */
	private boolean onEnterKey(KeyEvent event) {
		if (focusedButton != null) {
			switch(focusedButton.getId()) {
			case R.id.btn_confirm_upload:
				showLayout(duringUploadView);
				uploadLog();
				break;
			case R.id.btn_upload_complete:
				NavController.goBack();
				FeedbackTimeWarningView.getInstance().reset();
				break;
			case R.id.btn_back_record:
				NavController.goBack();
				FeedbackTimeWarningView.getInstance().resume();
				break;
			case R.id.btn_next_feedback:
				FeedbackTimeWarningView.getInstance().reset();
				if (changeDisplayListener != null)
					changeDisplayListener.onChangeDisplay();
				break;
			case R.id.btn_urge_resolve:
				urgeQRCodeView.loadQRCode(feedbackData.cover, feedbackData.title);
				urgeQRCodeView.setVisibility(VISIBLE);
				break;
			}
		}
		return true;
	}

	/**
	 * Always leaves the page and consumes the key. The warning view resumes from the before layout
	 * and is reset from the during or after layout; currentLayout must already be set.
	 */
	private boolean onBackKey(KeyEvent event) {
		NavController.goBack();
		if (currentLayout.getId() == R.id.before_upload)
			FeedbackTimeWarningView.getInstance().resume();
		else
			FeedbackTimeWarningView.getInstance().reset();
		return true;
	}

	private boolean onLeftKey(KeyEvent event) {
		return true;
	}

	private boolean onRightKey(KeyEvent event) {
		return true;
	}

	/**
	 * Before upload, focus goes from back-record to confirm; after upload, it goes from next to
	 * complete to urge. The top button stays put, and the during layout has no moves.
	 */
	private boolean onUpKey(KeyEvent event) {
		if (currentLayout.getId() == R.id.before_upload) {
			if (focusedButton.getId() == R.id.btn_back_record)
				focusButton(confirmUploadButton);
		} else if (currentLayout.getId() == R.id.after_upload) {
			if (focusedButton.getId() == R.id.btn_next_feedback)
				focusButton(uploadCompleteButton);
			else if (focusedButton.getId() == R.id.btn_upload_complete)
				focusButton(urgeResolveButton);
		}
		return true;
	}

	/**
	 * The reverse of onUpKey: confirm to back-record, and urge to complete to next. The bottom
	 * button stays put.
	 */
	private boolean onDownKey(KeyEvent event) {
		if (currentLayout.getId() == R.id.before_upload) {
			if (focusedButton.getId() == R.id.btn_confirm_upload)
				focusButton(backRecordButton);
		} else if (currentLayout.getId() == R.id.after_upload) {
			if (focusedButton.getId() == R.id.btn_urge_resolve)
				focusButton(uploadCompleteButton);
			else if (focusedButton.getId() == R.id.btn_upload_complete)
				focusButton(nextFeedbackButton);
		}
		return true;
	}

	private boolean onMenuKey(KeyEvent event) {
		return true;
	}

	/**
	 * Stores view ids, which restoreState looks up again. A layout must exist at this point. While
	 * uploading no button is focused, and View.NO_ID is stored instead.
	 */
	public void saveState() {
		NavController.putAttribute(displayLayoutKey, currentLayout.getId());
		NavController.putAttribute(focusButtonKey, focusedButton != null ? focusedButton.getId() : View.NO_ID);
	}

	/**
	 * A stored NO_ID makes findViewById return null, so no button is highlighted; the saved layout
	 * id must resolve to one of the three layouts.
	 */
	public void restoreState() {
		int displayLayoutId = (Integer) NavController.getAttribute(displayLayoutKey);
		View layout = findViewById(displayLayoutId);
		showLayout(layout);

		int focusButtonId = (Integer) NavController.getAttribute(focusButtonKey);
		Button button = (Button) findViewById(focusButtonId);
		if (button != null)
			focusButton(button);
	}

	public void release() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		int action = event.getAction();
		// While the urge overlay is shown, only back key-down is handled, and it hides the
		// overlay; other keys return false and reach no handler.
		if (urgeQRCodeView.getVisibility() == VISIBLE) {
			if (action == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				urgeQRCodeView.setVisibility(GONE);
				result = true;
			}
		} else if (action == KeyEvent.ACTION_DOWN) {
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

	public void setChangeDisplayListener(ChangeDisplayListener listener) {
		changeDisplayListener = listener;
	}

	public void setData(PageInfo data) {
		if (data != null) {
			feedbackData = data;
			if (NavController.isRecovering()) {
				// 处理页面状态恢复
				restoreState();
			} else {
				// An episodeIndex of 2 skips the confirmation and starts uploading at once; any
				// other value shows the before layout with confirm focused.
				if (feedbackData.episodeIndex == 2) {
					showLayout(duringUploadView);
					uploadLog();
				} else {
					showLayout(beforeUploadView);
					focusButton(confirmUploadButton);
				}
			}
		}
	}
}
