/*
 * Turns picks in the detail page's actor panel into navigation. Items whose content type is "hot",
 * "mv" or "xiqu" open the player at once. Any other item is reported to the log and then replaces
 * the page's detail with that item's sid at position 0. A refresh hands focus back to the left
 * view and moves the actor view's focus away.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.actor.ActorRelevanceCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class ActorListener implements ActorRelevanceCallback {
    final AllDetailPageActivity owner;

    ActorListener(AllDetailPageActivity page) {
        owner = page;
    }

    @Override
    public void onItemSelected(ProgramItem programItem) {
        if (programItem.contentType.equals("hot")
                || programItem.contentType.equals("mv")
                || programItem.contentType.equals("xiqu")) {
            PageInfo playParams = new PageInfo();
            // The player parameters carry the sid as cover, the content type as title and the
            // image as desc.
            playParams.cover = programItem.sid;
            playParams.title = programItem.contentType;
            playParams.desc = programItem.image;
            playParams.category = programItem.category;
            owner.launchPlayer(8, playParams);
        } else {
            LogReporter.getInstance().reportDetail(8, "", programItem.contentType, programItem.sid);
            owner.switchDetail(programItem.sid, 0);
        }
    }

    @Override
    public void onRefresh() {
        owner.isFocusOnLeft = true;
        owner.leftView.setFocusManage(true);
        owner.actorView.moveFocus(false);
    }
}
