/*
 * Reacts to a subtitle search result for the current item. A local subtitle path in
 * playItem.itemInfo.type takes priority and is opened directly; otherwise a non-empty result list
 * is kept in subtitleList and, if the search matches subtitlePath, one entry is chosen and applied
 * once through applySubtitle. The chosen number is written back to AppSettings, so a later search
 * for the same last subtitle path can reuse it.
 */
package com.quadarix.live.play;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.media.SubtitleDownloadInfo;
import com.quadarix.middleware.media.SubtitleListCallback;

import java.util.Vector;

class SubtitleResultHandler implements SubtitleListCallback {
    final VodPlayController owner;

    SubtitleResultHandler(final VodPlayController controller) {
        owner = controller;
    }

    public void onSubtitleList(String keywords, Vector list) {
        String subtitleSurl = owner.playItem.itemInfo.type;
        // The local branch needs savedOffset other than 1 and a type starting with the fixed
        // data-directory prefix; the result list is then ignored, and the subtitle count shown
        // comes from the earlier subtitleList.
        if (subtitleSurl != null && subtitleSurl != "" && owner.savedOffset != 1 && subtitleSurl != null && subtitleSurl != "" &&
                (subtitleSurl.indexOf("/data/data/com.dralavan.moa/") == 0)) {
            owner.menuView.setLocalSubtitleNum(1, subtitleSurl);
            owner.openSource(subtitleSurl, 0L);

            owner.savedDefinition = 1;
            AppSettings.getInstance().setSubtitleChoose(1);
            if (owner.subtitleList != null) {
                owner.menuView.setSubtitleNum(owner.subtitleList.size(), "");
            }
        } else if ((list != null) && (list.size() != 0)) {
            owner.subtitleList = list;
            // A list whose keywords differ from subtitlePath, ignoring case, is stored, but no
            // subtitle is chosen from it.
            if (owner.subtitlePath != null && owner.subtitlePath.equalsIgnoreCase(keywords)) {
                owner.menuView.setSubtitleNum(list.size(), owner.subtitlePath);
                if (owner.subtitlePath.equals(AppSettings.getInstance().getLastSubtitlePath())) {
                    // The saved choice is the menu's: 0 means none, and loading is left to
                    // loadSubtitleAsync; an online choice n of 2 or more picks list[n-2]. Example: a
                    // choice of 4 with 2 results falls back to the first result and saves 1.
                    if (AppSettings.getInstance().getSubtitleChoose() == 0) {
                        LogReporter.logDebug("robin", "SearchResult: No subtitle");
                        owner.loadSubtitleAsync();
                    } else {
                        // A saved choice of 1 also lands in the fallback and keeps 1.
                        if (AppSettings.getInstance().getSubtitleChoose() >= 2 && AppSettings.getInstance().getSubtitleChoose() - 2 < list.size()) {
                            owner.currentSubtitle = (SubtitleDownloadInfo) list.get((AppSettings.getInstance().getSubtitleChoose() - 2));
                            LogReporter.logDebug("robin", "SearchResult: saveChoose=" + AppSettings.getInstance().getSubtitleChoose());
                        } else {
                            owner.currentSubtitle = (SubtitleDownloadInfo) list.get(0);
                            AppSettings.getInstance().setSubtitleChoose(1);
                            LogReporter.logDebug("robin", "SearchResult: saveChoose=1");
                        }

                        // subtitleApplied is set before applySubtitle, so only the first matching
                        // list is applied; later lists only replace currentSubtitle.
                        if (!owner.subtitleApplied) {
                            owner.subtitleApplied = true;
                            LogReporter.logDebug("robin", "SearchResult: Set sutitle");
                            owner.applySubtitle(owner.currentSubtitle);
                        }
                    }
                } else {
                    // When the last saved path differs, the first result is always picked and the
                    // choice reset to 1.
                    owner.currentSubtitle = (SubtitleDownloadInfo) list.get(0);
                    AppSettings.getInstance().setSubtitleChoose(1);
                    LogReporter.logDebug("robin", "SearchResult: saveChoose=1");
                    LogReporter.logDebug("robin", "curSubInfo = " + owner.currentSubtitle);
                    if (!owner.subtitleApplied) {
                        owner.subtitleApplied = true;
                        LogReporter.logDebug("robin", "SearchResult: Set sutitle");
                        owner.applySubtitle(owner.currentSubtitle);
                    }
                }
            }
        }
    }
}
