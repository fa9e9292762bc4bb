/*
 * End listener for ShortVideoBigItemView's focus-out scale animation: when that animation
 * finishes, it switches the item to its unfocused visuals unless the item was focused again while
 * it ran.
 */
package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

class ScaleDownAnimationListener
  implements Animation.AnimationListener
{
  final ShortVideoBigItemView owner;

  ScaleDownAnimationListener(ShortVideoBigItemView shortVideoBigItemView)
  {
    this.owner = shortVideoBigItemView;
  }

  @Override
  public void onAnimationEnd(Animation anim)
  {
    if (!this.owner.focused)
      ShortVideoBigItemView.setFocusVisualsOf(this.owner, false);
  }

  @Override
  public void onAnimationRepeat(Animation anim)
  {
  }

  @Override
  public void onAnimationStart(Animation anim)
  {
  }
}
