/*
 * Shows a bitmap in an inflated layout with a loading spinner, and switches a dialog-style
 * background around it on or off.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.SimpleCallback;
import com.dralavan.moa.R;

public class QRCodeView extends RelativeLayout {
    private ImageLoadView qrCodeView;
    private ImageView qrcodeBg;
    private RelativeLayout promptDialog;
    ProgressBar loading;

    public QRCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QRCodeView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates into this view and binds the four children; every constructor runs it, so the
     * setters can rely on them.
     */
    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_weibo_qrcode, this);

        qrCodeView = (ImageLoadView) findViewById(R.id.QRCode);
        loading = (ProgressBar) findViewById(R.id.loading);
        qrcodeBg = (ImageView) findViewById(R.id.qrcode_bg);
        promptDialog = (RelativeLayout) findViewById(R.id.prompt_dialog_al);
    }

    private SimpleCallback imageListener = new QRCodeHideListener(this);

    /**
     * Hiding the spinner here marks the image as arrived, so call this once the bitmap is ready.
     */
    public void setData(Bitmap b) {
        qrCodeView.setImageBitmap(b);
        loading.setVisibility(View.GONE);
    }

    /**
     * true shows the background image and tints promptDialog with color_settingbg_shadow. false
     * only hides the image and leaves any tint set earlier.
     */
    public void setIsDialogeMode(boolean isDialog) {
        if (isDialog) {
            qrcodeBg.setVisibility(View.VISIBLE);
            promptDialog.setBackgroundColor(getResources().getColor(R.color.color_settingbg_shadow));
        } else {
            qrcodeBg.setVisibility(View.GONE);
        }
    }
}
