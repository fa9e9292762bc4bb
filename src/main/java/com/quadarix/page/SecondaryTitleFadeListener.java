/*
 * Animation listener: at the start it dims the delete text to partial opacity (alpha 0xb2); at the
 * end it brightens the edit text to full opacity, but only if the edit button still has focus.
 * Cancel and repeat do nothing.
 */
package com.quadarix.page;

import com.nineoldandroids.animation.Animator;

class SecondaryTitleFadeListener implements Animator.AnimatorListener{
	final HistoryPage page;
    SecondaryTitleFadeListener(HistoryPage page){
        this.page = page;
    }
    @Override
    public void onAnimationStart(Animator animator) {
        page.deleteText.setTextColor(0xb2efefef);
        
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(page.isEditFocus){
            page.editText.setTextColor(0xffefefef);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        
    }

}
