/*
 * AccountSettingPage reports sync changes and center presses on later rows here.
 */
package com.quadarix.accountsetting;

public interface SettingPageListener {
	void onSyncChanged(boolean isLoggedIn);

	void onIndexChanged(int index);
}
