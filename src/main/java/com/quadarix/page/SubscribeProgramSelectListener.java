/*
 * When the poster wall confirms a selection, takes the selected program and passes it with the tag
 * id to AccountHttpHelper.deleteCollect. If the program has a title, it also reports the detail
 * view and opens page 4 with the program's sid as cover and its title.
 */
package com.quadarix.page;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.AccountHttpHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

class SubscribeProgramSelectListener
implements RefreshCallback
{
    final SubscribePage page;

    SubscribeProgramSelectListener(SubscribePage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onRefresh()
    {
        if (page.posterList != null )
        {
            ProgramItem selectedItem = page.posterList.getSelectProgramItem();
            if (selectedItem != null )
            {
                AccountHttpHelper.getInstance().deleteCollect(page.tagId, selectedItem);
                PageInfo playParams = new PageInfo();
                playParams.cover = selectedItem.sid;
                playParams.title = selectedItem.title;
                // Without a title nothing is reported and no page opens, though deleteCollect has
                // already run.
                if (selectedItem != null
                        && selectedItem.title != null)
                {
                    LogReporter.getInstance().reportDetail(2, page.tagId, playParams.title, playParams.cover);
                    NavController.pushPage(4, playParams);
                }
            }
        }
    }
}
