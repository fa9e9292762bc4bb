/*
 * Receives the program-list load result for SubscribePage. It always hides the loading bar. On
 * state 2 it moves focus to the poster wall (focus area 1) and redraws the page; other states are
 * only logged.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.IntCallback;

class SubscribeLoadCallback
implements IntCallback
{
    final SubscribePage page;

    SubscribeLoadCallback(SubscribePage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onResult(int state)
    {
        this.page.loadingBar.setVisibility(View.GONE);
        if (state == 2)
        {
            this.page.posterList.setFocus(true);
            this.page.focusArea = 1;
            this.page.updateTagView(false);
            this.page.refreshPage();
        }
        else
        {
            LogReporter.logDebug("test", "programList: data error ");
        }

    }
}
