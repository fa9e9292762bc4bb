/*
 * A subtitle time-offset row: D-pad left and right change an offset in half-second steps between
 * -20 and 20 seconds, refreshing a label and the arrow images, and Back hands the offset to a
 * SubtitleTimeListener. setDate seeds the offset and resets the arrow images; setCallBack sets the
 * receiver.
 */
package com.quadarix.baseView.SubtitleSet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

public class SubtitleSetSingeTime extends AbsoluteLayout {
	
	//偏移量.单位为秒
	private float offsetSeconds = 0;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private TextView valueText;
	private ImageView iconImage;
	
	//返回键时回传偏移量的回调
	private SubtitleTimeListener callback;
	
	public SubtitleSetSingeTime(Context context) {
		super(context);
		initViews();
	}

	public SubtitleSetSingeTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SubtitleSetSingeTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_set_subtitle_time, this);
		leftArrow = (ImageView)findViewById(R.id.subtitle_time_left);
		rightArrow = (ImageView)findViewById(R.id.subtitle_time_right);
		valueText = (TextView)findViewById(R.id.subtitle_time_text);
		iconImage = (ImageView)findViewById(R.id.subtitle_time_image);
	}
	
	private void updateValueText(float data) {
		// Non-negative values are labelled as a delay and negative ones as an advance with the
		// sign dropped. At 20 or -20 the arrow on that side is hidden and the number is cast to
		// int, so it prints 20 rather than 20.0; 0 prints as the float text 0.0.
		if (data >= 0) {
			if (data == 20) {
				rightArrow.setVisibility(View.INVISIBLE);
			} else {
				// Away from the ends both arrows are shown, bringing back one hidden at a limit.
				if (leftArrow.getVisibility() == View.INVISIBLE) {
					leftArrow.setVisibility(View.VISIBLE);
				}
				if (rightArrow.getVisibility() == View.INVISIBLE) {
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
			if (data == 0) {
				valueText.setText(data + "S");
			} else if (data == 20) {
				valueText.setText("延迟 " + (int)data + "S");
			} else {
				valueText.setText("延迟 " + data + "S");
			}
		} else {
			if (data == -20) {
				leftArrow.setVisibility(View.INVISIBLE);
			} else {
				if (leftArrow.getVisibility() == View.INVISIBLE) {
					leftArrow.setVisibility(View.VISIBLE);
				}
				if (rightArrow.getVisibility() == View.INVISIBLE) {
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
			if (data == -20) {
				valueText.setText("提前 " + (-(int)data) + "S");
			} else {
				valueText.setText("提前 " + (-data) + "S");
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				leftArrow.setImageResource(R.drawable.subtitle_time_left_f);
				// Clamps at -20: from -19.5 a press gives -20, and further presses keep it there
				// while still refreshing the label.
				if (offsetSeconds <= -20) {
					offsetSeconds = -20;
				} else {
					// The cast is needed because 0.5 is a double literal, which makes the
					// difference a double.
					offsetSeconds = (float) (offsetSeconds - 0.5);
				}
				updateValueText(offsetSeconds);
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				leftArrow.setImageResource(R.drawable.subtitle_time_left_n);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				rightArrow.setImageResource(R.drawable.subtitle_time_right_f);
				if (offsetSeconds >= 20) {
					offsetSeconds = 20;
				} else {
					offsetSeconds = (float) (offsetSeconds + 0.5);
				}
				updateValueText(offsetSeconds);
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				rightArrow.setImageResource(R.drawable.subtitle_time_right_n);
			}
			break;
		// Back reports the current offset and the method returns true, consuming the event; keys
		// not listed return false.
		case KeyEvent.KEYCODE_BACK:
			if (null != callback)
				callback.onOffsetChanged(offsetSeconds);
			break;
		default:
			res = false;
			break;
		}
		return res;
	}
	
	public void setCallBack(SubtitleTimeListener listener) {
		callback = listener;
	}

	/**
	 * Resets both arrows to their normal images and marks the icon as focused before showing the
	 * given offset, which is displayed as passed without a bounds check.
	 */
	public void setDate(float curOffSeconds) {
		LogReporter.logDebug("subtitleView", "---setData---time:"+curOffSeconds);
		leftArrow.setImageResource(R.drawable.subtitle_time_left_n);
		rightArrow.setImageResource(R.drawable.subtitle_time_right_n);
		iconImage.setImageResource(R.drawable.subtitle_control_f);
		offsetSeconds = curOffSeconds;
		updateValueText(offsetSeconds);
	}
}
