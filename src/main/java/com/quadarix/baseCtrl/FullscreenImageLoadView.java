/*
 * Loads a full-screen image from a URL with Universal Image Loader, caching in memory and on disk
 * and showing a default poster while loading, on failure and for an empty URI. Load events go to a
 * FullscreenLoadListener built with this view. setFullscreenImageloaderListener stores a
 * ReadyCallback in the package-visible listener field.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

public class FullscreenImageLoadView extends ImageView {
    private DisplayImageOptions displayOptions = null;

    /**
     * Null until setFullscreenImageloaderListener is called.
     */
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
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. EXACTLY decodes the image
        // down to the view's target size.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.paul_poster_show_defalut)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.paul_poster_show_defalut)
                .showImageForEmptyUri(R.drawable.paul_poster_show_defalut)
                .build();
    }

    public void setFullscreenImageloaderListener(ReadyCallback listener) {
        this.listener = listener;
    }

    /**
     * Field initialisers run before any constructor body, so this exists before the first setSrc.
     */
    private ImageLoadingListener imageListener = new FullscreenLoadListener(this);

    public void setSrc(String srcurl){
        // Appending "" keeps the log call from receiving null.
        LogReporter.logDebug("FullscreenImageLoadView", srcurl + "");
        if (displayOptions != null){
            // Null or empty input becomes "", so the loader shows the showImageForEmptyUri
            // drawable instead of starting a download.
            if(null == srcurl || srcurl.length() <=0){
                srcurl = "";
            }
            ImageLoader.getInstance().displayImage(srcurl, this, displayOptions, imageListener);
        }
    }

}
