/*
 * Settings panel that binds a cloud account by QR code and moves D-pad focus among a phone button,
 * a PC button and a disconnect button. refreshState resets texts and visibility, then starts a QR
 * session when no access token is stored or shows the bound account when one is. The QR listeners
 * schedule message 0 on the handler, which requests a token every five seconds through
 * BaiduCloudLoginListener until status 2 arrives. Enter and Back report status codes 0 to 3 to the
 * registered callback, so it must be set before those keys arrive.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.AuthManager;
import com.quadarix.helper.ResultCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DeviceCodeInfo;
import com.dralavan.moa.R;

public class BaiduCloudView extends RelativeLayout {
	private final int initialMode = 0;
	TextView upTipText;
	TextView scanTipText;
	private TextView belowTipText;
	private TextView phoneButton;
	private TextView pcButton;
	ImageView logoView;
	TextView accountText;
	TextView disconnectButton;
	private RelativeLayout bindLayout;
	private RelativeLayout pcLayout;
	private TextView pincodeText;
	ImageLoadView qrImageView;
	AppSettings cloudSettings;
	String accountName = "";
	/**
	 * True once a stored token is found or binding succeeds; only then can Up reach the disconnect
	 * button.
	 */
	boolean bound = false;
	com.quadarix.helper.AuthManager cloudAccountManager;
	/**
	 * The QR listeners fill qrSession, qrUrl and sessionCode; message 0 sends sessionCode with
	 * each token request.
	 */
	DeviceCodeInfo qrSession;
	/**
	 * These flags record which sub-screen Enter opened, so Back closes that sub-screen before it
	 * lets the key leave the panel.
	 */
	private boolean pcShown = false;
	private boolean phoneShown = false;
	String qrUrl;
	String sessionCode;
	// 0: phone button, 1: pc button, 2: disconnect button
	private int focusState = 0;
	/**
	 * Null until setBaiduCloudCallback runs and again after release; handleEnter and handleBack
	 * call it directly.
	 */
	private BaiduCloudCallback callback = null;
	/**
	 * handler drives the five-second token poll, and resultCallback is the listener passed to each
	 * token request.
	 */
	Handler handler = new BaiduCloudHandler(this);
	ResultCallback resultCallback = new BaiduCloudLoginListener(this);

	public BaiduCloudView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Left changes focus only from the PC button (state 1), restyling the phone button as focused.
	 * States 0 and 2 consume the key without change.
	 */
	private boolean handleDpadLeft(KeyEvent event) {
		boolean result = true;

		switch (focusState) {
		case 0:
		case 2:
			result = true;
			break;
		case 1:
			phoneButton.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
			phoneButton.setTextColor(-1052689);
			pcButton.setBackgroundResource(R.drawable.paul_baidu_cloud_unfocus_btn);
			pcButton.setTextColor(-1276121105);

			focusState = 0;
			result = true;
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Consumes Right in every known state without moving focus; only a state outside 0 to 2 lets
	 * the key pass.
	 */
	private boolean handleDpadRight(KeyEvent event) {
		boolean result = true;

		switch (focusState) {
		case 0:
		case 1:
		case 2:
			result = true;
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Inflates the layout into this view and caches the child views, then fetches the settings and
	 * auth manager singletons. Every handler below relies on these fields, which are set from the
	 * constructor.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View v = inflater.inflate(R.layout.paul_setting_baidu_cloud_layout, this, true);
		upTipText = (TextView) v.findViewById(R.id.baidu_cloud_erweima_up_tv);

		qrImageView = (ImageLoadView) v.findViewById(R.id.baidu_cloud_erweima);

		scanTipText = (TextView) v.findViewById(R.id.baidu_cloud_line_up_tv);

		belowTipText = (TextView) v.findViewById(R.id.baidu_cloud_line_below_tv);

		phoneButton = (TextView) v.findViewById(R.id.baidu_cloud_phone);

		pcButton = (TextView) v.findViewById(R.id.baidu_cloud_pc);

		logoView = (ImageView) v.findViewById(R.id.baidu_cloud_logo);

		accountText = (TextView) v.findViewById(R.id.baidu_cloud_id);

		disconnectButton = (TextView) v.findViewById(R.id.baidu_cloud_disconnect);

		bindLayout = (RelativeLayout) v.findViewById(R.id.baidu_cloud_rl);

		pcLayout = (RelativeLayout) v.findViewById(R.id.baidu_cloud_pc_rl);

		pincodeText = (TextView) v.findViewById(R.id.baidu_cloud_pincode);

		cloudSettings = AppSettings.getInstance();
		cloudAccountManager = com.quadarix.helper.AuthManager.getInstance(getContext());
	}

	/**
	 * Up reaches the disconnect button from either the phone or the PC button, but only when
	 * bound. When unbound the key is still consumed and focus stays where it is.
	 */
	private boolean handleDpadUp(KeyEvent event) {
		boolean result = true;

		switch (focusState) {
		case 0:
			if (bound) {
				phoneButton.setBackgroundResource(R.drawable.paul_baidu_cloud_unfocus_btn);
				phoneButton.setTextColor(-1276121105);
				disconnectButton.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_focus_btn);
				disconnectButton.setTextColor(-1052689);
				focusState = 2;
			}
			break;
		case 1:
			if (bound) {
				pcButton.setBackgroundResource(R.drawable.paul_baidu_cloud_unfocus_btn);
				pcButton.setTextColor(-1276121105);
				disconnectButton.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_focus_btn);
				disconnectButton.setTextColor(-1052689);
				focusState = 2;
			}
			break;
		case 2:
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Resets focus to the phone button and hides the QR and account widgets. showBoundState then
	 * decides which group to reveal.
	 */
	private void showUnboundState() {
		focusState = 0;

		upTipText.setText("绑定百度云账号即可将百度云内的视频和图片导入电视猫播放");
		scanTipText.setText("请通过手机扫描二维码以绑定百度云");
		belowTipText.setText("播放私密视频可以使用：");
		phoneButton.setText("电视猫手机版");

		upTipText.setVisibility(View.INVISIBLE);
		qrImageView.setVisibility(View.INVISIBLE);
		scanTipText.setVisibility(View.INVISIBLE);
		logoView.setVisibility(View.INVISIBLE);
		accountText.setVisibility(View.INVISIBLE);
		disconnectButton.setVisibility(View.INVISIBLE);
		final String text = "电脑版(敬请期待)";

		SpannableString spannable = new SpannableString(text);

		ViewScaler.getInstance(getContext());
		int frontSize = ViewScaler.scaleUniform(28);
		// Characters 0 to 2 get the 28-unit scaled size, and characters from index 3 to the end
		// get the 16-unit size. End indices are exclusive.
		spannable.setSpan(new AbsoluteSizeSpan(frontSize), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ViewScaler.getInstance(getContext());
		int backSize = ViewScaler.scaleUniform(16);
		spannable.setSpan(new AbsoluteSizeSpan(backSize), 3, spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		pcButton.setText(spannable);
		pcButton.setTextColor(-2131759121);

		disconnectButton.setText("解除绑定");
		disconnectButton.setTextColor(-1276121105);
		disconnectButton.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);
	}

	/**
	 * Down acts only from the disconnect button, returning focus to the phone button. States 0 and
	 * 1 consume the key unchanged.
	 */
	private boolean handleDpadDown(KeyEvent event) {
		boolean result = true;

		switch (focusState) {
		case 0:
		case 1:
			break;
		case 2:
			phoneButton.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
			phoneButton.setTextColor(-1052689);
			disconnectButton.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);
			disconnectButton.setTextColor(-1276121105);
			focusState = 0;
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Chooses between the QR flow and the bound-account display from the stored access token. A
	 * null or empty token starts a QR request, and that request's listener begins polling. Either
	 * way the phone button is styled as focused, matching the focusState 0 set by
	 * showUnboundState.
	 */
	private void showBoundState() {
		bindLayout.setVisibility(View.VISIBLE);

		accountName = cloudSettings.getUserName();

		String accessToken = cloudSettings.getAccessToken();

		if ((accessToken == null) || (accessToken.length() == 0)) {
			upTipText.setVisibility(View.VISIBLE);
			qrImageView.setVisibility(View.VISIBLE);
			cloudAccountManager.requestQcodeInfo(new QrCodeRefreshListener(
					this));

			scanTipText.setVisibility(View.VISIBLE);
			bound = false;

		} else {

			accountName = cloudSettings.getUserName();
			final String content = "已绑定账号：" + accountName;

			SpannableString spannable = new SpannableString(content);

			// The label prefix is six characters long, so spans 0 to 6 and 6 to the end separate
			// the label from the account name. Changing the prefix means changing both bounds.
			spannable.setSpan(new ForegroundColorSpan(-6447715), 0, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(-1072086), 6, spannable
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			accountText.setText(spannable);
			logoView.setVisibility(View.VISIBLE);
			accountText.setVisibility(View.VISIBLE);
			disconnectButton.setVisibility(View.VISIBLE);

			bound = true;
		}

		phoneButton.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
		phoneButton.setTextColor(-1052689);
	}

	/**
	 * On the phone button Enter reports 0 and hides the bind layout. On the PC button it reports 1
	 * and shows the PC layout. On disconnect it clears the stored name and tokens, requests a
	 * fresh QR code and restores the unbound look with focus on the phone button.
	 */
	private boolean handleEnter(KeyEvent event) {
		boolean result = true;

		switch (focusState) {
		case 0:
			callback.onStatusChanged(0);

			bindLayout.setVisibility(View.INVISIBLE);

			phoneShown = true;
			break;
		case 1:
			callback.onStatusChanged(1);
			pcLayout.setVisibility(View.VISIBLE);
			pcLayout.setBackgroundResource(R.drawable.paul_baidu_cloud_pc_bg);
			bindLayout.setVisibility(View.INVISIBLE);

			pincodeText.setText("201301");
			pcShown = true;
			break;
		case 2:

			// With the stored token cleared, the next showBoundState takes the QR branch.
			cloudSettings.setUserName("");
			cloudSettings.setReflashAccessToken("");
			cloudSettings.setAccessToken("");

			upTipText.setVisibility(View.VISIBLE);
			qrImageView.setVisibility(View.VISIBLE);
			cloudAccountManager.requestQcodeInfo(new QrCodeLoadListener(this));

			scanTipText.setVisibility(View.VISIBLE);
			phoneButton.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
			phoneButton.setTextColor(-1052689);

			focusState = 0;

			bound = false;
			logoView.setVisibility(View.INVISIBLE);
			accountText.setVisibility(View.INVISIBLE);
			disconnectButton.setVisibility(View.INVISIBLE);

			disconnectButton.setTextColor(-1276121105);
			disconnectButton
					.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Back first closes an open PC or phone sub-screen, reporting 3 or 2. Only when neither is
	 * open does it drop the auth listeners and the pending poll, then return false so the key
	 * passes to the parent.
	 */
	private boolean handleBack(KeyEvent event) {
		boolean result = true;

		if (pcShown) {
			callback.onStatusChanged(3);
			pcLayout.setVisibility(View.INVISIBLE);
			pcLayout.setBackgroundDrawable(null);
			bindLayout.setVisibility(View.VISIBLE);

			pcShown = false;
		} else if (phoneShown) {
			callback.onStatusChanged(2);

			bindLayout.setVisibility(View.VISIBLE);

			phoneShown = false;
		} else {
			AuthManager.getInstance(getContext()).clearListeners();
			handler.removeMessages(0);

			result = false;
		}

		return result;
	}

	/**
	 * Order matters: showUnboundState resets focus and hides widgets, then showBoundState reveals
	 * one group.
	 */
	public void refreshState() {
		showUnboundState();
		showBoundState();
	}

	/**
	 * Detaches the children, cancels the pending QR image load and drops the status callback.
	 */
	public void release() {
		removeAllViews();
		if (qrImageView != null) {
			qrImageView.cancelDisplay();
		}

		// Dropping auth listeners and removing message 0 ensures no token request fires after release.
		AuthManager.getInstance(getContext()).clearListeners();
		handler.removeMessages(0);
		callback = null;
	}

	/**
	 * Only non-UP events are routed, and only the six listed keys reach a handler. Every UP event
	 * is consumed, while a false return from a handler lets the key travel up the view tree.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;

		if (event.getAction() != KeyEvent.ACTION_UP) {
			int code = event.getKeyCode();

			switch (code) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				result = handleDpadLeft(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				result = handleDpadRight(event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				result = handleDpadUp(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				result = handleDpadDown(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				result = handleEnter(event);
				break;
			case KeyEvent.KEYCODE_BACK:
				result = handleBack(event);
				break;
			default:
				result = false;
			}
		} else {
			result = true;
		}

		return result;
	}

	public void setBaiduCloudCallback(BaiduCloudCallback callback) {
		this.callback = callback;
	}
}
