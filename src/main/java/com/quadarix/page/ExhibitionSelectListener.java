/*
 * Forwards index changes from the weibo list to the SubjectPage behind its setup listener, which
 * plays the item at that index.
 */
package com.quadarix.page;

import com.quadarix.baseView.weibo.OnWeiboIndexListener;

class ExhibitionSelectListener
implements OnWeiboIndexListener
{
    final ExhibitionSetupListener owner;

    ExhibitionSelectListener(ExhibitionSetupListener setupListener)
    {
        this.owner = setupListener;
    }

    @Override
    public void onIndexChanged(int index)
    {
        this.owner.page.playAt(index);
    }
}
