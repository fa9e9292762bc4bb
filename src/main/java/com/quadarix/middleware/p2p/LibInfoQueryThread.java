/*
 * Thread that fetches the upgrade description from P2pLibManager.upgradeUrl and parses it as JSON.
 * From it, it builds a LibInfo for this device's architecture and passes it to checkUpdate. Any
 * parse or missing-field exception is logged with the raw text, and no update check happens then.
 */
package com.quadarix.middleware.p2p;

import com.quadarix.middleware.load.LogUtil;

import org.json.JSONObject;

class LibInfoQueryThread extends Thread {
    final P2pLibManager manager;

    LibInfoQueryThread(P2pLibManager p2pLibManager) {
        super();
        manager = p2pLibManager;
    }

    public void run() {
        String result = FileUtils.fetchText(P2pLibManager.upgradeUrl);
        try {
            LibInfo libInfo = new LibInfo();
            JSONObject jobj = new JSONObject(result);

            // When "libs" is present it must hold an entry for archName with url, md5 and size;
            // the relative url is appended to upgradeBaseUrl.
            if (jobj.has("libs")) {
                JSONObject libs = jobj.getJSONObject("libs");

                if (!libs.has(manager.archName)) {
                    LogUtil.error("P2PLibManager", "get library information for Arch " + manager.archName + " fail!");
                    return;
                }

                LogUtil.info("P2PLibManager", "query library information for Arch " + manager.archName);
                JSONObject lib = libs.getJSONObject(manager.archName);
                libInfo.url = P2pLibManager.upgradeBaseUrl + lib.getString("url");
                libInfo.md5 = lib.getString("md5");
                libInfo.flag = lib.getInt("size");
                // A size of 0 ends the query without calling checkUpdate; without "libs", url, md5
                // and flag stay unset.
                if (libInfo.flag == 0) {
                    return;
                }
            }

            // version is read as a string and parsed, so a non-numeric value throws
            // NumberFormatException and is caught below.
            libInfo.version = Integer.parseInt(jobj.getString("version"));
            libInfo.versionName = jobj.getString("vername");
            if (jobj.has("compatible")) {
                libInfo.compatibleCode = Integer.parseInt(jobj.getString("compatible"));
            } else {
                // compatible defaults to 1 when the field is absent.
                libInfo.compatibleCode = 1;
            }
            LogUtil.info("P2PLibManager", "got version " + libInfo.version + " name " + libInfo.versionName + " compatible " + libInfo.compatibleCode);

            manager.checkUpdate(libInfo);
        } catch (Exception ex) {
            LogUtil.error("P2PLibManager", ex.toString());
            LogUtil.error("P2PLibManager", result);
        }
    }
}
