/*
 * Forwards a clicked item to the owner's callback after reporting it through LogReporter with code
 * 8 and the item's contentId and contentName. With no callback set, the click is dropped and
 * nothing is reported.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ProgramItem;

class ItemClickListener implements ItemSelectListener{

    final ActorRelevanceView owner;

    ItemClickListener(ActorRelevanceView v) {
        this.owner=v;
    }

    @Override
    public void onItemClick(ProgramItem item) {
        if (this.owner.callback != null) {
            LogReporter.getInstance().reportDetail(8, "", item.contentId,
                    item.contentName);
            this.owner.callback.onItemSelected(item);
        }
    }
}
