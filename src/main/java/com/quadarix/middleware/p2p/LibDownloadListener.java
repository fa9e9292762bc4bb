/*
 * Receives download and install status codes for P2pLibManager and logs each by name. After a
 * successful download, each file named by getLibNames that exists in libDir is deleted. An install
 * error removes the libraries. A successful install stores the new version, version name and
 * compatible code in the manager's preferences and passes libDir to setLibPath. Codes not listed
 * fall through the switch with no action.
 */
package com.quadarix.middleware.p2p;

import android.os.Bundle;

import com.quadarix.middleware.load.LogUtil;
import com.quadarix.peertopeer.Moretvp2p;

import java.io.File;
import java.util.ArrayList;

class LibDownloadListener implements DownloadListener {
    final P2pLibManager manager;

    LibDownloadListener(P2pLibManager p2pLibManager) {
        manager = p2pLibManager;
    }

    @Override
    public void onStatusChanged(int status, Bundle bundle) {
        switch (status) {
            case 10:
                LogUtil.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_START");
                break;

            case 14:
                LogUtil.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_SUCCESS");

                // 删除旧版本库
                ArrayList names = manager.getLibNames();
                // Each path is libDir, "/", then the name; names whose file is absent are skipped.
                for (int i = 0; i < names.size(); i ++) {
                    File old = new File(manager.libDir + "/" + (String) names.get(i));
                    if (old.exists()) {
                        LogUtil.info("P2PLibManager", "delete " + old.toString());
                        old.delete();
                    }
                }
                break;

            case 12:
                LogUtil.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_ERROR");
                break;

            case 13:
                LogUtil.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_CANCELED");
                break;

            case 20:
                LogUtil.info("P2PLibManager", "onDownloadEvent LIB_INSTALL_START");
                break;

            case 21:
                LogUtil.info("P2PLibManager", "onDownloadEvent LIB_INSTALL_ERROR");
                manager.removeLibs();
                break;

            case 22:
                LogUtil.info("P2PLibManager", "onDownloadEvent LIB_INSTALL_SUCCESS");
                // commit writes synchronously, so the stored version, name and compatible code are
                // saved before the library path is set.
                manager.prefs.edit()
                    .putInt(P2pLibManager.keyVersion, manager.libInfo.version)
                    .putString(P2pLibManager.keyVersionStr, manager.libInfo.versionName)
                    .putInt(P2pLibManager.keyCompatible, manager.libInfo.compatibleCode)
                    .commit();
                Moretvp2p.setLibPath(manager.libDir);
                break;
        }
    }
}
