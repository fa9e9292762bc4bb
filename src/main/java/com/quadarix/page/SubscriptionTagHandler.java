/*
 * Handles key presses on the history page's tag list. OK in edit mode deletes the tag, rebuilds
 * the list and focuses its neighbour; once no tags remain, the page leaves edit mode and shows an
 * empty message. OK outside edit mode opens page 40 for the tag. Any other key-down updates the
 * position counter. The handler always returns false, so it never marks the event as consumed.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.model.PageInfo;
import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;

class SubscriptionTagHandler
        implements com.quadarix.baseView.tag.TagKeyListener {
    final HistoryPage page;

    SubscriptionTagHandler(HistoryPage page) {
        this.page = page;
    }

    @Override
    public boolean onTagKey(KeyEvent event, String tag) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
                // 如果是编辑模式点击后进行删除候选词
                if (page.isEditing) {
                	 // The index is taken before removal, so focus lands on the tag that moves
                	 // into the deleted slot.
                	 int index = page.tagNames.indexOf(tag);
                     page.deleteHistory(tag);
                     if(page.tagNames.contains(tag)){
                            page.tagNames.remove(tag);
                            LogReporter.logDebug(page.logTag + "title:", tag);
                        }
                     int size = page.tagNames.size();
                     
                     // The list is rebuilt from tagNames with the selection listener attached
                     // again, because setTagList replaces the whole list.
                     page.tagListView.setTagList(page.tagNames,page.tagSelectListener);
                    // If the deleted tag was last, focus steps back by one. Removing index 4 from
                    // five tags leaves size 4, so focus goes to 3. Removing the only tag gives -1,
                    // and the empty branch below hides the list.
                    if(index >= size)
                    	index--;
                 // 设置被删除的上一个为焦点
                     page.tagListView.setFocusPosition(index);
                     page.tagListView.setIsEditMode(true);
                     page.tagListView.setMFocus(true);
                     // With no tags left, every edit flag is cleared, focus returns to the tag
                     // panel, the history view is removed from layout, and empty message 3 is
                     // shown.
                     if(page.tagNames == null || page.tagNames.size() <= 0){
                         page.tagListView.setVisibility(View.INVISIBLE);
                         page.focusState = 0;
                         page.editMode = 1;
                         page.resetEditState();
                         page.isEditing = false;
                         page.isEditFocus = false;
                         page.tagList.setFocus(true);
                         page.tagListView.setMFocus(false);
                         page.historyView.setVisibility(View.GONE);
                         page.showEmptyMessage(true, 3);
                	}
                 
                    } else {
                        PageInfo params = new PageInfo();
                        params.cover = tag;
                        // tagTitle keeps the opened tag on the page after page 40 is pushed.
                        page.tagTitle = tag;
                        // 添加数据位置标记
                        params.language = "mytag";
                        NavController.pushPage(40, params);
                    }
            } else {
                // 获取媒体当前总数和选择位置
                int index = page.tagListView.indexOfTag(tag);
                int total = page.tagListView.getTotalNum();
                // The counter shows the tag's position in the list view and the view's total
                // count.
                page.setTotalText(index, total);
                
            }
        }
        return false;
    }

   
}
