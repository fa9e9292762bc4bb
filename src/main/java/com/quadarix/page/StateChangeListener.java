/*
 * Releases the SubjectPage's player whenever an index is selected, whatever that index is.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;

class StateChangeListener
implements IndexListener
{
    final SubjectPage page;

    StateChangeListener(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onIndexSelected(int index)
    {
        this.page.releasePlayer();
    }
}
