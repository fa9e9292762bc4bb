/*
 * Message view with an open or a closed text and one of three flower images chosen at random.
 * setType picks the state and the flower, and a center or back press calls the GardenCallback's
 * onClose.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavan.moa.R;

import java.util.Random;

public class KidsClockGardenView extends AbsoluteLayout {
	private ImageView flowerView;
	private ImageView thanksView;
	private TextView textView;
	private GardenCallback callback;
	
	public KidsClockGardenView(Context context) {
		super(context);
		initView();
	}
	
	public KidsClockGardenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public KidsClockGardenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// When a root is given, inflate attaches the layout to this view and returns this view, so
		// the background image is bound to the view itself.
		View bgView = inflater.inflate(R.layout.view_kids_clock_garden, this);
		textView = (TextView)findViewById(R.id.view_kids_clock_garden_text);
		flowerView = (ImageView)findViewById(R.id.view_kids_clock_garden_flower);
		thanksView = (ImageView)findViewById(R.id.view_kids_clock_garden_thanks);

		KidsImageBinder.bindImage(bgView, 95);
		KidsImageBinder.bindImage(thanksView, 96);
	}
	
	private void showOpenState(int flowerType) {
		textView.setText(getResources().getString(R.string.kids_garden_open));
		switch(flowerType) {
		case 1:
			KidsImageBinder.bindImage(flowerView, 92);
			break;
		case 2:
			KidsImageBinder.bindImage(flowerView, 93);
			break;
		case 3:
			KidsImageBinder.bindImage(flowerView, 94);
			break;
		default:
			break;
		}
	}
	
	private void showCloseState(int flowerType) {
		textView.setText(getResources().getString(R.string.kids_garden_close));
		switch(flowerType) {
		case 1:
			KidsImageBinder.bindImage(flowerView, 89);
			break;
		case 2:
			KidsImageBinder.bindImage(flowerView, 90);
			break;
		case 3:
			KidsImageBinder.bindImage(flowerView, 91);
			break;
		default:
			break;
		}	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		
		// Key-down events always return false, even after onClose; every other action, such as
		// key-up, returns true.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode()) {	
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_BACK:
				// With no callback set, center and back do nothing.
				if (callback != null) {
					callback.onClose();
				}
				break;
			}
		} else {
			result = true;
		}
		
		return result;
	}
	
	public void setCallBack(GardenCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 
	 * @param type 0 open  1 close
	 */
	public void setType(int type) {
		// nextInt(3)+1 yields 1, 2 or 3, matching the three flower cases.
		int flowerType = new Random().nextInt(3)+1;
		// A type other than 0 or 1 leaves the text and the flower unchanged.
		if (type == 0) {
			showOpenState(flowerType);
		} else if (1 == type) {
			showCloseState(flowerType);
		}
	}
}
