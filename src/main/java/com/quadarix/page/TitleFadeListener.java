/*
 * Animation listener: at the start it dims the edit text to partial opacity (alpha 0xb2); at the
 * end it makes the delete text fully opaque. SecondaryTitleFadeListener uses the opposite pairing.
 * Cancel and repeat do nothing.
 */
package com.quadarix.page;

import com.nineoldandroids.animation.Animator;

class TitleFadeListener implements Animator.AnimatorListener{
	final HistoryPage page;
    TitleFadeListener(HistoryPage page){
        this.page = page;
    }
    @Override
    public void onAnimationStart(Animator animator) {
        page.editText.setTextColor(0xb2efefef);
        
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        page.deleteText.setTextColor(0xffefefef);
        
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        
    }

}
