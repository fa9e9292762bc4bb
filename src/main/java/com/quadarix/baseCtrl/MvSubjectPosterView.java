/*
 * Fixed-size poster tile that shows a program's image and title and enlarges on focus. initViews
 * inflates the layout and finds the image, two title views and a scale frame, and bind or bindData
 * then fills them from a ProgramItem. setFocusState animates the frame's scale and switches which
 * title is visible.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class MvSubjectPosterView extends AbsoluteLayout implements
		PosterItem {

	private ImageLoadView poster;
	private ScrollingTextView unfocusTitle;
	private ScrollingTextView focusTitle;
	private AbsoluteLayout posterScaleFrame;

	public MvSubjectPosterView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_mv_subject_poster, this, true);
		
		poster = (ImageLoadView) view
				.findViewById(R.id.mv_special_img);
		
		unfocusTitle = (ScrollingTextView) view
				.findViewById(R.id.mv_special_title_unfocus);
		focusTitle = (ScrollingTextView) view
				.findViewById(R.id.mv_special_title_focus);
		
		posterScaleFrame = (AbsoluteLayout) view.findViewById(R.id.mv_special_poster_scale_frame);
	}
	
	public void bindData(ProgramItem data) {
		// A null item clears the image and both titles instead of failing.
		if(data == null) {
			poster.setSrc(null);			
			unfocusTitle.setText("");
			focusTitle.setText("");
			return;
		}
		
		bindPoster(data.imageUrl, 
				data.title, 
			data.subtitle);
	}

	@Override
	public void bind(Object data) {
		// The cast throws ClassCastException when data is not a ProgramItem. A null value passes
		// through to the clearing branch.
		bindData((ProgramItem) data);
	}

	public void bindPoster(String posterUrl, String buttomTitle,
			String mark) {
        int resId = CommonUtil.getDefaultBgIconResId();
        // When getDefaultBgIconResId returns -1, the URL goes to setSrc alone. Any other id is
        // passed to loadImage together with the URL.
        if(resId != -1) {
            poster.loadImage(posterUrl, resId);
        }else {
            poster.setSrc(posterUrl);
        }
		// Both title views carry the same text, so switching visibility on focus needs no
		// re-binding.
		unfocusTitle.setText(buttomTitle);
		focusTitle.setText(buttomTitle);
	}

	protected void setFocusState(boolean focus) {
		if (focus) {
			ViewPropertyAnimator.animate(posterScaleFrame).scaleX(1.08f)
					.scaleY(1.08f).setDuration(100)
					.setInterpolator(new AccelerateDecelerateInterpolator());
			
			unfocusTitle.setVisibility(GONE);
			focusTitle.setVisibility(VISIBLE);
		} else {			
			ViewPropertyAnimator.animate(posterScaleFrame).scaleX(1.0f).scaleY(1.0f).
				setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());
			
			unfocusTitle.setVisibility(VISIBLE);
			focusTitle.setVisibility(GONE);
		}
	}

	@Override
	public void clearFocus() {
		// When this view or a child holds focus, the framework clears it. Otherwise only the
		// visual focus state is reset.
		if (hasFocus()) {
			super.clearFocus();
		} else {
			setFocusState(false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size from ViewScaler.scaleUniform applied to 380 and 215 replaces whatever the
		// superclass measured, so layout params do not change this tile's size.
		setMeasuredDimension(ViewScaler.scaleUniform(380),
				ViewScaler.scaleUniform(215));
	}

	@Override
	public void setFocus(boolean focus) {
		setFocusState(focus);
	}
}
