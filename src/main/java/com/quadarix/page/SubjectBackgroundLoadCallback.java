/*
 * When the load reports done, ends the SubjectPage session through finishSession, as
 * ReloadActionListener does.
 */
package com.quadarix.page;

import com.quadarix.model.LoadCallback;

class SubjectBackgroundLoadCallback
implements LoadCallback
{
    final SubjectPage page;
    SubjectBackgroundLoadCallback(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onDone()
    {
        this.page.finishSession();
    }
}
