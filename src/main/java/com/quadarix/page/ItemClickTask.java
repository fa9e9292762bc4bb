package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.kids.KidsParserHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.Callback;
import com.quadarix.model.ListPage;
import com.dralavan.moa.R;

/**
 * Switches the program area to the category focused in the category list.
 */
class ItemClickTask implements Callback {
    final KidsAnimPage owner;

    ItemClickTask(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onComplete() {
        View root;
        owner.categoryListView.setFocus(true);
        int clickIndex = owner.categoryListView.getFocusIndex();
        ListPage listPage = null;
        // Non-kids pages read channel data from DataManager. Kids pages read the channel for the
        // current navigation channel code.
        if (owner.pageType == null || !owner.pageType.equals("kids")) {
            listPage = DataManager.getInstance().getChannelData(owner.pageType);
        } else {
            listPage = KidsParserHelper.getInstance().getKidsChannel(NavController.getCurrentParams().channelCode);
        }
        if (listPage != null) {
            // clickIndex is used unchecked, so it must be within categories.
            Banner tempItem = (Banner) listPage.categories.get(clickIndex);
            // Entries with itemType 6 or 2 do not switch the category.
            if (tempItem.itemType != 6) {
                if (tempItem.itemType != 2) {
                    owner.currentCategory = tempItem;
                    if (owner.pageType != null && owner.pageType.equals("kids")) {
                        root = owner.rootView.findViewById(R.id.activity_kids_anim_parent);
                        // On kids pages, "no_frame" categories get the star focus drawable and
                        // background.
                        if (owner.currentCategory.type.equals("no_frame")) {
                            owner.programListView.setFocusDrawable(R.drawable.kids_anim_star_poster_focus, true);
                            CommonUtil.getInstance().setBackground(root, "kids_anim_bg_star245", 2);
                        } else {
                            owner.programListView.setFocusDrawable(R.drawable.universal_poster_shade_selectfocus, false);
                            CommonUtil.getInstance().setBackground(root, "kids_anim_bg_other245", 2);
                        }
                    }
                    // Paging is reset so ProgramDataCallback takes the page count from the first
                    // response.
                    owner.currentPage = 0;
                    owner.totalPages = 0;
                    owner.programListView.clearData();
                    owner.setLoading(true);
                    owner.showEmptyTip(false);
                    // itemType -1 lists are local. Only "program_collect_old" is loaded here, and
                    // no program request is sent.
                    if (tempItem.itemType == -1) {
                        if (tempItem.type.equals("program_collect_old")) {
                            owner.loadCollectList();
                        }
                    } else {
                        owner.requestProgramList(0);
                    }
                    owner.refreshProgramArea();
                }
            }
        }
    }
}
