/*
 * Manages downloading and installing versioned lua files under the app's files directory,
 * recording the installed version in private SharedPreferences. Callers are expected to go in
 * order: checkUpdate, then prepareUpdate, then saveNewVersion. checkUpdate reads the local version
 * and fetches the server JSON into latestInfo. prepareUpdate downloads the zip, checks its digest
 * and unpacks it into a directory named after the new version. saveNewVersion deletes the old
 * directory and stores the new version. The path and version fields carry state from one step to
 * the next.
 */
package com.quadarix.middleware.t.luaupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quadarix.middleware.t.checksum.Logger;
import com.quadarix.middleware.t.checksum.Md5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**    
 * 描述：与服务器lua文件版本管理
 */
public class LuaVersionManager
{
	private final String tag = "LuaVersionManager";
	/**
	 * The same key is used both for the stored local version and for the checksum field in the
	 * server JSON.
	 */
	private final String emptyKey = "";
	private String filesDir = "";
	private String luasDir = "";//lua文件存放的目录

	/**
	 * The %s is replaced by host each time checkUpdate runs, so a setHost call takes effect on the
	 * next check.
	 */
	public String upgradeUrlFormat = "http://%s/api/upgrade/Service/component.php?ver=030";
	private static String host = "lua-update.example";
	public static void setHost(String newHost) {
		host= newHost;
	}

	private String separator = "/";
	private String localVersion = "";//本地版本号
	private String latestVersion = "";//最新版本号
	private String currentLuaPath = "";//当前版本lua文件存放的路径
	private String newLuaPath = "";//下载回来的新的路径

	private SharedPreferences prefs = null;
	private Context context = null;
	private LuaVersionInfo latestInfo = null;  //服务器返回的最新版本信息
	public LuaVersionManager(Context context)
	{
		this.context = context;
		prefs = this.context.getSharedPreferences("luas", Context.MODE_PRIVATE);
		separator = File.separator;
		filesDir = this.context.getFilesDir().getPath();
		luasDir = filesDir + separator + "luas";
	}

	/*
     * 检查外部是否更新
     */
	public boolean checkUpdate()
	{
		boolean ret = false;

		try
		{
			//获取本地版本号, 没有记录时默认为1.0
			localVersion = readLocalVersion();

			//当前版本号对应的路径
			currentLuaPath = luasDir + separator + localVersion;

			//获取最新的版本号
			latestInfo = fetchVersionInfo(String.format(upgradeUrlFormat,host));

			if(latestInfo != null)
			{
				latestVersion = latestInfo.version;
				// Any difference counts as an update, including an older server version. Versions
				// are not ordered: local "1.0" and server "1.2" gives true, and so does server
				// "0.9".
				ret = !latestVersion.equals(localVersion);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// Returning from finally discards any exception, so the result is false whenever the
			// fetch fails before ret is set.
			return ret;
		}
	}

	/*
     * 从本地读取版本号
     */
	private String readLocalVersion()
	{
		String _localVersion = null;
		try
		{
			// Falls back to "1.0" when nothing has been stored yet.
			_localVersion = prefs.getString(emptyKey, "1.0");
			Log.i(tag, "local version: " + _localVersion);
		} catch (Exception e) {
			e.printStackTrace();
			// A null here makes currentLuaPath end in "null", because string concatenation turns
			// null into that text.
			_localVersion = null;
		}

		return _localVersion;
	}

	/*
     * 准备更新数据
     * 
     * */
	public boolean prepareUpdate()
	{
		boolean ret = false;

		try
		{
			//检查luas目录是否存在
			File luasFolder = new File(luasDir);
			if(luasFolder.exists() == false)
			{
				luasFolder.mkdirs();
			}

			String tmpFile = luasDir + separator + "luaSrcTmp.zip";

			boolean downloadZipSuccess = false;

			// Each attempt reopens tmpFile for writing, which truncates it, so a partial earlier
			// download does not linger.
			for(int i = 0; i< 3; ++i)  //重试3次
			{
				downloadZipSuccess = downloadFile(latestInfo.downUrl,tmpFile);
				if(downloadZipSuccess) {
					break;
				}
			}

			//下载失败
			if(!downloadZipSuccess)
			{
				Log.e(tag, "update lua version error! download lua src file fiald.");
				return ret;
			}

			File zipFile = new File(tmpFile);

			//进行md5检验
			String md5 = Md5Utils.digestFile(zipFile);
			// The comparison is exact and case-sensitive against the server's checksum string.
			if(!md5.equals(latestInfo.md5))
			{
				Log.e(tag, "update lua version error! md5 can not be matched.");
				return ret;
			}

			//新版本对应路径
			newLuaPath = luasDir + separator + latestInfo.version;
			String luasPath = new File(luasDir).getCanonicalPath() + File.separator;
			// The version string becomes a directory name, so it must resolve inside luasDir.
			// Adding the trailing separator stops a sibling such as "luas2" from passing the
			// prefix test, and a version like "../x" is rejected.
			if(!new File(newLuaPath).getCanonicalPath().startsWith(luasPath))
			{
				Log.e(tag, "update lua version error! version path outside luas dir.");
				return ret;
			}

			//解压zip文件
			boolean extractZipSuccess = extractZip(tmpFile,newLuaPath);
			//删除临时文件
			this.deleteRecursively(zipFile);

			if(!extractZipSuccess)
			{
				Log.e(tag, "update lua version error! extract zip file fiald.");
				return ret;
			}

			ret = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}


	/*
     * 保存新版本数据
     */
	public void saveNewVersion()
	{
		try
		{
			// Skips the update when no version was fetched or it matches the installed one.
			if("".equals(latestVersion) || latestVersion.equals(localVersion)) //无需升级
			{
				return;
			}

			//删除老版本文件
			this.deleteRecursively(new File(currentLuaPath));

			//保存新版本信息
			prefs.edit().putString(emptyKey, latestVersion).commit();

			//更新相关本地缓存
			localVersion = latestVersion;
			currentLuaPath = newLuaPath;

			Logger.info(tag, "update to latest version: " + latestVersion);
		}
		catch(Exception e)
		{
			Logger.error(tag,Logger.banner + " error's occured in SaveNewVersion() " + Logger.banner);
			e.printStackTrace();
			Logger.error(tag,Logger.banner + " error end " + Logger.banner);
		}
	}

	public String getNewLuaPath()
	{
		return newLuaPath;
	}

	public String getCurrentLuaPath()
	{
		return currentLuaPath;
	}

	/*
     * 删除文件目录，文件，以及子目录下的子文件，子文件夹
     */
	private boolean deleteRecursively(File file) {
		boolean deleteSucces = false;
		if (file.exists()){
			if(file.isFile()){
				file.delete();
			}
			else if(file.isDirectory()){
				File[] files = file.listFiles();
				for(int i=0; i<files.length; i++){
					deleteRecursively(files[i]);
				}
				file.delete();
			}
			deleteSucces = true;
		}
		else {
			Logger.info(tag, file.getName() + " does not exist.");
		}
		return deleteSucces;
	}

	/*
     * 下载文件
     */
	private boolean downloadFile(String FilePath,String FileName) {
		boolean isok = true;
		try {
			URL url = new URL(FilePath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			FileOutputStream fos = new FileOutputStream(FileName);
			Logger.info(tag, "downloading file: " + FilePath);
			byte buf[] = new byte[1024];
			do {
				int sz = bis.read(buf);
				if (sz == -1) break;
				fos.write(buf, 0, sz);
			} while (true);
			fos.close();
			bis.close();
			conn.disconnect();
		} catch (IOException e) {
			Logger.error(tag, Logger.banner + " error's occured in downHttpFile() " + Logger.banner);
			e.printStackTrace();
			Logger.error(tag, Logger.banner + " error end " + Logger.banner);
			isok = false;
		}
		return isok;
	}

	/*
     * 获取服务器最新信息
     */
	private LuaVersionInfo fetchVersionInfo(String fetchUrl)
	{
		LuaVersionInfo newInfo = null;
		try {
			Logger.info(tag, "get lua version from:  " + fetchUrl);

			newInfo = new LuaVersionInfo(this);

			String data = this.httpGet(fetchUrl);

			JSONObject json = new JSONObject(data);

			if(json.has("version"))
			{
				newInfo.version = json.getString("version");
			}

			if(json.has("downUrl"))
			{
				newInfo.downUrl = json.getString("downUrl");
			}

			if(json.has(emptyKey))
			{
				newInfo.md5 = json.getString(emptyKey);
			}

			Logger.info(tag, "latest version info:     " + data);

		} catch (Exception e) {
			Logger.error(tag, Logger.banner + " error's occured in getNewVersionInfo() " + Logger.banner);
			e.printStackTrace();
			Logger.error(tag, Logger.banner + " error end " + Logger.banner);
			newInfo = null;
		}
		return newInfo;

	}

	/*
     * 解压缩文件
     */
	private boolean extractZip(String zipFile,String targetDir)
	{
		boolean ret = false;
		try
		{
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));//输入源zip路径   

			File tf = new File(targetDir);
			if(tf.exists() == false)
			{
				tf.mkdirs();
			}
			String targetPath = tf.getCanonicalPath() + File.separator;

			ZipEntry entry;
			String name = null;
			while ((entry = zin.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					name = entry.getName();
					// Directory entry names end in "/", which is dropped here. For example,
					// "scripts/" becomes "scripts".
					name = name.substring(0, name.length() - 1);
					File folder = new File(targetDir + File.separator + name);
					//防止条目写到目标目录之外
					if (!folder.getCanonicalPath().startsWith(targetPath)) {
						throw new IOException("zip entry outside target dir: " + entry.getName());
					}
					folder.mkdir();
				} else {
					File bfile = new File(targetDir + File.separator + entry.getName());
					//防止条目写到目标目录之外
					if (!bfile.getCanonicalPath().startsWith(targetPath)) {
						throw new IOException("zip entry outside target dir: " + entry.getName());
					}
					// File entries can appear before their directory entries, so parent
					// directories are created on demand.
					bfile.getParentFile().mkdirs();
					bfile.createNewFile();

					FileOutputStream foutstream = new FileOutputStream(bfile);

					byte[] buffer_byte = new byte[10240];

					int count_byte = 0;
					// read returns -1 at the end of the current entry, so each file receives only
					// its own entry's bytes.
					while ((count_byte = zin.read(buffer_byte)) != -1) 
					{
						foutstream.write(buffer_byte, 0, count_byte);
					}

					foutstream.flush();
					foutstream.close();
				}
			}
			zin.close();

			ret = true;
		}
		catch(Exception e)
		{
			Logger.error(tag, Logger.banner + " error's occured in extractFiles() " + Logger.banner);
			e.printStackTrace();
			Logger.error(tag, Logger.banner + " error end " + Logger.banner);
		}
		return ret;
	}

	/*
     * 通过http接口获取服务器信息或文件
     */
	private String httpGet(String getUrl)
	{
		String rs = null;
		HttpURLConnection conn = null;
		try {
			Logger.info(tag, "access url:  " + getUrl);
			URL url = new URL(getUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();

			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			do {
				line = br.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			} while (true);
			rs = sb.toString();
			br.close();
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			Logger.error(tag, Logger.banner + " error's occured in getHttpData() " + Logger.banner);
			e.printStackTrace();
			Logger.error(tag, Logger.banner + " error end " + Logger.banner);
			if (conn != null)
				conn.disconnect();
		}
		return rs;
	}
}
