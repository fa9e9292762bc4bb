/*
 * Holds one global on/off switch; updateForChannel clears it for one channel code or when live
 * support reports 2, otherwise sets it.
 */
package com.quadarix.helper;

public class SwitchFlag {
	public static boolean enabled = true;
	

	public static void updateForChannel(String channelcode) {
		if ((channelcode.equals("tianmaomarket")) || (AppSettings.getInstance().getSupportLive() == 2))
			enabled = false;
		else
			enabled = true;

	}
	
	public static void setEnabled(boolean flag)
	{
		enabled = flag;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
}
