/*
 * Forwards the end of an animator to the CollectPosterView's showShade. Cancel, repeat and start
 * events are ignored.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class ReshowAnimatorListener implements Animator.AnimatorListener {
   final CollectPosterView view;

   ReshowAnimatorListener(CollectPosterView posterView) {
      view = posterView;
   }

   @Override
   public void onAnimationCancel(Animator animation) {
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      // Only the end event reaches the poster, so showShade runs once per completed animation.
      view.showShade();
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }

   @Override
   public void onAnimationStart(Animator animation) {
   }
}
