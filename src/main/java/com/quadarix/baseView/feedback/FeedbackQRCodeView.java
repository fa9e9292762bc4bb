/*
 * An overlay that asks for a QR code image for a chosen feedback reason and shows a loading bar in
 * the meantime. loadQRCode clears the old image, fills defaults, and gathers terminal and login
 * details plus the app's versionCode. It passes them to DataManager.requestQrCode with a listener
 * built on this view. The package-visible fields can be reached by other classes in this package.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.SimpleCallback;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.dralavan.moa.R;

import java.net.URLEncoder;

public class FeedbackQRCodeView extends RelativeLayout {
	
	ImageLoadView qrCodeImage;
	ProgressBar loadingBar;
	
	SimpleCallback imageLoadCallback = new FeedbackQRCodeHideListener(this);

	public FeedbackQRCodeView(Context context) {
		super(context);
		initViews();
	}

	public FeedbackQRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedbackQRCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_feedback_qrcode, this);
		qrCodeImage = (ImageLoadView) findViewById(R.id.QRCode);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
	}
	
	/**
	 * An empty title becomes "test" and an empty or null videoId becomes "". versionCode stays 0
	 * if the package lookup throws NameNotFoundException, and res is sent empty.
	 */
	public void loadQRCode(String title, String videoId, int index) {
		qrCodeImage.setSrcNoDefault("");
		loadingBar.setVisibility(VISIBLE);
		
		if (TextUtils.isEmpty(title))
			title = "test";
		if (TextUtils.isEmpty(videoId))
			videoId = "";
		String epg = CommonUtil.getPinCode();
		String mac = CommonUtil.getTerminalId(getContext());
		String userId = AppSettings.getInstance().getLoginUserId();
		int androidVersion = 0;
		String res = "";
		// Encoded with the platform default charset by the one-argument URLEncoder.encode.
		String model = URLEncoder.encode(CommonUtil.getTerminalModel());

		try {
			PackageInfo pi = NavController.getActivity().getPackageManager().getPackageInfo(NavController.getActivity().getPackageName(), 0);
			androidVersion = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		DataManager.getInstance().requestQrCode(title, epg, videoId, mac, index, userId, model, androidVersion, res, new FeedbackQRCodeDataListener(this));
	}
}
