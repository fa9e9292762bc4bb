/*
 * A row with a left arrow, a stretching spacer and a right arrow, placed inside an AbsoluteLayout.
 * For modes 0 to 3, setMode takes the width and x position from ButtonBoundsTable.buttonBounds,
 * shows one or both arrows, and fades the view in with one reused AlphaAnimation. The view must
 * already carry AbsoluteLayout.LayoutParams, because setMode casts its layout params to that type.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralavan.moa.R;

public class NavArrowView extends LinearLayout {
	private ImageView leftArrow;
	private ImageView rightArrow;
	private Animation fadeAnimation;

	public NavArrowView(Context context) {
		super(context);
		init();
	}

	private void init() {
		Context context = this.getContext();

		leftArrow = new ImageView(context);
		leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		leftArrow.setImageResource(R.drawable.live_nav_left);

		rightArrow = new ImageView(context);
		rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		rightArrow.setImageResource(R.drawable.live_nav_right);

		// Layout views
		LayoutParams leftArrowLP = new LayoutParams(ButtonBoundsTable.bottomMargin, ButtonBoundsTable.rowSpacing);
		this.addView(leftArrow, leftArrowLP);
		View space = new View(context);
		// Weight 1 with FILL_PARENT lets the spacer take all the width between the arrows, pushing
		// each arrow to its end of the row.
		LayoutParams spaceLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1F);
		this.addView(space, spaceLP);
		LayoutParams rightArrowLP = new LayoutParams(ButtonBoundsTable.bottomMargin, ButtonBoundsTable.rowSpacing);
		this.addView(rightArrow, rightArrowLP);
		// Setup Animation
		fadeAnimation = new AlphaAnimation(0F, 1F);
		fadeAnimation.setDuration(ScaledDimens.animDuration);
	}

	// Modes 0-3 set width, position and arrow visibility from the bounds table; mode 4 hides the view
	public void setMode(int mode) {
		// Mode 0 shows only the right arrow, mode 1 both, and modes 2 and 3 only the left, each
		// using its own bounds row for width and x.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		switch (mode) {
			case 0:
				lp.width = ButtonBoundsTable.buttonBounds[0][0];
				lp.x = ButtonBoundsTable.buttonBounds[0][1];
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
				this.setLayoutParams(lp);
				this.setVisibility(View.VISIBLE);
				break;
			case 1:
				lp.width = ButtonBoundsTable.buttonBounds[1][0];
				lp.x = ButtonBoundsTable.buttonBounds[1][1];
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
				this.setLayoutParams(lp);
				this.setVisibility(View.VISIBLE);
				break;
			case 2:
				lp.width = ButtonBoundsTable.buttonBounds[2][0];
				lp.x = ButtonBoundsTable.buttonBounds[2][1];
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
				this.setLayoutParams(lp);
				this.setVisibility(View.VISIBLE);
				break;
			case 3:
				lp.width = ButtonBoundsTable.buttonBounds[3][0];
				lp.x = ButtonBoundsTable.buttonBounds[3][1];
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
				this.setLayoutParams(lp);
				this.setVisibility(View.VISIBLE);
				break;
			case 4:
				this.setVisibility(View.INVISIBLE);
				break;
		}
		// Every mode except 4 replays the fade from alpha 0 to 1, including values outside 0 to 4
		// that change nothing else.
		if (mode != 4) {
			this.startAnimation(fadeAnimation);
		}
	}
}
