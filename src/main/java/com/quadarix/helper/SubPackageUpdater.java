/*
 * Reads the "subpackages" array from a server JSON object and records a count value and URL for
 * each entry in ResourcePathManager. Codes outside the supported set only get count 0 or 2,
 * depending on whether their resource is missing. For supported codes, the server URL is stored
 * and compared with the one saved in AppSettings. When they match, the count is 2; otherwise an
 * md5-checked download is submitted, with the count set to 0 before and 1 after.
 */
package com.quadarix.helper;

import com.quadarix.model.FileDownloader;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPackageUpdater {

	public static void updateSubPackages(JSONObject subPackageJson){
		// Only codes in this set can start a download here.
		Set<String> subPackageCodes=new HashSet<String>();
		subPackageCodes.add("sports");
		subPackageCodes.add("worldcup");
		subPackageCodes.add("kids");
		try {
			JSONArray array=subPackageJson.getJSONArray("subpackages");
			for(int i=0;i<array.length();i++){
				JSONObject json=array.getJSONObject(i);
				String code=json.optString("code");
				//判断是否需要下载或者更新
				boolean isNeedDownload = ResourcePathManager.getInstance().isResourceMissing(code);


				// Codes outside the set get 0 when their resource is missing and 2 otherwise.
				if (!subPackageCodes.contains(code)) {
					if(isNeedDownload){
						ResourcePathManager.getInstance().setCount(
								0, code);
						ResourcePathManager.getInstance().updateCount(
								0, code);
					}else{
						ResourcePathManager.getInstance().setCount(
								2, code);
						ResourcePathManager.getInstance().updateCount(
								2, code);
					}
				//支持的票票包
				} else {
					//获取从服务器获取的最新url
					String subPackage=json.optString("subpackage");
					// The server URL is stored before the comparison, so ResourcePathManager holds
					// it whichever branch follows.
					ResourcePathManager.getInstance().putValue(subPackage, code);
					String subPackageOld=AppSettings.getInstance().getAddonValue(code);							
					//如果版本一致，不下载
					if(subPackageOld.equals(subPackage)){					
						ResourcePathManager.getInstance().setCount(
								2, code);
						ResourcePathManager.getInstance().updateCount(
								2, code);
					}else{
						LogReporter.logDebug("ResourceDownLoad", "download url: "+json.optString("subpackage"));
						String md5=json.optString("md5");
						//initCount is set to 0
						ResourcePathManager.getInstance().setCount(
								0, code);
						
						// The download targets the backup path, and ResourceDownloadCallback
						// receives the code, URL, md5 and that path.
						String destPath = ResourcePathManager.getInstance().getBackupResourcePath(code);
						LogReporter.logDebug("ResourceDownLoad", "download start at: "+ TimeServerHelper.getServerDate()+" to path "+destPath);
						FileDownloader
								.submitWithMd5(subPackage,
										new ResourceDownloadCallback(code, subPackage, md5,destPath),
										destPath,md5);

						// The count moves to 1 once submitWithMd5 has returned.
						ResourcePathManager.getInstance().setCount(
								1, code);

					}
				}
			}
		} catch (JSONException e) {
			// A JSON error ends the loop, so the entries after the failing one are not processed.
			e.printStackTrace();
		}
	}
	
}
