/*
 * Turns a message carrying a ProgramItem into navigation: it builds a PageInfo from the item's
 * content type and sid, logs the move, and pushes a page chosen by msg.what. A what of 0 reports a
 * detail view and pushes page 4, and a what of 1 records the similar type and interview id and
 * pushes page 8. Any other value still pushes page 4 with no logging.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class SportMessageHandler extends Handler {
    final ActorAlbumActivity host;
    
    SportMessageHandler(ActorAlbumActivity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null ProgramItem; the cast and the field reads below fail
        // otherwise.
        ProgramItem item = (ProgramItem) msg.obj;

        int pageFlag = 4;
        PageInfo params = new PageInfo();
        params.title = item.contentType;
        params.cover = item.sid;

        params.language = "";
        params.language = "actor";
        // The log key is the current page name plus "-actor", e.g. a page named sport gives
        // "sport-actor".
        String pageInfoStr = NavController.getPageInfo().pageName;
        if (params.language.length() > 0) {
            pageInfoStr += "-" + params.language;
        }
        if (msg.what == 0) {
            pageFlag = 4;
            LogReporter.getInstance().reportDetail(4, pageInfoStr, item.contentType, item.title);
        } else if (msg.what == 1) {
            pageFlag = 8;
            LogReporter.getInstance().setSimilarType(0);
            LogReporter.getInstance().setInterviewId(pageInfoStr);
        }

        NavController.pushPage(pageFlag, params);
    }
}
