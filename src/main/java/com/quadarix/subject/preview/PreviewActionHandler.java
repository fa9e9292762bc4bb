/*
 * Turns the three row actions raised by list rows into page effects. SHOW enlarges the trailer
 * player, PLAY starts the chosen item in the trailer area and marks it as playing, and CLICK
 * reports the item and pushes a new page carrying its title and cover. It works through
 * PreviewView's shared trailerView, viewport and data.
 */
package com.quadarix.subject.preview;

import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SubjectItem;

class PreviewActionHandler implements PreviewActionListener {

    final PreviewView preview;

    PreviewActionHandler(PreviewView preview){
        this.preview = preview;
    }

    @Override
    public void onItemAction(int index, int event) {
         // Any event other than SHOW, PLAY or CLICK is ignored.
         if (event == PreviewActionListener.SHOW) {
            preview.trailerView.setScaleMode(true);
        }
         // 预告片区域播放
        else if (event == PreviewActionListener.PLAY) {
            // 开始播放
            preview.playAt(index);

             // 更新列表中的播放标记
            PreviewListController showListener = (PreviewListController)preview.viewport.getShowListener();
            // Unlike the end-of-play path, the list cursor is not moved here; only the playing
            // mark changes.
            if (showListener != null) {
                showListener.saveSelection(index);
            }
        }
        // 跳转至播放页面
        else if (event == PreviewActionListener.CLICK) {
            SubjectItem subjectItem = (SubjectItem)preview.data.items.get(index);
            // A null item at index does nothing.
            if (subjectItem != null) {
                PageInfo options = new PageInfo();
                options.title = subjectItem.title;
                options.cover = subjectItem.cover;
                String page = NavController.getPageInfo().pageName;
                // The path is prefix-name when the current page has a non-empty prefix, e.g.
                // prefix "home" and name "subject" give "home-subject"; otherwise it is just the
                // page name.
                String pagePath = NavController.getPageInfo().pagePrefix.length() > 0 ? NavController.getPageInfo().pagePrefix +
                        "-" + NavController.getPageInfo().pageName : page;
                LogReporter.getInstance().reportDetail(9, pagePath, options.title, options.cover);
                NavController.pushPage(4, options);
            }
        }
    }
}
