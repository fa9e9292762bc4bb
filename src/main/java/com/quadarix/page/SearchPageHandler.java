/*
 * Opens a page chosen from search results, with message.what naming the page. Before pushing it,
 * the handler reports selections with what 4 or 8 and writes the current keyword into the info's
 * language field. It also carries a playCount of 10 over from the current page.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;

/**
 * message.obj must be a PageInfo, and message.what is passed to pushPage as the page to open.
 */
class SearchPageHandler extends Handler {
    final KeypadSearchPage owner;

    SearchPageHandler(KeypadSearchPage page) {
        owner = page;
    }

    public void handleMessage(Message message) {
        LogReporter instance;
        String location;
        // The report reads the info's original language before it is overwritten with the keyword
        // below; keyword "ABC" and language "en" give location "ABC-en", and an empty language
        // gives "ABC".
        if (message.what == 4) {
            location = owner.keyword;
            if (((PageInfo) message.obj).language.length() > 0) {
                location = new StringBuilder(String.valueOf(owner.keyword)).append("-").append(((PageInfo) message.obj).language).toString();
            }
            instance = LogReporter.getInstance();
            instance.reportDetail(4, location, ((PageInfo) message.obj).title, ((PageInfo) message.obj).cover);
        } else if (message.what == 8) {
            LogReporter.getInstance().setSimilarType(0);
            LogReporter.getInstance().setInterviewId(owner.keyword);
        }
        ((PageInfo) message.obj).language = owner.keyword;
        PageInfo pp = NavController.getPageInfo();
        if (pp != null && pp.playCount == 10) {
            ((PageInfo) message.obj).playCount = 10;
        }
        NavController.pushPage(message.what, (PageInfo) message.obj);
    }
}
