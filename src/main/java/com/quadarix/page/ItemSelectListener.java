/*
 * Handles a tag being chosen. It looks up the tag list's data source, which is the kids site info
 * or DataManager's list page for listType. It then makes the focused entry the page's current
 * item, resets paging and starts loading that item's posters. Kids lists also swap the background
 * image according to the item's image field.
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

class ItemSelectListener implements Callback {

    final ProgramListPage page;

    ItemSelectListener(ProgramListPage page)
    {
        this.page=page;
    }

    @Override
    public void onComplete() {
        page.tagList.setFocus(true);
        int index = page.tagList.getView().getFocusIndex();
        ListPage items;
        // The constant sits on the right after a null check, so a null listType falls through to
        // the DataManager branch.
        if (page.listType != null && page.listType.equals("kids"))
            items = KidParserHelper.getInstance().getSiteInfo(NavController.getPageInfo().siteCode);
        else
            items = DataManager.getInstance().getListPage(page.listType);
        if (items != null) {
            // The tag focus index indexes items.items directly, so both lists must be in the same
            // order.
            Banner newItem = (Banner) items.items.get(index);
            // Entries with count 6 or 2 leave the current item and the posters unchanged.
            if (newItem.count == 6 || newItem.count == 2)
                return;
            page.tagList.getView().setFocusSelectFlag(false);
            page.tagList.getView().cancelPendingFocus();
            page.currentItem = newItem;
            if (page.listType != null && page.listType.equals("kids")) {
                View contentlayout = page.rootView.findViewById(R.id.parent);
                if (page.currentItem.image.equals("no_frame")) {
                    CommonUtil.getInstance().setViewBackgroundFromFile(contentlayout, "kids_anim_bg_star", 2);
                } else {
                    CommonUtil.getInstance().setViewBackgroundFromFile(contentlayout, "kids_anim_bg_other", 2);
                }
            }
            page.updateTagSelectPosition();
            // Resetting pageCount to 0 makes ProgramListCallback read the page total again on the
            // first successful reply.
            page.pageIndex = 0;
            page.pageCount = 0;
            page.posterListView.resetPages();
            page.setLoadingVisible(true);
            page.setFocusImageVisible(false); //隐藏焦点View
            // Items with count -1 skip paged requests; only program_collect_old reloads posters
            // here, and other such items make no load request.
            if (newItem.count == -1) {
                if (newItem.image.equals("program_collect_old"))
                    page.reloadPosterData();
            } else {
                page.requestPosterPage(0); //请求第一页
            }
            page.showSubTitle();
        }
    }
}
