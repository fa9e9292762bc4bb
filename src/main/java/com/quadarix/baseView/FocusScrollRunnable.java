/*
 * Runs the delayed click posted by selectByVoice: inside a HomeView it first finishes scrolling on
 * every page, and then it calls the owner's onItemClick.
 */
package com.quadarix.baseView;

import java.util.ArrayList;

class FocusScrollRunnable implements Runnable {
    final AbstractFocusLayout owner;

    FocusScrollRunnable(AbstractFocusLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //一切都停稳了再执行什么吧
        if(owner.getParent() instanceof HomeView){
            for (AbstractFocusLayout layout : (ArrayList<AbstractFocusLayout>)((HomeView)owner.getParent()).pages){
                layout.settleScroll();
            }
        }

        owner.onItemClick();
    }
}
