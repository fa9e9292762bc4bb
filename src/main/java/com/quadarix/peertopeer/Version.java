/*
 * Exposes the major and minor version numbers; versionName is stored but has no getter.
 */
package com.quadarix.peertopeer;

public class Version {
	
	private static int majorVersion = 1;
	private static int minorVersion = 14;
	private static String versionName = "0.6.9";
	public static int getMajorVersion() {
		return majorVersion;
	}
	public static int getMinorVersion() {
		return minorVersion;
	}

}
