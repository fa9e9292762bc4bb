/*
 * Ends the SubjectPage's current session by calling finishSession whenever the callback fires.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.SimpleCallback;

class ReloadActionListener
implements SimpleCallback
{
    final SubjectPage page;

    ReloadActionListener(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onCallback()
    {
        this.page.finishSession();
    }
}
