package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

public class FullscreenImageLoadView extends ImageView {
    private d_2 displayOptions = null;

    ReadyCallback listener;

    public FullscreenImageLoadView(Context context){
        super(context);
        InitOptions();
    }

    public FullscreenImageLoadView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
        InitOptions();

    }
    public FullscreenImageLoadView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        InitOptions();
    }

    private void InitOptions() {
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        displayOptions = new e_2()
                .a(true)
                .b(true)
                .a(R.drawable.paul_poster_show_defalut)
                .a(Bitmap.Config.RGB_565)
                .a(com.c.a.b.a.e.EXACTLY)
                .c(R.drawable.paul_poster_show_defalut)
                .b(R.drawable.paul_poster_show_defalut)
                .a();
    }

    public void setFullscreenImageloaderListener(ReadyCallback listener) {
        this.listener = listener;
    }

    /**
     * Field initializers run before the constructor body, so the listener exists before setSrc can
     * be called.
     */
    private com.c.a.b.a.d imageListener = new FullscreenLoadListener(this);

    public void setSrc(String srcurl){
        LogReporter.logDebug("FullscreenImageLoadView", srcurl + "");
        if (displayOptions != null){
            // A null or empty URL is replaced by "" and still passed on with the listener.
            if(null == srcurl || srcurl.length() <=0){
                srcurl = "";
            }
            com.c.a.b.f.a().a(srcurl, this, displayOptions, imageListener);
        }
    }

}
