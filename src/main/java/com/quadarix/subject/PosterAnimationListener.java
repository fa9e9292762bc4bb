/*
 * Follows a poster's scale-up, as the focus-in listener that RankSubjectPosterView creates. At
 * start it hides the cover, both title covers and the extra text. At end it lays the title out in
 * its focused style. It reads and writes the poster's package-visible views directly.
 */
package com.quadarix.subject;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.MenuDimens;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class PosterAnimationListener implements Animator.AnimatorListener {
	final RankSubjectPosterView owner;

	PosterAnimationListener(RankSubjectPosterView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.coverView.setVisibility(View.INVISIBLE);
		owner.focusTextCover.setVisibility(View.INVISIBLE);
		owner.normalTextCover.setVisibility(View.INVISIBLE);
		owner.extraText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The poster may lose focus while the scale runs. Then focused is false here, both
		// ternaries pick 1.0 and the poster shrinks back, and the title layout is left as it is.
		if (!owner.focused) {
			ViewPropertyAnimator
					.animate(owner.scaleView)
					.scaleX(owner.focused ? MenuDimens.menuRatioX : 1.0f)
					.scaleY(owner.focused ? MenuDimens.menuRatioY : 1.0f)
					.start();
			return;
		}

		owner.titleView.setTextColor(0xFFCCCCCC);
		owner.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MenuDimens.menuTextSizeAlt);
		owner.focusTextCover.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) owner.titleView
				.getLayoutParams();
		lp.width = MenuDimens.menuRowHeight;
		lp.x = MenuDimens.menuZero;

		// 判断话题主题内容显示动画效果
		if (TextUtils.isEmpty(owner.extraText.getText())) {
			// With no extra text the title's y becomes menuPanelWidth; otherwise it becomes
			// menuTitleYWithExtra, making room for the visible extra line.
			owner.extraText.setVisibility(View.INVISIBLE);
			lp.y = MenuDimens.menuPanelWidth;
		} else {
			owner.extraText.setVisibility(View.VISIBLE);
			lp.y = MenuDimens.menuTitleYWithExtra;
		}
		owner.titleView.setLayoutParams(lp);
		owner.titleView.setFocus(owner.focused);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
