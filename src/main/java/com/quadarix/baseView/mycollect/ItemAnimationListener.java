/*
 * Animation listener for a MyCollectItemView: when an animation ends, it calls
 * applyFocusState(false) on that view, but only if the view's focused flag is false at that
 * moment.
 */
package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

class ItemAnimationListener
  implements Animation.AnimationListener
{
  final com.quadarix.baseView.mycollect.MyCollectItemView owner;

  ItemAnimationListener(com.quadarix.baseView.mycollect.MyCollectItemView myCollectItemView)
  {
    this.owner = myCollectItemView;
  }

  @Override
  public void onAnimationEnd(Animation anim)
  {
    if (!this.owner.focused)
      this.owner.applyFocusState(false);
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
