/*
 * Caches images on disk in a subfolder of the app cache directory, naming each file by a hash of
 * its URL. display shows a cached file at once or starts a DownloadTask thread on a miss, while
 * preload only fetches. Download threads receive this cache, and FileCacheHandler reads its
 * cancelled flag and loadListener when a result arrives.
 */
package com.quadarix.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

/**
 * 类名:  FileCache.java<br>
 * 描述:  FileCache类<br>
 */
public class FileCache {
	/** Handler **/
	Handler uiHandler; 
	/**
	 * Md5FileNameGenerator maps each URL to a fixed file name, so the same URL always finds the
	 * same file.
	 */
	private FileNameGenerator fileNameGenerator;
	/** 缓存文件夹 **/
	private File cacheDir; 

	/**
	 * Holds only the listener from the latest display call; FileCacheHandler calls whatever is
	 * stored here when a download completes.
	 */
	LoadCallback loadListener;
	Context context;
	/**
	 * cancelAll sets this and nothing resets it, so afterwards display does nothing and finished
	 * downloads are not shown.
	 */
	boolean cancelled;

	public FileCache(Context context, String path) {
		this.uiHandler = new FileCacheHandler(this);
		this.loadListener = null;
		
		// 判断参数是否有效
		if (context == null || path == null || path.trim().length() == 0) {
			throw new RuntimeException("FileCache : params invalid");
		}
		
		this.context = context;
		// 缓存文件名生成器
		this.fileNameGenerator = new Md5FileNameGenerator();
		// Resolved under Context.getCacheDir(); mkdirs also creates missing parent folders.
		this.cacheDir = new File(context.getCacheDir(), path);
		if (!this.cacheDir.exists()) {
			this.cacheDir.mkdirs();
		}
	}
	
	// 清空缓存
	private void clearCache() {
		// Deletes the files directly inside cacheDir; listFiles returns null when the folder is
		// missing or unreadable.
		if (this.cacheDir != null && this.cacheDir.listFiles() != null) {
			File[] files = this.cacheDir.listFiles();
			for (File x : files) {
				x.delete();
			}
		}
		return;
	}
	
	// 退出不通过Handler加载图片
	public void cancelAll() {
		this.cancelled = true;
	}
	
	public void display(ImageView imageView, String url, int defImg, LoadCallback listener) {
		// 参数不全、退出，不显示图片
		if (!this.cancelled && imageView != null && url != null && url.trim().length() != 0) {
			//loadListener用于下载图片后执行回调
			this.loadListener = listener;
			if (defImg != 0) {
				imageView.setImageResource(defImg);//先显示默认图片
			}
			//根据URL生成缓存文件名
			File pic = new File(this.cacheDir, this.fileNameGenerator.generate(url));
			// On a hit, the file is decoded on the calling thread and the listener is called at
			// once.
			if (pic != null && pic.exists()) {
				imageView.setImageBitmap(BitmapFactory.decodeFile(pic.getAbsolutePath()));
				if (this.loadListener != null) {
					this.loadListener.onDone();//图片显示后执行回调
				}
			} else {
				// A miss empties the whole cache folder first, so previously cached images are
				// gone before the new one is fetched.
				clearCache();//清空缓存
				new Thread(new DownloadTask(this, url, pic.getAbsolutePath(), DownloadTarget.IMAGE_VIEW, imageView)).start();
				//开启线程下载图片
			}
		}
	}

	/**
	 * Takes the same miss path as display, with an IMAGE_FILE target and no view, and does not
	 * consult cancelled.
	 */
	public void preload(String url) {
		File pic = new File(this.cacheDir, this.fileNameGenerator.generate(url));
		if (!pic.exists()) {
			clearCache();
			new Thread(new DownloadTask(this, url, pic.getAbsolutePath(), DownloadTarget.IMAGE_FILE, null)).start();
		}
	}
}
