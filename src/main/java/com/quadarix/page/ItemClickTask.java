/*
 * Handles a click in the kids grid, where the clicked index picks a Banner from the category's
 * list page and that Banner becomes the current item. For the kids category it also swaps the
 * focus frame and background. Paging is then reset, and either the local collect list is loaded or
 * page 0 is requested; ProgramDataCallback later fills the poster wall.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.Callback;
import com.quadarix.model.ListPage;
import com.dralavan.moa.R;

class ItemClickTask implements Callback {
    final KidsAnimPage owner;

    ItemClickTask(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onComplete() {
        View root;
        owner.kidsGridView.setFocus(true);
        int clickIndex = owner.kidsGridView.getFocusIndex();
        ListPage listPage = null;
        // Non-kids pages read the list page from DataManager. Kids pages read the site info for the
        // current page siteId.
        if (owner.category == null || !owner.category.equals("kids")) {
            listPage = DataManager.getInstance().getListPage(owner.category);
        } else {
            // Kids pages key the list by the current page URL, not by category.
            listPage = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().pageUrl);
        }
        if (listPage != null) {
            // clickIndex is used unchecked, so it must be within items.
            Banner tempItem = (Banner) listPage.items.get(clickIndex);
            // Entries with count 6 or 2 do not switch the category.
            if (tempItem.count != 6) {
                if (tempItem.count != 2) {
                    owner.currentItem = tempItem;
                    if (owner.category != null && owner.category.equals("kids")) {
                        root = owner.rootView.findViewById(R.id.activity_kids_anim_parent);
                        // image doubles as a style key: "no_frame" selects the star focus frame
                        // and star background, any other value the shaded frame and the other
                        // background.
                        if (owner.currentItem.image.equals("no_frame")) {
                            owner.posterWall.setFocusImageBackground(R.drawable.kids_anim_star_poster_focus, true);
                            CommonUtil.getInstance().setViewBackgroundFromFile(root, "kids_anim_bg_star245", 2);
                        } else {
                            owner.posterWall.setFocusImageBackground(R.drawable.universal_poster_shade_selectfocus, false);
                            CommonUtil.getInstance().setViewBackgroundFromFile(root, "kids_anim_bg_other245", 2);
                        }
                    }
                    // pageCount 0 tells ProgramDataCallback to take the page count from the first
                    // response, and pageIndex 0 makes that response page 1.
                    owner.pageIndex = 0;
                    owner.pageCount = 0;
                    owner.posterWall.resetPages();
                    // The loading view stays up until ProgramDataCallback hides it when a load
                    // reports back.
                    owner.setLoadingVisible(true);
                    owner.setMessageVisible(false);
                    // count -1 lists are local. Only "program_collect_old" is loaded here, and
                    // no program request is sent.
                    if (tempItem.count == -1) {
                        if (tempItem.image.equals("program_collect_old")) {
                            owner.loadCachedList();
                        }
                    } else {
                        owner.requestPage(0);
                    }
                    owner.updateSubTitle();
                }
            }
        }
    }
}
