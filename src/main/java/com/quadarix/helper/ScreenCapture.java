/*
 * Takes a screenshot of the current activity, saves it as a scaled PNG and returns a local HTTP
 * URL for the saved file. takeScreenshot first picks a timestamped path, then captureScreen posts
 * a CaptureTask to the UI thread and blocks, polling every 500 ms, until the task sets
 * captureDone. The task writes width, height and bitmap into this single shared instance, and
 * saveBitmap reads them back. The returned URL combines the device IP, the port of the local HTTP
 * server and the saved path.
 */
package com.quadarix.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.j.LocalHttpServer;
import com.quadarix.middleware.sysinfo.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCapture {
    /**
     * Volatile so the double-checked creation in getInstance never hands out a partly built
     * object.
     */
    private static volatile ScreenCapture instance;
	/**
	 * Applied to both axes on save, so a 1920x1080 capture is written as 960x540.
	 */
	private static float scale = 0.5f;
    private final String tag = this.getClass().getName();
	
	View rootView = null;
    /**
     * Written true on the UI thread by CaptureTask and read in the polling loop of captureScreen.
     */
    volatile boolean captureDone = false;
	
	private String picPath = null;
    
    /**
     * Draws the view at its own size, shifted by its scroll offset, into an RGB_565 bitmap; a null
     * view gives null.
     */
    public static Bitmap captureView(View v){
    	if(v == null) return null;
        Bitmap bmp=Bitmap.createBitmap(v.getWidth(),v.getHeight(),Bitmap.Config.RGB_565);
        Canvas c=new Canvas(bmp);
        c.translate(-v.getScrollX(),-v.getScrollY());
        v.draw(c);
        return bmp;
    }
    
    
    public static ScreenCapture getInstance()
    {
        if(instance == null){
        	synchronized(ScreenCapture.class) {
        		if (instance == null) {
        			instance = new ScreenCapture();
        		}
        	}
        }
        
        return instance;
    }
    
    private ScreenCapture(){
		init();
	}

	/**
	 * Set from the display size by CaptureTask, and used by saveBitmap as the crop size.
	 */
	int width,height;
	Bitmap bitmap = null;

	private void sleep(int timeml){
		try {
			Thread.sleep(timeml);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void init(){
	}
	
	private void saveBitmap(Bitmap bitmap, String picPath){
		// Without a bitmap or a path nothing is written; takeScreenshot still returns a URL.
		if(bitmap == null || picPath == null) return;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		
		Bitmap bmp = Bitmap.createBitmap(bitmap,0,0, width, height, matrix, false);
		
		FileOutputStream fis = null;
		try {
			fis = new FileOutputStream(picPath);
			if (null != fis) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fis);
				fis.flush();
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Bitmap captureScreen(){
		Bitmap bitmap = null;

		// Reset before posting, so a true value left by an earlier capture cannot end the wait
		// early.
		captureDone = false;
		NavController.getActivity().runOnUiThread(new CaptureTask(this));
		
		// 等待 UI 线程完成截图
		while(!captureDone){
			sleep(500);
		}

		bitmap = this.bitmap;
		return bitmap;
	}
	
	private String buildPicUrl(){
		StringBuilder sb = new StringBuilder();
		String ip = NetworkUtil.getCurrentIp();
		
		String baseurl = LocalHttpServer.getInstance().getBaseUrl().split(":")[2];
		
		
		sb.append("http://").append(ip).append(":").append(baseurl)
		  .append("?Action=getPic").append("&picPath=").append(picPath);
		
		LogReporter.logDebug(tag, "picSaveUrl:" + sb.toString());
		
		return sb.toString();
	}
	
	private String createSavePath(){
		
		String path = getExternalStoragePath();
		
		// An empty path means external storage is not mounted, so the app's private files
		// directory is used without a subdirectory.
		if(path==null || path.equals("") ){
			path = NavController.getContext().getFilesDir().getAbsolutePath();
			if(path.lastIndexOf("/") != path.length()-1){
				path = path + "/";
			}
		}else{
			if(path.lastIndexOf("/") != path.length()-1){
				path = path + "/";
			}
			path =   path + "moretv/";
			File dir = new File(path);
			if(!dir.exists()){
				dir.mkdirs();
			}
		}
		
		// The current time in milliseconds names the file, so each call gets a new name.
		path = path+ System.currentTimeMillis() + ".png";
		
		return path;
	}
	
	private String getExternalStoragePath()
	{
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory();
		}
		return dir != null ? dir.toString() : "";
	}
	
	public String takeScreenshot(){
		LogReporter.logDebug(tag, "start at:" + System.currentTimeMillis());
		picPath = createSavePath();

		Bitmap bmp = captureScreen();
		saveBitmap(bmp, picPath);
		LogReporter.logDebug(tag, "finish at:" + System.currentTimeMillis());
		
		String url = buildPicUrl();
		
		return url;
	}
}
