/*
 * Shows a four-stage network diagnosis (device, internet connection, DNS and server) and moves it
 * forward through a chain of asynchronous steps. startDetection resets the flags and the UI, then
 * startProbe pings. DetectionCallback posts the ping result to DetectionHandler, and its success
 * branch starts a ServerProbe wired to NetCallback. NetCallback's events schedule handler messages
 * delayed by 2000 ms each, which pass or fail the DNS and server stages, so every view change runs
 * on the handler's thread. Each stage setter takes a state from 0 to 3 and also sets the model of
 * the animation view placed before that stage. A failure records its message and failureType,
 * which lets the centre key open a help page and save the error code for restoreState.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.callback.PlayerListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PingCallback;
import com.quadarix.helper.PingChecker;
import com.quadarix.helper.ViewScaler;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

public class DetectionView extends AbsoluteLayout{

	private ImageView mytvImage;
	private ImageView netImage;
	private ImageView netErrorImage;
	private ImageView dnsImage;
	private ImageView dnsErrorImage;
	private ImageView serverImage;
	private ImageView serverErrorImage;

	private AbsoluteLayout helpLayout;

	/**
	 * Each animation view is driven by the setter of the stage after it: mytvAnimation by
	 * setNetConnect, netAnimation by setDnsState and dnsAnimation by setServerState. The model is
	 * 1 while that stage runs, 0 on its success, and 2 when it is idle or failed.
	 */
	private DetectionAnimationView mytvAnimation;
	private DetectionAnimationView netAnimation;
	private DetectionAnimationView dnsAnimation;

	private TextView mytvText;
	private TextView netText;
	private TextView dnsText;
	private TextView serverText;
	private TextView summaryText;

	/**
	 * Created lazily on the first ping success and kept across runs; stopDetection only detaches
	 * its callback.
	 */
	private ServerProbe connectionTester = null;
	/**
	 * Created lazily by startProbe and set to null by stopDetection, so the first run after a stop
	 * gets a new instance.
	 */
	private PingChecker connectionProbe = null;
	
	/**
	 * netConnected is true from ping success until the server stage ends, a DNS failure, a
	 * connection failure or a stop. checking is true while a ping is outstanding. getIsRunning ORs
	 * the two.
	 */
	private boolean netConnected = false;
	boolean checking = false;
	
	/**
	 * failureType stays -1 until a DNS or server failure sets it to 1, and failedHost holds that
	 * failure's message. errorCode is the raw code from NetCallback, or -1 when there is none.
	 */
	private int failureType = -1;
	int errorCode = -1;
	private String failedHost = "";
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs this
	 * view, so callbacks arriving on other threads post here and the view updates run on that
	 * thread.
	 */
	Handler handler = new DetectionHandler(this);
	/**
	 * These listeners hold this view and are handed to PingChecker and ServerProbe; the same
	 * instances are reused on every run.
	 */
	private PingCallback probeCallback = new DetectionCallback(this);
	private PlayerListener netCallback = new NetCallback(this);
	
	public DetectionView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		// Inflates the layout into this view itself, so the lookups below search its children.
		// Each cast assumes the layout declares a matching widget type.
		LayoutInflater.from(this.getContext()).inflate(R.layout.view_detection_view, this);
		mytvImage = (ImageView) this.findViewById(R.id.detevtion_image_mytv);
		netImage = (ImageView) this.findViewById(R.id.detevtion_image_netconnect);
		netErrorImage = (ImageView) this.findViewById(R.id.detevtion_image_netconnect_error);
		dnsImage = (ImageView) this.findViewById(R.id.detevtion_image_dnsanalysis);
		dnsErrorImage = (ImageView) this.findViewById(R.id.detevtion_image_dnsanalysis_error);
		serverImage = (ImageView) this.findViewById(R.id.detevtion_image_serverconnect);
		serverErrorImage = (ImageView) this.findViewById(R.id.detevtion_image_serverconnect_error);
		
		helpLayout = (AbsoluteLayout)this.findViewById(R.id.detetion_layout_help);
		
		mytvAnimation = (DetectionAnimationView) this.findViewById(R.id.detection_animation_mytv);
		netAnimation = (DetectionAnimationView) this.findViewById(R.id.detection_animation_netconnect);
		dnsAnimation = (DetectionAnimationView) this.findViewById(R.id.detection_animation_dnsanalysis);
		mytvText = (TextView) this.findViewById(R.id.detevtion_text_mytv);
		netText = (TextView) this.findViewById(R.id.detevtion_text_netconnect);
		dnsText = (TextView) this.findViewById(R.id.detevtion_text_dnsanalysis);
		serverText = (TextView) this.findViewById(R.id.detevtion_text_serverconnect);
		summaryText = (TextView) this.findViewById(R.id.detection_text_summary);
	}
	
	/**
	 * Removes pending messages for all seven what values the handler acts on (0 to 6), so no
	 * delayed step scheduled below fires after stopDetection.
	 */
	private void cancelMessages() {
		if (handler != null) {
			handler.removeMessages(LOGIN_DNS);
			handler.removeMessages(LOGIN_SERVER);
			handler.removeMessages(LOGIN_ERROR);
			handler.removeMessages(PLAY_ERROR);
			handler.removeMessages(PING_OK);
			handler.removeMessages(PING_ERROR);
			handler.removeMessages(PLAY_DONS);
		}	
	}
	
	/**
	 * Callers use these states: 0 after ping success, 1 on a DNS or server failure, 2 on server
	 * success, 3 at startDetection, 4 when the server check begins, and 5 on a connection failure.
	 * Every state except 1 hides the help layout. States 0, 3 and 4 use text size 30 and the
	 * others 24.
	 */
	private void setSummaryText(int state) {
		switch (state) {
		case 0:		
			summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(30));
			summaryText.setTextColor(getResources().getColor(R.color.optimization_detection_summary));
			summaryText.setText(getResources().getString(R.string.optimization_detection_summary));
			if (helpLayout.getVisibility() == VISIBLE) {
				helpLayout.setVisibility(GONE);
			}
			break;
		case 1:
			summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(24));
			summaryText.setTextColor(getResources().getColor(R.color.optimization_detection_fail));
			summaryText.setText(getResources().getString(R.string.optimization_detection_fail));	
			
			// Only when a failure has been recorded is the text replaced by a prompt that embeds
			// failedHost, and the help layout shown. This matches the check in dispatchKeyEvent.
			if(1 == failureType){
				
				summaryText.setText("为什么会" + failedHost + "？ 点击 ");
				helpLayout.setVisibility(VISIBLE);
			}			
			break;
		case 2:
			summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(24));
			summaryText.setTextColor(getResources().getColor(R.color.optimization_detection_finish));
			summaryText.setText(getResources().getString(R.string.optimization_detection_finish));	
			if (helpLayout.getVisibility() == VISIBLE) {
				helpLayout.setVisibility(GONE);
			}
			break;
		case 3:
			summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(30));
			summaryText.setTextColor(getResources().getColor(R.color.optimization_detection_summary));
			summaryText.setText(getResources().getString(R.string.optimization_detection_netcconet));
			if (helpLayout.getVisibility() == VISIBLE) {
				helpLayout.setVisibility(GONE);
			}
			break;	
		case 4:
			summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(30));
			summaryText.setTextColor(getResources().getColor(R.color.optimization_detection_summary));
			summaryText.setText(getResources().getString(R.string.optimization_detection_server));
			if (helpLayout.getVisibility() == VISIBLE) {
				helpLayout.setVisibility(GONE);
			}
			break;	
		case 5:
			summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(24));
			summaryText.setTextColor(getResources().getColor(R.color.optimization_detection_fail));
			summaryText.setText(getResources().getString(R.string.optimization_detection_net_error));	
			if (helpLayout.getVisibility() == VISIBLE) {
				helpLayout.setVisibility(GONE);
			}
			break;
		default:
			break;
		}
	}
	
	private void setMytvState() {
		mytvImage.setImageResource(R.drawable.settings_icon_tv_default);
		mytvText.setText("내 장비");
	}
	
	/**
	 * State 0 is idle, 1 checking, 2 connected and 3 failed. Only state 3 clears netConnected, and
	 * any other value changes nothing.
	 */
	final void setNetConnect(int state) {
		switch (state) {
		case 0:
			netImage.setImageResource(R.drawable.settings_icon_net_default);
			netErrorImage.setVisibility(INVISIBLE);
			
			mytvAnimation.setModel(2);
			netText.setVisibility(INVISIBLE);
			break;
		case 1:
			netImage.setImageResource(R.drawable.settings_icon_net_default);
			netErrorImage.setVisibility(INVISIBLE);
			netText.setVisibility(INVISIBLE);
			
			mytvAnimation.setModel(1);
			break;
		case 2:
			netImage.setImageResource(R.drawable.settings_icon_net_activity);
			netErrorImage.setVisibility(INVISIBLE);
			
			mytvAnimation.setModel(0);
			netText.setVisibility(VISIBLE);
			netText.setText("인터넷 연결 성공");
			break;
		case 3:
			netImage.setImageResource(R.drawable.settings_icon_net_default);
			netErrorImage.setVisibility(VISIBLE);
			netErrorImage.setImageResource(R.drawable.settings_icon_warning_default);
			
			mytvAnimation.setModel(2);
			netText.setVisibility(VISIBLE);
			netText.setText("인터넷 연결 실패");
			netConnected = false;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the same four states as setNetConnect. failedHost is shown only in state 3, which also
	 * stores it, sets failureType to 1 and shows failure summary 1 with the help prompt.
	 */
	final void setDnsState(String failedHost, int state) {
		switch (state) {
		case 0:
			dnsImage.setImageResource(R.drawable.settings_icon_dns_default);
			dnsErrorImage.setVisibility(INVISIBLE);
			
			netAnimation.setModel(2);
			dnsText.setVisibility(INVISIBLE);
			break;
		case 1:
			dnsImage.setImageResource(R.drawable.settings_icon_dns_default);
			dnsErrorImage.setVisibility(INVISIBLE);
			
			netAnimation.setModel(1);
			dnsText.setVisibility(INVISIBLE);
			break;
		case 2:
			dnsImage.setImageResource(R.drawable.settings_icon_dns_activity);
			dnsErrorImage.setVisibility(INVISIBLE);
			
			netAnimation.setModel(0);
			dnsText.setVisibility(VISIBLE);
			dnsText.setText("DNS解析成功");
			break;
		case 3:
			dnsImage.setImageResource(R.drawable.settings_icon_dns_default);
			dnsErrorImage.setVisibility(VISIBLE);
			dnsErrorImage.setImageResource(R.drawable.settings_icon_warning_default);
			
			netAnimation.setModel(2);
			dnsText.setVisibility(VISIBLE);
			dnsText.setText(failedHost);
			this.failedHost = failedHost;
			this.failureType = 1;
			setSummaryText(1);
			netConnected = false;
			break;
		default:
			break;
		}		
	}
	
	/**
	 * State 1 also shows summary 4, and state 2 shows summary 2. States 2 and 3 both end the run
	 * by clearing netConnected. State 3 records the failure the same way setDnsState does.
	 */
	final void setServerState(String failedHost, int state) {
		switch (state) {
		case 0:
			serverImage.setImageResource(R.drawable.settings_icon_server_default);
			serverErrorImage.setVisibility(INVISIBLE);
			
			dnsAnimation.setModel(2);
			serverText.setVisibility(INVISIBLE);
			break;
		case 1:
			serverImage.setImageResource(R.drawable.settings_icon_server_default);
			serverErrorImage.setVisibility(INVISIBLE);
			
			dnsAnimation.setModel(1);
			serverText.setVisibility(INVISIBLE);
			setSummaryText(4);
			break;
		case 2:
			serverImage.setImageResource(R.drawable.settings_icon_server_activity);
			serverErrorImage.setVisibility(INVISIBLE);
			
			dnsAnimation.setModel(0);
			serverText.setVisibility(VISIBLE);
			serverText.setText("服务器连接成功");
			setSummaryText(2);
			netConnected = false;
			break;
		case 3:
			serverImage.setImageResource(R.drawable.settings_icon_server_default);
			serverErrorImage.setVisibility(VISIBLE);
			serverErrorImage.setImageResource(R.drawable.settings_icon_warning_default);
			
			dnsAnimation.setModel(2);
			serverText.setVisibility(VISIBLE);
			serverText.setText(failedHost);
			this.failedHost = failedHost;
			this.failureType = 1;
			setSummaryText(1);
			netConnected = false;
			break;
		default:
			break;
		}	
	}
	
	/**
	 * Reached through handler what 5. It marks DNS as in progress before ServerProbe reports
	 * anything, and NetCallback then moves it on. The callback is set again on each run because
	 * stopDetection clears it.
	 */
	final void onNetConnectSuccess() {
		LogReporter.logError("TAG", "netConnectSuccess");
		setNetConnect(2);
		setDnsState("", 1);
		setServerState("", 0);
		setSummaryText(0);
		netConnected = true;
		
		if (connectionTester == null) {
			connectionTester = new ServerProbe(getContext());
		}
		connectionTester.setCallback(netCallback);
		connectionTester.start();
	}
	
	/**
	 * Reached through handler what 6, or from startProbe when no network is available. It shows
	 * the connection failure, returns the later stages to idle and uses summary 5.
	 */
	final void onNetConnectFail() {
		setNetConnect(3);
		setDnsState("", 0);
		setServerState("", 0);
		setSummaryText(5);
	}
	
	/**
	 * Called by startDetection and by handler what 0. checking is set after ping returns, and
	 * DetectionCallback clears it when the result arrives.
	 */
	final void startProbe() {
		if (NetworkUtil.isNetworkAvailable()) {
			if (connectionProbe == null) {
				connectionProbe = new PingChecker();
			}
			connectionProbe.ping(probeCallback);
			checking = true;
		} else {
			onNetConnectFail();
		}
	}
	
	/**
	 * Clears the previous failure and error code before redrawing, so the help prompt and
	 * restoreState data from the last run do not carry over.
	 */
	public void startDetection() {
		failureType = -1;
		failedHost = "";
		errorCode = -1;
		setMytvState();
		setSummaryText(3);
		setNetConnect(1);
		setDnsState("", 0);
		setServerState("", 0);
		
		startProbe();
	}
	
	/**
	 * Removing the ServerProbe callback drops that probe's later events. The ping is cancelled and
	 * queued steps are removed, then every stage returns to idle and the failure record is
	 * cleared.
	 */
	public void stopDetection() {
		if (connectionTester != null) {
			connectionTester.setCallback(null);
		}
		
		if (connectionProbe != null) {
			connectionProbe.cancel();
			connectionProbe = null;
		}
		
		cancelMessages();
		
		netConnected = false;
		checking = false;
		setNetConnect(0);
		setDnsState("", 0);
		setServerState("", 0);
		
		failureType = -1;
		failedHost = "";
		if (helpLayout.getVisibility() == VISIBLE) {
			helpLayout.setVisibility(GONE);
		}
	}
	
	/**
	 * Each schedule method posts one message delayed by 2000 ms. This one posts what 2 (DNS
	 * passed), and the handler's branch for it marks the server stage in progress and calls
	 * scheduleServerCheck.
	 */
	final void scheduleDnsCheck() {
		LogReporter.logError("TAG", "delayDns");
		Message message = new Message();
		message.what = PLAY_DONS;
		handler.sendMessageDelayed(message, 2000);
	}
	
	/**
	 * Posts what 1, which the handler turns into server state 2 and summary 2.
	 */
	final void scheduleServerCheck() {
		LogReporter.logError("TAG", "delayServer");
		Message message = new Message();
		message.what = PLAY_ERROR;
		handler.sendMessageDelayed(message, 2000);
	}
	
	/**
	 * The int is boxed into obj and cast back to Integer by the handler for what 3 here, and for
	 * what 4 in scheduleServerError.
	 */
	final void scheduleDnsError(int error) {
		Message message = new Message();
		message.what = LOGIN_DNS;
		message.obj = error;
		handler.sendMessageDelayed(message, 2000);
	}
	
	final void scheduleServerError(int error) {
		Message message = new Message();
		message.what = LOGIN_SERVER;
		message.obj = error;
		handler.sendMessageDelayed(message, 2000);
	}
	
	/**
	 * Codes 0 to 2 give DNS failure messages and 3 to 5 give server connection failure messages.
	 * Any other code, including -1, gives an empty string.
	 */
	final String getErrorMessage(int error) {
		String errorMessage = "";
		switch (error) {
		case 0:
			errorMessage = "登录 DNS解析失败";
			break;
		case 1:
			errorMessage = "页面 DNS解析失败";
			break;
		case 2:
			errorMessage = "播放 DNS解析失败";
			break;
		case 3:
			errorMessage = "登录服务器连接失败";
			break;
		case 4:
			errorMessage = "页面服务器连接失败";
			break;
		case 5:
			errorMessage = "播放服务器连接失败";
			break;
		default:
			break;
		}
		
		return errorMessage;
	}
	
	/**
	 * Stores errorCode offset by 1000 just before the help page is pushed, and restoreState
	 * subtracts the offset again. Example: errorCode 4 is stored as 1004.
	 */
	private void reportDetection() {
		NavController.putAttribute("detetion_info", errorCode + 1000);
	}
	
	/**
	 * Rebuilds the last run's result and expects the attribute written by reportDetection.
	 * Example: a stored 1004 gives 4, so DNS shows passed and the server stage shows the code-4
	 * message, with failureType set to 1 again. A stored 999 gives -1, so only the device and
	 * connection stages are drawn.
	 */
	public void restoreState() {
		int errorCode = (Integer) NavController.getAttribute("detetion_info") - 1000;
		setMytvState();
		setNetConnect(2);
		
		this.errorCode = errorCode;
		// codes 0-2 are DNS failures, 3-5 server connection failures
		if (0 == errorCode || 1 == errorCode || 2 == errorCode) {
			setDnsState(getErrorMessage(errorCode), 3);
			setServerState("", 0);
		} else if (3 == errorCode || 4 == errorCode || 5 == errorCode) {
			setDnsState("", 2);
			setServerState(getErrorMessage(errorCode), 3);
		}
	}
	
	/**
	 * Only key-down events are examined. DPAD_CENTER opens the network help page when a failure is
	 * recorded and returns true either way, while other key-downs return false. Non-down events
	 * also return true, so they are reported as handled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
			{
				if (-1 != failureType) {
					PageInfo playPar = new PageInfo();
					playPar.cover = CommonUtil.openHelpPage("Network");
					playPar.shareUrl = "Network";
					reportDetection();
					NavController.pushPage(18, playPar);
				}
			}
			else
			{
				ret = false;
			}
		}
		return ret;
	}
	
	public boolean getIsRunning() {
		return (netConnected || checking);
	}
	
	/**
	 * The handler switch and DetectionCallback use the raw numbers: 0 starts the probe, 1 means
	 * server passed, 2 DNS passed, 3 DNS failure, 4 server failure, 5 ping ok and 6 ping failed.
	 */
	private static final int LOGIN_DNS = 3;
	private static final int LOGIN_SERVER = 4;
	private static final int LOGIN_ERROR = 5;
	private static final int PLAY_DONS = 2;
	private static final int PLAY_ERROR = 1;
	private static final int PING_OK = 0;
	private static final int PING_ERROR = 6;
}
