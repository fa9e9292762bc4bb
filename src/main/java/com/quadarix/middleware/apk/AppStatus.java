/*
 * Install state returned by AppManager.getInstallStatus for a package and requested version.
 */
package com.quadarix.middleware.apk;

public enum AppStatus {
	NOT_INSTALLED, TO_UPDATE, LATEST, DOWNLOADING, UNKNOWN;
}
