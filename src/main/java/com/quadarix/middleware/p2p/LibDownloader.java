/*
 * Downloads one library archive into saveDir, checks it against the expected MD5 and extracts it
 * into unzipDir, reporting progress and outcomes to listeners as status codes. start launches a
 * DownloadThread unless downloading is already set; that thread runs downloadFile and, only when
 * it returns true, unzipLib. downloading is cleared on the early failure returns and whenever code
 * 12, 13 or 14 is sent.
 */
package com.quadarix.middleware.p2p;

import android.os.Bundle;
import android.util.Log;

import com.quadarix.middleware.load.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class LibDownloader implements DownloadTask
{
	  private String unzipDir = null;
	  private String saveDir = null;
	  private String savePath = null;
	  private boolean cancelled = false;
	  private boolean downloading = false;
	  LibInfo info = null;
	  private ArrayList listeners = new ArrayList();

  LibDownloader(LibInfo info, String unzipDir, String saveDir){
    this.info = info;
    this.unzipDir = unzipDir;
    this.saveDir = saveDir;
  }

  /**
   * Listeners run synchronously on the calling thread, in the order added, after codes 12, 13 and
   * 14 have cleared downloading.
   */
  private void notifyListeners(int status, Bundle extraInfo){
    if ( (status == 12) || (status == 13) || (status == 14) )
    {
      this.downloading = false;
    }
    for (int i=0; i<this.listeners.size(); i++){
      ((DownloadListener)this.listeners.get(i)).onStatusChanged(status, extraInfo);
    }
  }

  boolean downloadFile(String url){
    String fileName = null;
    boolean result = false;
    File targetFile = null;
    InputStream is = null;
    FileOutputStream fos = null;

    Log.d("P2PLibDownloader", "download url is " + url);
    fileName = FileUtils.getFileName(url);
    this.savePath = (this.saveDir + "/" + fileName);
    Log.d("P2PLibDownloader", "save name is" + this.savePath);
    targetFile = new File(this.savePath);
    // A leftover file at the same path is deleted so the download starts from empty.
    if (targetFile.exists()){
      if (!targetFile.delete()){
        Log.e("P2PLibDownloader", "can not delete previous download");
        this.downloading = false;
        return false;
      }
    }
    try{
      targetFile.createNewFile();
    }
    catch (IOException e){
      Log.e("P2PLibDownloader", "can not create download file");
      e.printStackTrace();
      this.downloading = false;
      return false;
    }

    try{
      URL queryUrl = new URL(url);
      HttpURLConnection urlConn = (HttpURLConnection)queryUrl.openConnection();
      // Connecting and each read time out after 6000 ms; the resulting exception is reported as
      // 12.
      urlConn.setConnectTimeout(6000);
      urlConn.setReadTimeout(6000);
      is = urlConn.getInputStream();
      int len = urlConn.getContentLength();
      if (len <= 0) {
        Log.e("P2PLibDownloader", "download file getContentLength 0");
      }
      fos = new FileOutputStream(targetFile);
      byte[] buf = new byte[1024];

      int total = 0;
      int numread = 0;
      int percent = 0;
      while (!this.cancelled){
        numread = is.read(buf);
        if (numread == -1) {
          break;
        }
        total += numread;
        // Percent is total over Content-Length and is sent as code 11 only when the whole number
        // rises, e.g. 5120 of 100000 bytes gives 5.
        float ratio = (float) total / len;
        if ((int)(ratio * 100.0F) > percent){
          percent = (int)(ratio * 100.0F);
          Bundle info = new Bundle();
          info.putInt("percent", percent);
          notifyListeners(11, info);
        }
        fos.write(buf, 0, numread);
      }

      is.close();
      fos.close();

      // Code 14 and a true result need an MD5 match with info.md5; a mismatch sends 12 and
      // cancellation sends 13.
      if (!this.cancelled){
        if (FileUtils.verifyMd5(this.info.md5, this.savePath)){
          result = true;
          notifyListeners(14, null);
        }
        else{
          result = false;
          notifyListeners(12, null);
        }
      }
      else{
        result = false;
        notifyListeners(13, null);
      }
    }
    catch (Exception e){
      e.printStackTrace();
      result = false;
      Log.e("P2PLibDownloader", "down load lib error 111");
      notifyListeners(12, null);
    }
    finally{
      // Closes again because an exception can skip the closes above; closing an already closed
      // stream has no effect.
      if (is != null){
        try{
          is.close();
        }
        catch (IOException e){
          e.printStackTrace();
        }
      }
      if (fos != null){
        try{
          fos.close();
        }
        catch (IOException e){
          e.printStackTrace();
        }
      }
    }

    return result;
  }

/**
 * Sends 20, extracts the archive into unzipDir and deletes it, then sends 22, or 21 if extraction
 * throws.
 */
final boolean unzipLib(){
    boolean result = false;

    notifyListeners(20, null);
    try{
      LogUtil.info("P2PLibDownloader", "UnZiping " + this.savePath + " to " + this.unzipDir);
      FileUtils.unzip(this.savePath, this.unzipDir);
      LogUtil.info("P2PLibDownloader", "UnZipFolder success");

      new File(this.savePath).delete();
      result = true;
      notifyListeners(22, null);
    }catch (Exception e){
    	  LogUtil.error("P2PLibDownloader", "UnZipFolder fail" + e.toString());
      result = false;
      notifyListeners(21, null);
    }
    return result;
  }

  
  @Override
  public void start()
  {
    // cancelled is reset even when a download is already running; a new thread starts only when
    // downloading is false.
    this.cancelled = false;
    if (!this.downloading){
      this.downloading = true;
      new DownloadThread(this).start();
    }
  }

  @Override
  public void addListener(DownloadListener listener){
    // Duplicates by equals are ignored.
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }
}
