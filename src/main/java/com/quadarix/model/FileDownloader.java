/*
 * Downloads one resource archive over HTTP into a save folder, optionally checks its MD5, extracts
 * it with unzip and deletes the archive, reporting progress and the outcome as it goes. A caller
 * must call prepare before run. run streams the body, broadcasts percent progress and notifies
 * each of the sports, world cup and kids handlers whose configured URL matches. It ends with
 * finishTask and code 1001 on success, or 1002, 1003 or 1004 on failure. The static pendingUrls
 * list is locked on itself and keeps a URL from being submitted again until finishTask removes it.
 * The static handlers are shared by every instance.
 */
package com.quadarix.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.sysinfo.Md5Util;
import com.quadarix.helper.ResourcePathManager;
import com.quadarix.helper.StateCallback;

//下载文件和解压缩资源包
public class FileDownloader implements Runnable 
{ 
	/**
	 * Expected MD5 of the downloaded file; the one-argument constructor leaves it empty, which
	 * turns the check in run off.
	 */
	private String md5 = "";
	private String url = "";
	private StateCallback callback;
	private int unzipMode;
	private int requestId = -1;
	/**
	 * Extra download attempts left; download failures and MD5 mismatches draw on this same
	 * counter, so together they get one retry.
	 */
	private int retryCount=1;
	/**
	 * Extra extraction attempts allowed after the first unzip fails.
	 */
	private int unzipRetryCount=1; 
	/**
	 * URLs submitted and not yet finished; submit and submitWithMd5 skip any URL already here, and
	 * finishTask removes it, all while holding the list's own lock.
	 */
	static ArrayList pendingUrls=new ArrayList();
	/**
	 * Optional receivers of progress and result codes, each picked in notifyHandlers by comparing
	 * the download URL with a configured URL.
	 */
	static private Handler sportsHandler = null;
	static private Handler worldcupHandler = null;
	static private Handler kidsHandler = null;
	
    private Context context =null;
	
	String saveDir;
	
	public void setUnzipMode(int mode)
	{
		unzipMode = mode;
	}
	
	public static void setSportsHandler(Handler handler){
		sportsHandler = handler;
	}
	
	public static void setKidsHandler(Handler handler){
		kidsHandler = handler;
	}
    
    /**
     * Saves into the app's private files directory, and with md5 left empty no checksum is
     * checked.
     */
    public FileDownloader(Context _context) {
    	context = _context;
    	saveDir = context.getFilesDir().getAbsolutePath();
	}
    
    /**
     * Saves into the given folder and, when new_md5 is non-empty, rejects a download whose MD5
     * differs.
     */
    public FileDownloader(Context _context, String folder, String new_md5) {
    	context = _context;
    	saveDir = folder;
    	md5 = new_md5;
	}
    
    /**
     * Marks the URL pending and hands it to DataManager; a URL already pending is ignored, and the
     * callback given for that duplicate is never called.
     */
    public static void submit(String url, StateCallback callback){
    	synchronized (pendingUrls) {
    	if(!pendingUrls.contains(url)){
    		pendingUrls.add(url);
    		DataManager.getInstance().requestUrl(url, callback);
    	}
    	}
    }
    
    /**
     * Same as submit, but also passes the target folder and expected MD5 to requestFill.
     */
    public static void submitWithMd5(String url, StateCallback callback, String folder, String md5){
    	synchronized (pendingUrls) {
    	if(!pendingUrls.contains(url)){
    		pendingUrls.add(url);
    		DataManager.getInstance().requestFill(url, callback, folder, md5);
    	}
    	}
    }
	
	/**
	 * Reports the state first and then frees the URL for resubmission; run uses 1 for failure and
	 * 2 for success, and prepare must already have set the callback.
	 */
	private void finishTask(String fname, int state)
	{
		callback.onStateChanged(state);
		
        synchronized (pendingUrls) {
        	pendingUrls.remove(url);
        }
	}
	
	/**
	 * Extracts every entry of the archive. Mode 0 extracts beside it, e.g. /d/files/pack.zip into
	 * /d/files/, and mode 1 into a folder named after it, /d/files/pack/. An entry that resolves
	 * outside the target stops the whole extraction with an IOException, and entries already
	 * written stay in place.
	 */
	public static void unzip(String zipFilePath, int unzipMode) throws IOException
    {
    	String unzipTarget = "";    	
    	if (unzipMode == 0) {
    		unzipTarget = zipFilePath.substring(0, zipFilePath.lastIndexOf("/") + 1);
    	}
    	if (unzipMode == 1) {
    		unzipTarget = zipFilePath.replace(".zip", "/");    		
    	}
        byte[] buffer = new byte[16 * 1024];
        File folder = new File(unzipTarget);
        // Creates the target folder and any missing parents before the first entry is written.
        if (!folder.isDirectory() || !folder.exists())
            folder.mkdirs();
               
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        try {     
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
      	      String fileName = ze.getName();
            
      	      fileName = unzipTarget + fileName;
      	      if (!isInsideFolder(folder, new File(fileName))) {
      	        throw new IOException("Zip entry outside target folder: " + ze.getName());
      	      }
      	      File file = new File(fileName);
      	      // File.delete fails on a folder that still has content, so such a folder stays and
      	      // is reused.
      	      if (file.exists()) {
      	        file.delete();
      	      }
      	      
                if (ze.isDirectory()) {
                    File sFolder = new File(fileName);
                    if (!sFolder.isDirectory())
                        sFolder.mkdirs();
     
                    continue;
                }
     
                // Opens for overwrite, not append, and copies the entry in 16 KB chunks; this
                // throws if the entry's parent folder does not exist yet.
                FileOutputStream fos = new FileOutputStream(fileName, false);

                try {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    zis.closeEntry();
                } finally {
                    fos.close();
                }
            }
        } finally {
            zis.close();
        }
    }
	
	/**
	 * Compares canonical paths, which resolve .. and symbolic links. The trailing separator stops
	 * /d/pack2/x from counting as inside /d/pack. The second test accepts the folder itself, e.g.
	 * an entry ./ that resolves to /d/pack.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException
	{
		String base = folder.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return path.startsWith(base) || (path + File.separator).equals(base);
	}
	
	void deleteFile(String fullName)
	{
		File f = new File(fullName);
		if(f.exists())	f.delete();
	}
	
	/**
	 * Sends what to each handler whose configured URL equals fileUrl, ignoring case; 0 to 100
	 * carry progress and 1001 to 1004 the outcomes set in run.
	 */
	void notifyHandlers(String fileUrl, String worldCupUrl, String sportUrl, String kidsUrl, int what){				
		if(sportUrl.equalsIgnoreCase(fileUrl) && sportsHandler != null){
			sportsHandler.sendEmptyMessage(what);
		}
		
		if(worldCupUrl.equalsIgnoreCase(fileUrl)){
			if(worldcupHandler != null)
				worldcupHandler.sendEmptyMessage(what);
		}		
		
		if(kidsUrl.equalsIgnoreCase(fileUrl)){
			if(kidsHandler != null){
				kidsHandler.sendEmptyMessage(what);
			}
		}
	}

	/**
	 * A null or empty URL is rejected and the earlier settings are kept; otherwise this stores
	 * what run needs, so it must come before each run.
	 */
	public boolean prepare(int id, String _url, StateCallback _callback)
	{
		if(_url == null || _url.length() == 0)
			return false;
		
		requestId = id;
		url = _url;
		callback = _callback;
		
		return true;
	}
	
	@Override
	public void run()  
	{ 
		// url is empty when prepare was never called or after a success cleared it; run then does
		// nothing.
		if(url.length() != 0){
						
			String filename = url.substring(url.lastIndexOf("/") +1);
			
			File dir = new File(saveDir);
	    	dir.mkdirs();

			String fullName = saveDir + "/" + filename;	
			fullName = fullName.replace("//", "/");
			
			// Looked up once per run, so every notifyHandlers call in this run compares against
			// the same configured URLs.
			String kidsUrl = ResourcePathManager.getInstance().getValue("kids");
			String sportUrl = ResourcePathManager.getInstance().getValue("sports");
			String worldCupUrl = ResourcePathManager.getInstance().getValue("worldcup");
			
			// 下载模块
			try  
			{  
				@SuppressWarnings("resource")
				FileOutputStream outShell = new FileOutputStream(fullName);
				HttpClient client = new DefaultHttpClient();
				try {
				HttpGet request = new HttpGet(); 
				URI uri = new URI(url);
				request.setURI(uri);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200)
				{
					InputStream is = response.getEntity().getContent();
					try {
					Intent downFile = new Intent("intent_filedown");
		 			downFile.putExtra("url", url);
		 			downFile.putExtra("value", 0);
					int len = 1000;
					byte b[];
					b= new byte[len];
					int i = 0;
					long total = 0;
					long filesize = response.getEntity().getContentLength();
					i = is.read(b);
					while (i != -1)
					{
						outShell.write(b, 0, i);
						total = total + i;
						// Percent from the bytes read so far, e.g. 500 of 2000 bytes gives 25; the
						// broadcast carries it as a long and the handlers as an int, once per
						// chunk of up to 1000 bytes.
						downFile.putExtra("value", total*100/filesize);
						LocalBroadcastManager.getInstance(context).sendBroadcast(downFile);
						int p = (int)(total *100/filesize);
						notifyHandlers(url, worldCupUrl, sportUrl, kidsUrl, p);
						i = is.read(b);
					}
					} finally {
						is.close();
					}
				}
				} finally {
					outShell.close();
					// Releases this client's connections; every attempt builds a new client.
					client.getConnectionManager().shutdown();
				}
			}  
			catch(Exception e)     
			{  
				//下载失败之后删除残留文件
				deleteFile(fullName);
		    	// retryCount starts at 1, so the first failure retries with the counter at 0 and a
		    	// second one falls through; the retry re-enters run and this call returns at once.
		    	if(retryCount-- > 0) { run(); return; }
		    	
				finishTask("error", 1);  
				notifyHandlers(url, worldCupUrl, sportUrl, kidsUrl, 1002);
				LogReporter.logDebug("TAG", "original file downLoad failed ------> " + "url: " + url);
				return; 
			}  
			
			// MD5 check
			if (md5.length() > 0) {				
				String fileMd5 = null;
				try {
					fileMd5 = Md5Util.getFileMd5(new File(fullName));
				} catch (IOException e) {
					e.printStackTrace();
				}
				LogReporter.logDebug("resourceDownLoadCheck", "downLoad url: " + url + "| " + "original md5: " + fileMd5 + " | " + "downLoad md5: " + md5);
				if (fileMd5 != null && !fileMd5.equalsIgnoreCase(md5)) {
			    	deleteFile(fullName);					
			    	if(retryCount-- > 0) { run(); return; }
					finishTask("error", 1);
					notifyHandlers(url, worldCupUrl, sportUrl, kidsUrl, 1003);
					LogReporter.logDebug("TAG", "MD5 check failed ------> " + "url: " + url);
					return;
				}
			}
			
			// 解压缩模块
			try {
				// Any IOException, including one for an entry outside the target, leads to the one
				// extra attempt below.
				unzip(fullName, unzipMode);
			} catch (IOException e) {
				boolean unzipped = false;
				// unzipRetryCount starts at 1, so the loop tries once more; a failed retry deletes
				// the archive.
				while(!unzipped && unzipRetryCount-- > 0) {	
					try {						
						unzip(fullName, unzipMode);
						unzipped = true;
					}
					catch (IOException e2) {
						deleteFile(fullName);
					}
				}				
				if (!unzipped) {
				finishTask("error", 1);
				deleteFile(fullName);
				notifyHandlers(url, worldCupUrl, sportUrl, kidsUrl, 1004);
				LogReporter.logDebug("TAG", "unzip file failed ------> " + "filename: " + fullName);
				return;
				}
			}
			
	    	//解压成功之后删除压缩文件
	    	deleteFile(fullName);
	    	
			// Success reports state 2 and code 1001, and clearing url makes a repeated run without
			// prepare do nothing.
			finishTask(fullName, 2);
			notifyHandlers(url, worldCupUrl, sportUrl, kidsUrl, 1001);
			url = "";
		}
	}
}
