/*
 * Switches the history page to the tab picked in the tab list. It hides both walls, drops edit
 * state 2 back to 1, and resets both walls to mode 1 without focus. It then loads the tab's data
 * and shows the matching wall only if the empty text is not showing. Finally it sets the menu hint
 * wording for history or collect.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.View;

class TabSelectListener implements com.quadarix.kids.ValueListener {
    final KidsHistoryPage page;
    
    TabSelectListener(KidsHistoryPage parent) {
        page = parent;
    }
    
    @Override
    public void onValueSelected(int index) {
        // The edit hint stays hidden while the tab changes and is shown again at the end.
        page.setEditHintVisible(false);
        page.tagIndex = index;
        page.setHistoryVisibility(View.GONE);
        page.songLayout.setVisibility(View.GONE);
        // Edit state 2 is reset to 1, so the removal mode used by the song click listener does not
        // carry into the new tab.
        if (page.editState == 2) {
            page.editState = 1;
        }
        // Focus restore is turned off because the saved focus index belongs to the previous tab.
        page.needFocusRestore = false;
        page.historyLayout.setHistoryMode(1);
        page.songLayout.setCollectMode(1);
        page.historyLayout.setFocus(false);
        page.songLayout.setFocus(false);
        switch (index) {
            case 0:
                page.tagType = "history";
                page.loadHistoryData();                       
                // Checked after the load call, so the wall becomes visible only when the empty
                // text is still GONE.
                if (page.emptyText.getVisibility() == View.GONE) {
                    page.setHistoryVisibility(View.VISIBLE);
                }
                break;
            case 1:
                page.tagType = "collect";
                page.loadKidsData();
                if (page.emptyText.getVisibility() == View.GONE) {
                    page.setHistoryVisibility(View.VISIBLE);
                }
                break;
            case 2:
                page.tagType = "kids_music_collect";
                page.hideSongList();
                if (page.emptyText.getVisibility() == View.GONE) {
                    page.songLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Every tab other than history, including the song tab, gets the collect wording.
        if (page.tagType.equals("history")) {
            page.editHintText.setText(Html.fromHtml("按‘<font color=\'#dbb634\'>菜单</font>’键编辑历史"));
        } else {
            page.editHintText.setText(Html.fromHtml("按‘<font color=\'#dbb634\'>菜单</font>’键编辑收藏"));
        }
        page.setEditHintVisible(true);
    }
}
