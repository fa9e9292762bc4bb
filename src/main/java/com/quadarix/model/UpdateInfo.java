/*
 * Update check result: version code and name, download URL and a force flag.
 */
package com.quadarix.model;

/**
 * 类名:  UpdateInfo.java<br>
 * 描述:  UpdateInfo类<br> 
 */
public class UpdateInfo {
	
	public int versionCode;
	public String versionName;
	public String downloadUrl;
	public boolean forceUpdate;
}
