/*
 * Wraps Universal Image Loader with several load modes: cached loads with a caller's placeholder,
 * loads backed by a file in a named cache folder, loads that report to a SimpleCallback, uncached
 * loads and plain loads. All cached modes change and build one shared options builder. A
 * placeholder or setting chosen by one call therefore stays in the builder until a later call
 * overwrites it.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dralavan.moa.R;

import java.io.File;

public class ImageLoadView extends ImageView {
    /**
     * A Builder, not built options; every load method changes it before calling build.
     */
    private DisplayImageOptions.Builder options;
    /**
     * Built on the first loadImageNoCache call and reused after that.
     */
    private DisplayImageOptions.Builder noDefaultOptions = null;
    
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
	public void initOptions() {
        options = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .showImageOnLoading(R.drawable.paul_poster_show_defalut)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .imageScaleType(ImageScaleType.EXACTLY)
	        .showImageOnFail(R.drawable.paul_poster_show_defalut)
	        .showImageForEmptyUri(R.drawable.paul_poster_show_defalut);
	}
	
	/**
	 * The same placeholder serves for loading, failure and an empty URL.
	 */
	public void loadImage(String url, int defDrawable){
        DisplayImageOptions options = this.options
            .showImageOnLoading(defDrawable)
            .showImageOnFail(defDrawable)
            .showImageForEmptyUri(defDrawable)
            .build();
		ImageLoader.getInstance().displayImage(url, this, options);
	}

    /**
     * The cache file is named by the MD5 of the URL inside getCacheDir()/cacheDirName. If the file
     * exists it is decoded directly and the loader is not used. Otherwise the image is loaded and
     * a BitmapSaveListener is given the target file.
     */
    public void loadCachedImage(String url, int defDrawable, String cacheDirName){
        DisplayImageOptions options = this.options
            .showImageOnLoading(defDrawable)
            .showImageOnFail(defDrawable)
            .showImageForEmptyUri(defDrawable)
            .build();

        //  变为图片保存在本地
        // Context.getCacheDir()已经是将缓存目录附加到应用程序包名后，
        // 所以只需要附加你的缓存路径
        File fullCacheDir = new File(getContext().getCacheDir(), cacheDirName);
        if (!fullCacheDir.exists()) {
            // Creates missing parent folders as well; the result is not checked.
            fullCacheDir.mkdirs();
        }
        Md5FileNameGenerator strCacheName = new Md5FileNameGenerator();
        File filecache = new File(fullCacheDir, strCacheName.generate(url));
        if (filecache.exists()) {
            Drawable drawable = Drawable.createFromPath(filecache.getAbsolutePath());
            setImageDrawable(drawable);
        } else {
            ImageLoader.getInstance().displayImage(url, this, options, new BitmapSaveListener(this, filecache));
        }
    }

	/**
	 * Set by loadImageWithListener and cleared by cancelDisplay.
	 */
	SimpleCallback loadListener = null;
	/**
	 * Load events go through this ImageLoadViewListener, which is built with this view.
	 */
	private ImageLoadingListener imageListener = new ImageLoadViewListener(this);	
    public void loadImageWithListener(String url, SimpleCallback listener) {
    	this.loadListener = listener;
    	// A resource id of 0 tells the loader to show no image while loading, on failure or for an
    	// empty URL. These zeros stay in the shared builder until loadImage or loadCachedImage
    	// sets a placeholder again.
    	DisplayImageOptions options = this.options
	        .showImageOnLoading(0)
	        .showImageForEmptyUri(0)
	        .showImageOnFail(0)
	        .imageScaleType(ImageScaleType.EXACTLY)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        ImageLoader.getInstance().displayImage(url, this, options, imageListener);
    }

    public void cancelDisplay() {
    	// Dropping the callback first means a task that finishes as it is cancelled has no
    	// listener to report to.
    	this.loadListener = null;
        ImageLoader.getInstance().cancelDisplayTask(this);
    }

    public void loadImageNoCache(String url, int defImge) {
    	// Memory and disk caching are off here, so each call downloads again. The live poster tile
    	// relies on this for its time-stamped URLs.
    	if(noDefaultOptions == null){
	    	noDefaultOptions = new DisplayImageOptions.Builder()
	    	.cacheInMemory(false)
	    	.cacheOnDisk(false)
	        .showImageOnLoading(R.drawable.paul_poster_show_defalut)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .imageScaleType(ImageScaleType.EXACTLY)
	        .showImageOnFail(R.drawable.paul_poster_show_defalut)
	        .showImageForEmptyUri(R.drawable.paul_poster_show_defalut);
    	}
    	
        DisplayImageOptions options = this.noDefaultOptions
                .showImageOnLoading(defImge)
        		.showImageOnFail(defImge)
        		.showImageForEmptyUri(defImge)
        		.build();
	    ImageLoader.getInstance().displayImage(url, this, options);
	}


	public void setSrc(String url){
		// Uses the loader's global default display options, not this view's builder.
		ImageLoader.getInstance().displayImage(url,this);
	}
	
	public void setSrcNoDefault(String url) {
		DisplayImageOptions options = this.options
	        .showImageOnLoading(0)
	        .showImageForEmptyUri(0)
	        .showImageOnFail(0)
	        .imageScaleType(ImageScaleType.EXACTLY)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
		ImageLoader.getInstance().displayImage(url,this,options);
	}
}
