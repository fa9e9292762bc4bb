package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.dralavan.moa.R;

import java.io.File;

public class ImageLoadView extends ImageView {
    /**
     * A single instance is kept, and each load method chains its own settings onto it.
     */
    private e_2 options;
    private e_2 noDefaultOptions = null;
    
	public ImageLoadView(Context context){
		super(context);
		initOptions();
	}

	public ImageLoadView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
		initOptions();
	}
	public ImageLoadView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initOptions();
	}
	/**
	 * Every constructor calls this. The two-argument constructor also delegates to the
	 * three-argument one, so on that path it runs twice.
	 */
	public void initOptions() {
        options = new e_2()
	        .a(true)
	        .b(true)
	        .a(R.drawable.paul_poster_show_defalut)
	        .a(Bitmap.Config.RGB_565)
	        .a(com.c.a.b.a.e.EXACTLY)
	        .c(R.drawable.paul_poster_show_defalut)
	        .b(R.drawable.paul_poster_show_defalut);
	}
	
	public void loadImage(String url, int defDrawable){
        d_2 options = this.options
            .a(defDrawable)
            .c(defDrawable)
            .b(defDrawable)
            .a();
		com.c.a.b.f.a().a(url, this, options);
	}

    public void loadCachedImage(String url, int defDrawable, String cacheDirName){
        d_2 options = this.options
            .a(defDrawable)
            .c(defDrawable)
            .b(defDrawable)
            .a();

        //  变为图片保存在本地
        // Context.getCacheDir()已经是将缓存目录附加到应用程序包名后，
        // 所以只需要附加你的缓存路径
        File fullCacheDir = new File(getContext().getCacheDir(), cacheDirName);
        // Cache subdirectory under the app cache directory, created on first use.
        if (!fullCacheDir.exists()) {
            fullCacheDir.mkdirs();
        }
        Md5FileNameGenerator strCacheName = new Md5FileNameGenerator();
        File filecache = new File(fullCacheDir, strCacheName.generate(url));
        // A file already on disk is decoded and shown directly. Otherwise the load is started with
        // a BitmapSaveListener that holds the target file.
        if (filecache.exists()) {
            Drawable drawable = Drawable.createFromPath(filecache.getAbsolutePath());
            setImageDrawable(drawable);
        } else {
            com.c.a.b.f.a().a(url, this, options, new BitmapSaveListener(this, filecache));
        }
    }

	SimpleCallback loadListener = null;
	private com.c.a.b.a.d imageListener = new ImageLoadViewListener(this);	
    /**
     * The callback is kept on the view until cancelDisplay clears it.
     */
    public void loadImageWithListener(String url, SimpleCallback listener) {
    	this.loadListener = listener;
    	d_2 options = this.options
	        .a(0)
	        .b(0)
	        .c(0)
	        .a(com.c.a.b.a.e.EXACTLY)
	        .b(true)
	        .a(Bitmap.Config.RGB_565)
            .a();
        com.c.a.b.f.a().a(url, this, options, imageListener);
    }

    public void cancelDisplay() {
    	// The callback is dropped together with the pending display.
    	this.loadListener = null;
        com.c.a.b.f.a().a(this);
    }

    public void loadImageNoCache(String url, int defImge) {
    	// Created on the first call and reused for all later ones.
    	if(noDefaultOptions == null){
	    	noDefaultOptions = new e_2()
	    	.a(false)
	    	.b(false)
	        .a(R.drawable.paul_poster_show_defalut)
	        .a(Bitmap.Config.RGB_565)
	        .a(com.c.a.b.a.e.EXACTLY)
	        .c(R.drawable.paul_poster_show_defalut)
	        .b(R.drawable.paul_poster_show_defalut);
    	}
    	
        d_2 options = this.noDefaultOptions
                .a(defImge)
        		.c(defImge)
        		.b(defImge)
        		.a();
	    com.c.a.b.f.a().a(url, this, options);
	}


	public void setSrc(String url){
		com.c.a.b.f.a().a(url,this);
	}
	
	public void setSrcNoDefault(String url) {
		d_2 options = this.options
	        .a(0)
	        .b(0)
	        .c(0)
	        .a(com.c.a.b.a.e.EXACTLY)
	        .b(true)
	        .a(Bitmap.Config.RGB_565)
	        .a();
		com.c.a.b.f.a().a(url,this,options);
	}
}
