/*
 * When the earlier request completes, asks DataManager to load weibo data for the page's subject
 * code, reporting to the page's data listener.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.model.Callback;

class PlayRequestCallback
implements Callback
{
    final SubjectPage page;

    PlayRequestCallback(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onComplete()
    {
        DataManager.getInstance().loadWeibo(page.subjectData.code, page.dataListener);
    }
}
