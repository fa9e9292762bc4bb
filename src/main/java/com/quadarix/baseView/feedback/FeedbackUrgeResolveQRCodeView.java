/*
 * Shows a QR code for contacting support. loadQRCode clears the image, shows the spinner and asks
 * DataManager for a code built from device, user and app details plus the current log file name.
 * UrgeQRCodeDataListener then loads the returned URL into qrCodeView, and hideListener hides the
 * spinner once the image has loaded.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.SimpleCallback;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.FeedbackLogRecorder;
import com.dralavan.moa.R;

import java.net.URLEncoder;

/**
 * 联系客服二维码类
 */

public class FeedbackUrgeResolveQRCodeView extends RelativeLayout {

    ImageLoadView qrCodeView;
    ProgressBar loadingView;
    /**
     * Passed with the image load so the spinner is hidden once the image arrives.
     */
    SimpleCallback hideListener = new UrgeQRCodeHideListener(this);

    public FeedbackUrgeResolveQRCodeView(Context context) {
        super(context);
        initView();
    }

    public FeedbackUrgeResolveQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedbackUrgeResolveQRCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors inflate the same layout here.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feedback_urge_qrcode, this);
        qrCodeView = (ImageLoadView) findViewById(R.id.QRCode);
        loadingView = (ProgressBar) findViewById(R.id.loading);
    }

    public void loadQRCode(String first_category, String reason) {
        // Stays 0 if the package lookup fails, since the exception is swallowed.
        int versionCode = 0;
        qrCodeView.setSrcNoDefault("");
        loadingView.setVisibility(View.VISIBLE);
        // As in FeedbackQRCodeView, an empty category is sent as "test" and an empty reason as "".
        if (TextUtils.isEmpty(first_category))
            first_category = "test";
        if (TextUtils.isEmpty(reason))
            reason = "";
        // The error type set on the time warning view, -1 if none was set.
        int group = FeedbackTimeWarningView.getInstance().getErrorType();
        String pin = CommonUtil.getPinCode();
        String mac = CommonUtil.getTerminalId(getContext());
        String userId = AppSettings.getInstance().getLoginUserId();
        // The one-argument URLEncoder.encode uses the platform default charset.
        String model = URLEncoder.encode(CommonUtil.getTerminalModel());
        try {
            versionCode = NavController.getActivity().getPackageManager().getPackageInfo(NavController.getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Name of the log file from FeedbackLogRecorder, sent along with the request.
        String logFileName = FeedbackLogRecorder.getInstance().getFileName();
        DataManager.getInstance().requestQrCode(first_category, pin, reason, mac, group, userId, model, versionCode, logFileName, new UrgeQRCodeDataListener(this));
    }

}
