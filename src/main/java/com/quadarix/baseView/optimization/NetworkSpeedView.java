/*
 * Shows the device's network details and runs a download speed test. startMonitoring asks
 * DataManager whether a test may run, and SpeedStateListener then creates a SpeedTester. Its
 * worker thread reports through SpeedCallback, which posts to NetworkSpeedHandler, so speedView
 * and the summary text are updated on the handler's thread. speedHelper is shared with
 * SpeedStateListener and replaced on every allowed run.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.callback.PositionListener;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.dralavan.moa.R;

public class NetworkSpeedView extends AbsoluteLayout {

	private TextView ipText;
	private TextView dnsText;
	private TextView macText;
	private TextView messageText;
	private TextView gatewayText;
	private TextView speedText;
	private TextView unusedText;
	
	private SpeedView speedView;
	
	/**
	 * Package-private so SpeedCallback and SpeedStateListener can reach the handler and the
	 * callback.
	 */
	Handler handler = new NetworkSpeedHandler(this);
	PositionListener callback = new SpeedCallback(this);
	
	SpeedTester speedHelper;
	
	private StateCallback listener = new SpeedStateListener(this);
	
	public NetworkSpeedView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(this.getContext()).inflate(R.layout.view_networkspeed, this);
		ipText = (TextView)this.findViewById(R.id.network_text_ip);
		dnsText = (TextView)this.findViewById(R.id.network_text_dns);
		macText = (TextView)this.findViewById(R.id.network_text_mac);
		messageText = (TextView)this.findViewById(R.id.kids_plane_message_text);
		gatewayText = (TextView)this.findViewById(R.id.network_text_gateway);
		speedText = (TextView)this.findViewById(R.id.network_text_sammuy);
		
		speedView = (SpeedView) this.findViewById(R.id.view_speed);
		fillNetworkInfo();
	}
	
	/**
	 * Each value is written only when it is non-null and non-empty; otherwise the layout's own
	 * text stays. DNS shows the first usable entry of the first two, so the array needs a second
	 * entry whenever the first is empty.
	 */
	private void fillNetworkInfo() {
		String text = NetworkUtil.getIpAddress(getContext());
		if(text	!= null && !"".equals(text)){
			ipText.setText(text);
		}
		
		text = NetworkUtil.getMacAddress(getContext());
		if(text	!= null && !"".equals(text)){
			messageText.setText(text);
		}
		text = NetworkUtil.getWifiMacAddress(getContext());
		if(text	!= null && !"".equals(text)){
			macText.setText(text);
		}
		
		text = NetworkUtil.getDefaultGateway();
		if(text	!= null && !"".equals(text)){
			gatewayText.setText(text);
		}
		
		String[] dnsArr = NetworkUtil.getDnsServers();
		if(dnsArr[0]	!= null && !"".equals(dnsArr[0])){
			dnsText.setText(dnsArr[0]);
		}
		else if(dnsArr[1]	!= null && !"".equals(dnsArr[1])){
			dnsText.setText(dnsArr[1]);
		}
	}
	
	/**
	 * State 0 means failure, 1 testing and 2 finished. State 2 chooses its message from
	 * speedView's unit and value. MB/s always gets the smooth-playback message. For KB/s, a speed
	 * below 20 gets the low-speed advice, 20 to 150 the middle message and above 150 the
	 * smooth-playback message; for example, 80 KB/s gets the middle message. Any other unit leaves
	 * the text unchanged.
	 */
	final void setSammuyText(int state) {
		switch (state) {
		case 0:
			speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(24));
			speedText.setTextColor(getResources().getColor(R.color.optimization_detection_fail));
			speedText.setText(getResources().getString(R.string.optimization_netspeed_fail));
			break;
		case 1:
			speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(30));
			speedText.setTextColor(getResources().getColor(R.color.optimization_detection_summary));
			speedText.setText(getResources().getString(R.string.optimization_netspeed_ing));
			break;				
		case 2:
			speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(24));
			speedText.setTextColor(getResources().getColor(R.color.optimization_detection_finish));
				
			if("MB/s".equals(speedView.getUnit()))
			{
				speedText.setText("현재 평균 인터넷 속도는" +speedView.getSpeed()+speedView.getUnit()+ "입니다, 동영상을 원활히 감상하실 수 있습니다.");
			}
			else if("KB/s".equals(speedView.getUnit()))
			{
				int speed = Integer.valueOf(speedView.getSpeed());
				if(speed < 20)
				{
					speedText.setText("你的平均网速不足20KB/S，请检查网络后再尝试测速或尝试网络诊断。");
				}
				else if(speed >= 20 && speed <= 150)
				{
					speedText.setText("현재 평균 인터넷 속도는" +speedView.getSpeed()+speedView.getUnit()+ "，推荐观看标清视频。");
				}
				else if(speed > 150)
				{
					speedText.setText("현재 평균 인터넷 속도는" +speedView.getSpeed()+speedView.getUnit()+ "입니다, 동영상을 원활히 감상하실 수 있습니다.");
				}
			}
			break;
		default:
			break;
		}		
	}
	
	final void setSpeed(int speed) {
		speedView.setSpeed(speed);
	}
	
	/**
	 * Used on every failure path: puts speedView into its error look and shows failure text 0.
	 */
	final void resetSpeed() {
		speedView.resetError();
		setSammuyText(0);
	}
	
	/**
	 * A test starts only if DataManager's answer allows it; see SpeedStateListener.
	 */
	public void startMonitoring() {
		DataManager.getInstance().checkSpeedTestState(listener);
	}
	
	/**
	 * Only asks the worker to stop; it exits at its next loop check. Before any test exists the
	 * call does nothing.
	 */
	public void stopTest() {
		if (speedHelper != null) {
			speedHelper.stop();
		}
	}
	
	public void startSpeedAnimation() {
		speedView.resetIdle();
	}
	
	/**
	 * False before any tester exists; otherwise the tester's running flag, which is true only
	 * while the download loop is active.
	 */
	public boolean getIsRunning() {
		return speedHelper != null ? speedHelper.isRunning() : false;
	}
}
