/*
 * Listener for the scale-up animator that ShortVideoBigItemView.setFocus(true) starts on the
 * poster frame: when it ends and the item is still focused, the full focus visuals are shown;
 * cancel, repeat and start are ignored.
 */
package com.quadarix.baseView.mycollect;

import com.nineoldandroids.animation.Animator;

class ScaleUpAnimatorListener
  implements Animator.AnimatorListener
{
  final ShortVideoBigItemView owner;

  ScaleUpAnimatorListener(ShortVideoBigItemView shortVideoBigItemView)
  {
    this.owner = shortVideoBigItemView;
  }

  @Override
  public void onAnimationCancel(Animator animator)
  {
  }

  @Override
  public void onAnimationEnd(Animator animator)
  {
    if (this.owner.focused)
      ShortVideoBigItemView.setFocusVisualsOf(this.owner, true);
  }

  @Override
  public void onAnimationRepeat(Animator animator)
  {
  }

  @Override
  public void onAnimationStart(Animator animator)
  {
  }
}
