/*
 * Switches the history page between its tabs when the tag list reports a click (index 5). The
 * chosen Banner's code becomes tabType; the hint text and edit state are then reset and the tab's
 * data is loaded. The message center loads through a request, history and collection fill the
 * poster wall, and subscription fills the tag list view. A remembered selection in selectIndex or
 * tagTitle puts focus back on that item instead of the tag list. Except for the message center,
 * the tab is hidden first and made visible again only at the end, after its load succeeded.
 */
package com.quadarix.page;

import android.text.Html;
import android.util.Log;
import android.view.View;

import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.helper.DataManager;
import com.quadarix.model.Banner;
import com.quadarix.model.ItemBounds;

class TabSwitchListener implements OnTagSelectListener {
    final HistoryPage page;

    TabSwitchListener(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onTagSelected(int index, boolean fromLeft, ItemBounds item) {
        // Runs for every index, before the switch.
        page.switchFocus(true);
        switch (index) {
            case 5: // user clicks the TagList
                int selection = page.tagList.getSelectIndex();
                Log.d(page.logTag, "2");
                page.tagIndex = selection;

                // selection indexes page.allItems, so the tag list and allItems must hold the same
                // tabs in the same order.
                Banner entry = (Banner) page.allItems.get(selection);
                page.keyLocked = false;
                // Clicking the tab already shown changes nothing beyond resetting keyLocked.
                if (!entry.code.equals(page.tabType)) {
                    // Any early return below leaves the tab hidden, with tabType already switched.
                    page.setTabVisible(View.GONE);

                    page.tabType = entry.code; // set the tab type
                    if (page.tabType.equals("history")) {
                        page.showEditText.setText(Html.fromHtml("‘<font color='#dbb634'>옵션(菜单)</font>’버튼으로 재생기록 편집이 가능합니다."));
                    } else if (page.tabType.equals("collection")) {
                        page.showEditText.setText(Html.fromHtml("‘<font color='#dbb634'>옵션(菜单)</font>’버튼으로 즐겨찾기 편집이 가능합니다."));
                    } else {
                        page.showEditText.setText(Html.fromHtml("按‘<font color='#dbb634'>菜单</font>’键编辑标签订阅"));
                    }
                    page.resetEditState();
                    if (page.tabType.equals("msgcenter")) {
                        // The message center returns from this branch without calling
                        // showEmptyMessage or setTabVisible.
                        page.ensureMsgCenter();
                        DataManager.getInstance().requestMessage(page.editListener);

                    } else {
                        if (page.tabType.equals("history")) {// 历史记录
                            if (!page.loadCollection()) {

                                return;
                            }
                            page.tagListView.setVisibility(View.INVISIBLE);
                            page.posterLayout.setVisibility(View.VISIBLE);
                            page.setTimelineVisible(true);
                            page.setEditLabel(true);
                            // A remembered poster index moves focus from the tag list to that
                            // poster, then is cleared to -1 so it applies only once.
                            if (page.selectIndex != -1) {// 保持记录
                                page.focusState = 1;
                                page.tagList.setFocus(false);
                                page.setWallFocus(page.selectIndex);
                                page.posterLayout.setFocus(true);
                                page.selectIndex = -1;
                            }

                        } else if (page.tabType.equals("subscription")) {
                            if (!page.loadSubscriptionTags()) {

                                return;
                            }
                            page.posterLayout.setVisibility(View.INVISIBLE);
                            page.tagListView.setVisibility(View.VISIBLE);
                            // The tag list starts at position 0 each time this tab opens.
                            page.tagListView.setFocusPosition(0);
                            page.setTimelineVisible(false);
                            page.setEditLabel(false);
                            page.posterLayout.setVisibility(View.INVISIBLE);
                            page.showTags();
                            page.tagListView.setVisibility(View.VISIBLE);
                            // A remembered tag title restores focus in the tag list view; the
                            // title is cleared, but selectIndex is kept.
                            if (page.tagTitle.length() > 0) {// 保持记录
                                page.focusState = 1;
                                page.tagList.setFocus(false);
                                page.setWallFocus(page.selectIndex);
                                page.tagTitle = "";
                                page.tagListView.setMFocus(true);
                                page.switchFocus(false);
                            }
                        } else {
                            page.switchFocus(true);
                            // With collectType 0 the branch returns and the tab stays hidden.
                            if (page.collectType == 0) {
                                return;
                            }
                            if (page.collectType != 0) {// 收藏视频
                                if (!page.loadPhoneCollect()) {

                                    return;
                                }
                            }
                            page.tagListView.setVisibility(View.INVISIBLE);
                            page.posterLayout.setVisibility(View.VISIBLE);
                            page.setTimelineVisible(false);
                            page.setEditLabel(false);
                            // Unlike the history branch, this one does not give the poster wall
                            // focus; only the wall index is restored.
                            if (page.selectIndex != -1) {// 保持记录
                                page.focusState = 1;
                                page.tagList.setFocus(false);
                                page.setWallFocus(page.selectIndex);
                                page.selectIndex = -1;
                            }
                        }
                        // Reached only for history, subscription and the remaining tabs after a
                        // successful load.
                        page.showEmptyMessage(false, 0);
                        page.setTabVisible(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
