/*
 * A RelativeLayout that inflates and scales a QR code layout, shows a supplied bitmap in its image
 * view, and can give its prompt layout a shadow background for dialog display.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.SimpleCallback;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class WeiboQrcodeView extends RelativeLayout {
    private RelativeLayout promptLayout;
    private ImageLoadView qrcodeView;
    private SimpleCallback callback = new WeiboQrcodeCallback(this);

    public WeiboQrcodeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_timeline_weibo_qrcode, this);
        // Scaling runs after inflate so the inflated children are scaled too.
        ViewScaler.getInstance(getContext()).scaleView(this);
        qrcodeView = (ImageLoadView) findViewById(R.id.QRCode);
        promptLayout = (RelativeLayout) findViewById(R.id.prompt_dialog_al);
    }

    public void setData(Bitmap qrcode) {
        this.qrcodeView.setImageBitmap(qrcode);
    }

    public void setIsDialogeMode(boolean isDialogMode) {
        // Passing false leaves the background as the layout set it; it does not undo an earlier
        // true.
        if (isDialogMode) {
            promptLayout.setBackgroundColor(getResources().getColor(R.color.color_settingbg_shadow));
        }
    }
}
