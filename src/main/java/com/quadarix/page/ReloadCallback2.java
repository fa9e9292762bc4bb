package com.quadarix.page;

import com.quadarix.model.LoadCallback;

class ReloadCallback2
implements LoadCallback
{
    final SubjectPage page;
    ReloadCallback2(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onDone()
    {
        this.page.finishSession();
    }
}
