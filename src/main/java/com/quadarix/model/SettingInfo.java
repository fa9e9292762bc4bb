package com.quadarix.model;

/**
 * Background image paths from the server settings; SettingInfoParser fills them.
 */
public class SettingInfo {
	public String loadingBgPath;
	public String voiceLoadingBgPath;
}
