/*
 * Builds and answers the menu entries of the history page. onData(Map) adds labelled entries whose
 * ListenerData codes depend on the tab and editMode, and onData(boolean, Object) switches on those
 * same codes to enter edit mode, with code 1 also marking delete-all. Nothing is offered for the
 * message center, for a visible empty message, or for a collection with collectType 0.
 */
package com.quadarix.page;

import android.view.View;

import java.util.Map;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.VoiceExecHelper;

class TabMenuBuilder implements DataCallback {
    final HistoryPage page;

    TabMenuBuilder(HistoryPage page) {
        this.page = page;
    }

    /**
     * Plain-object data is ignored; only the map and code overloads act.
     */
    @Override
    public void onData(Object object) {

    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onData(Map map) {
        if (page.tabType.equals("history")) {
            // 历史记录
            if (page.inHistoryTab == false || page.emptyText.getVisibility() == View.VISIBLE) {
                return;
            }
            // editMode 1 offers one entry with code 0; editMode 2 offers two, codes 2 and 1; any
            // other value adds nothing.
            if (1 == page.editMode) {
                map.put("编辑历史", new ListenerData(this, 0));
            } else if (2 == page.editMode) {
                map.put("완료", new ListenerData(this, 2));
                map.put("전체삭제", new ListenerData(this, 1));
            }
        } else {
            if (page.tabType.equals("msgcenter")) {
                return;
            }
            // 收藏
            if (page.collectType == 0 || page.emptyText.getVisibility() == View.VISIBLE) {
                return;
            }
            // Collections offer code 0 in mode 1 and only code 2 in mode 2, with no delete-all.
            if (1 == page.editMode) {
                map.put("编辑收藏", new ListenerData(this, 0));
            } else if (2 == page.editMode) {
                map.put("완료", new ListenerData(this, 2));
            }
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onData(boolean load, Object object) {
        if (page.tabType.equals("history")) {
            // 历史记录
            if (page.inHistoryTab == false || page.emptyText.getVisibility() == View.VISIBLE) {
                return;
            }
            if (object != null) {
                // Expects the Integer code set in onData(Map).
                switch ((Integer) object) {
                    // 0=开启编辑状态
                    case 0:
                        // 2=完成
                    case 2:
                        // Codes 0 and 2 act the same: edit mode on, deleteSelected false, button
                        // state 2.
                        page.deleteSelected = false;
                        page.setEditMode(true);
                        page.animateEditButton(2);
                        break;
                    // 1=全部删除
                    case 1:
                        // Code 1 turns on edit mode with deleteSelected true and button state 1.
                        page.deleteSelected = true;
                        page.setEditMode(true);
                        page.animateEditButton(1);
                        break;
                }
                // Runs after any non-null code, even one the switch does not match.
                VoiceExecHelper.getInstance().scheduleEnterKey();
            }
        } else {
            if (page.tabType.equals("msgcenter")) {
                return;
            }
            // 收藏
            if (page.collectType == 0 || page.emptyText.getVisibility() == View.VISIBLE) {
                return;
            }
            if (object != null) {
                // Code 1 is not handled for collections, matching the entries offered there.
                switch ((Integer) object) {
                    // 0=开启编辑状态
                    case 0:
                        // 2=完成
                    case 2:
                        page.deleteSelected = false;
                        page.setEditMode(true);
                        page.animateEditButton(2);
                        break;
                }
                VoiceExecHelper.getInstance().scheduleEnterKey();
            }
        }
    }
}
