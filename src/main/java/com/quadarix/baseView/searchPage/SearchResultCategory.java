/*
 * Shows a vertical list of category labels with a moving focus frame and a background highlight,
 * and moves the frame between labels on D-pad up and down. currentPosition is the label under the
 * frame, and focusPosition is the label the background marks. setFocusPositon sets both, and
 * setFocus resets currentPosition to focusPosition when focus enters or leaves. Every move through
 * animateFocus or setCurrentPosition re-arms a delayed message 0 on SearchCategoryHandler, due 600
 * ms after the last move.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SearchResultCategory extends RelativeLayout {

	public SearchResultCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private ImageView focusImage;
	ImageView bgImage;
	/**
	 * This is a raw list of the label TextViews in child order. Its indexes are the positions that
	 * every other method reads and writes.
	 */
	ArrayList textViews = new ArrayList();
	int currentPosition = 0;
	private int previousPosition = 0;
	int focusPosition = 0;
	TitleSelectListener categoryChangeListener;
	Handler handler = new SearchCategoryHandler(this);

	private void initViews() {
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.search_result_category, this,
				true);
		focusImage = (ImageView) view.findViewById(R.id.search_result_list_category_focus);
		bgImage = (ImageView) view.findViewById(R.id.search_result_list_category_bg);
		for (int i = 0; i < view.getChildCount(); i++) {
			View childView = view.getChildAt(i + 1);
			if (childView instanceof TextView) {
				textViews.add((TextView) childView);
			}
		}
	}

	private void animateFocus() {
		// Removing the pending message before sending a new one means rapid key presses produce a
		// single message, 600 ms after the last move.
		handler.removeMessages(0);
		handler.sendMessageDelayed(handler.obtainMessage(0), 600);
		if (focusImage.getVisibility() != View.VISIBLE) {
			focusImage.setVisibility(View.VISIBLE);
		}
		float y = ViewHelper.getY((TextView) textViews.get(currentPosition));
		// The frame is placed 30 scaled units above the label's top and slides there over 100 ms.
		ViewPropertyAnimator.animate(focusImage).y(y - ViewScaler.scaleUniform(30)).setDuration(100)
				.setListener(new FocusBorderAnimatorListener(this));

	}

	public void setCurrentPosition(int position) {
		// Unlike animateFocus, this moves the frame instantly and also swaps the text colours of
		// the old and new labels.
		handler.removeMessages(0);
		((TextView) textViews.get(currentPosition)).setTextColor(getResources().getColor(R.color.search_text_30));
		((TextView) textViews.get(position)).setTextColor(getResources().getColor(R.color.color_poster_text_focused));

		float y = ViewHelper.getY((TextView) textViews.get(position));
		ViewHelper.setY(focusImage, y - ViewScaler.scaleUniform(30));
		focusImage.setVisibility(View.VISIBLE);

		currentPosition = position;
		handler.sendMessageDelayed(handler.obtainMessage(0), 600);
	}

	public void setCategoryText(int position, String text) {
		((TextView) textViews.get(position)).setText(text);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandled = true;
		// Up and down are consumed only while a neighbouring label exists. At the first or last
		// label, and for any other key, false is returned so the event can be handled elsewhere.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && currentPosition + 1 < textViews.size()) {
			previousPosition = currentPosition;
			currentPosition++;
			animateFocus();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && currentPosition - 1 >= 0) {
			previousPosition = currentPosition;
			currentPosition--;
			animateFocus();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			isHandled = false;
		} else
			isHandled = false;
		return isHandled;
	}

	public int getFocusPosition() {
		return focusPosition;
	}

	public void setCategoryChangeListener(TitleSelectListener listener) {
		categoryChangeListener = listener;
	}

	public void setFocus(boolean isFocus) {
		if (isFocus) {
			// Entering focus places the frame on focusPosition, not on the last browsed position.
			float y = ViewHelper.getY((TextView) textViews.get(focusPosition));
			ViewHelper.setY(focusImage, y - ViewScaler.scaleUniform(30));
			focusImage.setVisibility(View.VISIBLE);
			((TextView) textViews.get(focusPosition)).setTextColor(getResources().getColor(
					R.color.color_poster_text_focused));
		} else {
			handler.removeMessages(0);
			focusImage.setVisibility(View.INVISIBLE);
			((TextView) textViews.get(currentPosition)).setTextColor(getResources().getColor(R.color.search_text_30));
		}
		// In both cases browsing restarts from the background-marked label.
		currentPosition = focusPosition;
	}

	public void setFocusPositon(int focusPosition) {
		this.currentPosition = focusPosition;
		this.focusPosition = focusPosition;
		RelativeLayout.LayoutParams params = (LayoutParams) bgImage.getLayoutParams();
		// The background moves in 65-unit steps from a 2-unit offset; for example, position 2
		// gives a top margin of scaleUniform(132).
		params.topMargin = ViewScaler.scaleUniform(2 + currentPosition * 65);
		bgImage.setLayoutParams(params);
	}
}
