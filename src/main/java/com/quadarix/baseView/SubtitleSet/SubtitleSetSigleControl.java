/*
 * A single subtitle-style row that shows a title, an icon and up/down arrows, and turns D-pad up
 * and down presses into new values sent to a SubtitleValueListener. setTitleListener sets the
 * listener, setBounds supplies the limits for the range mode, and setOption picks the mode and
 * current value before keys arrive. Modes 0 and 2 step through three preset entries and mode 3
 * through two, while mode 1 moves a pixel value between bounds and jumps over a middle gap. Every
 * key-down steps the value and notifies the listener; every key-up restores the arrow image and
 * recomputes which arrows are visible.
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

import com.dralavan.moa.R;

import java.util.ArrayList;

public class SubtitleSetSigleControl extends AbsoluteLayout {
	
	//方向键按下和抬起的focus索引，-1时无效，0时第一启用箭头，1时同时启用两个箭头，2时第二个启用箭头
	private int focusIndex = -1;
	private ImageView upArrow;
	private TextView titleText;
	private ImageView downArrow;
	private ImageView iconImage;
	
	//值改变时的回调
	private SubtitleValueListener listener;
	//模式，0大小 1位置 2颜色 3粗细，用来决定值改变时的回调和箭头状态
	private int mode;
	//单步步长
	private int stepSize;
	//最上限
	private int minBound;
	//上下两区之间的跳跃边界
	private int snapLow;
	/**
	 * Upper end of the gap; a step that would land strictly between snapLow and snapHigh is
	 * replaced by the end on the side it came from.
	 */
	private int snapHigh;
	//最下限 
	private int maxBound;
	//当前值
	private int currentValue;
	//字体预设大小集合
	private ArrayList sizeValues;
	//字体预设颜色集合
	private ArrayList colorValues;
	//字体预设粗细集合
	private ArrayList thicknessValues;
	
	public SubtitleSetSigleControl(Context context) {
		super(context);
		initViews();
	}

	public SubtitleSetSigleControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SubtitleSetSigleControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	//分离初始化方法
	private void initViews() {
		// Inflates the row layout into this view itself, so the findViewById lookups below search
		// the inflated children.
		LayoutInflater.from(getContext()).inflate(R.layout.view_set_subtitle, this);
		upArrow = (ImageView)findViewById(R.id.subtitle_control_up);
		titleText = (TextView)findViewById(R.id.subtitle_control_text);
		downArrow = (ImageView)findViewById(R.id.subtitle_control_down);
		iconImage = (ImageView)findViewById(R.id.subtitle_control_image);
		iconImage.setImageResource(R.drawable.subtitle_control_n);
		initValues();
	}
	
	//初始化字幕样式的预置集合
	private void initValues() {
		//字体大小集合
		sizeValues = new ArrayList();
		// List order sets the arrow direction: up lowers the index and down raises it, so up moves
		// from 38 toward 26.
		sizeValues.add(26);
		sizeValues.add(32);
		sizeValues.add(38);
		//字体颜色集合，在这里指定顺序
		colorValues = new ArrayList();
		colorValues.add(getResources().getColor(R.color.subtitle_contorl_example_grey));
		colorValues.add(getResources().getColor(R.color.subtitle_contorl_example_gold));
		colorValues.add(getResources().getColor(R.color.subtitle_contorl_text_f));
		//字体粗细集合
		thicknessValues = new ArrayList();
		// Thickness 0 and 1 match the normal and bold typefaces chosen by SubtitleStyleApplier.
		thicknessValues.add(0);
		thicknessValues.add(1);
	}
	
	//连续值的箭头状态，参数为当前值，位置时使用
	private void setRangeArrows(int value) {
		// The upper limit is checked first, so a value at or past maxBound only hides the down
		// arrow and leaves the up arrow as it was; a value strictly between the bounds shows both.
		if (value >= maxBound) {
			downArrow.setVisibility(View.INVISIBLE);
		} else if (value <= minBound) {
			upArrow.setVisibility(View.INVISIBLE);
		} else {
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.VISIBLE);
		}
	}

	//二态即只有上下两个值的情况，比如选择粗细时
	private void setTwoStateArrows(int state) {
		// state is the preset index: 0 hides up and shows down, 1 does the reverse, and any other
		// index, such as -1, changes nothing.
		switch (state) {
		case 0:
			downArrow.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.INVISIBLE);
			break;
		case 1:
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	//三态，比如选择颜色和大小时，两头均有限制
	private void setThreeStateArrows(int state) {
		// The ends only hide one arrow; case 1 shows both again, which is how an arrow hidden at
		// an end returns after stepping back to the middle.
		switch (state) {
		case 0:
			upArrow.setVisibility(View.INVISIBLE);
			break;
		case 1:
			if (downArrow.getVisibility() == View.INVISIBLE) {
				downArrow.setVisibility(View.VISIBLE);
			}
			if (upArrow.getVisibility() == View.INVISIBLE) {
				upArrow.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			downArrow.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	//回调抽离。按类型调用listener，将对应类型预设集合中idx处的值传进去
	private void notifyListener(int mode, int idx) {
		// For modes 0, 2 and 3 idx is a preset index and must be inside that list for get to
		// succeed; mode 1 ignores idx and sends the stored currentValue.
		switch (mode) {
		//大小
		case 0:
			if (listener != null) {
				listener.onValueChanged(mode, (int)sizeValues.get(idx));
			}
			break;
		//位置 响应上下键直接传当前值
		case 1:
			if (listener != null) {
				listener.onValueChanged(mode, currentValue);
			}
			break;
		//颜色
		case 2:
			if (listener != null) {
				listener.onValueChanged(mode, (int)colorValues.get(idx));
			}
			break;
		//粗细
		case 3:
			if (listener != null) {
				listener.onValueChanged(mode, (int)thicknessValues.get(idx));
			}
			break;
		default:
			break;
		}
	}
	
	//处理三态键
	private boolean handleListKey(KeyEvent event) {
		// Returns true only for up and down, but dispatchKeyEvent discards this result.
		boolean res = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				upArrow.setBackgroundResource(R.drawable.subtitle_control_up_f);
				// Up lowers the index and stops at 0; at that end it still notifies the same value
				// again.
				if (focusIndex == 1)
					focusIndex = 0;
				else if (focusIndex == 2)
					focusIndex = 1;
				setEvent(focusIndex);
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				// Arrow visibility is only recomputed on key-up, after the value was already sent
				// on key-down.
				upArrow.setBackgroundResource(R.drawable.subtitle_control_up_n);
				setFocus(focusIndex);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				downArrow.setBackgroundResource(R.drawable.subtitle_control_down_f);
				// Example: at index 1 (size 32) a down press makes it 2, setEvent passes 2 and the
				// listener receives 38; at 2 it stays 2.
				if (focusIndex == 0)
					focusIndex = 1;
				else if (focusIndex == 1)
					focusIndex = 2;
				setEvent(focusIndex);
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				downArrow.setBackgroundResource(R.drawable.subtitle_control_down_n);
				setFocus(focusIndex);
			}
			break;
		default:
			res = false;
			break;
		}
		return res;
	}

	//处理二态键
	private boolean handleOptionKey(KeyEvent event) {
		boolean res = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				upArrow.setBackgroundResource(R.drawable.subtitle_control_up_f);
				// Two states: up moves from 1 to 0, and any other index is left unchanged.
				if (focusIndex == 1)
					focusIndex = 0;
				setEvent(focusIndex);
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				upArrow.setBackgroundResource(R.drawable.subtitle_control_up_n);
				setFocus(focusIndex);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				downArrow.setBackgroundResource(R.drawable.subtitle_control_down_f);
				if (focusIndex == 0)
					focusIndex = 1;
				setEvent(focusIndex);
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				downArrow.setBackgroundResource(R.drawable.subtitle_control_down_n);
				setFocus(focusIndex);
			}
			break;
		default:
			res = false;
			break;
		}
		return res;
	}

	//处理连续键
	private boolean handleRangeKey(KeyEvent event) {
		boolean res = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				upArrow.setBackgroundResource(R.drawable.subtitle_control_up_f);
				// Up lowers currentValue, checked in order: clamp at minBound, jump from snapHigh
				// across the gap to snapLow, snap a step ending inside the gap to snapHigh, else
				// step. With step 40, minBound 10, snapLow 251 and snapHigh 435: 470 gives 430,
				// inside the gap, so 435; the next press jumps to 251; from 40 the result 0 clamps
				// to 10.
				if ((currentValue - stepSize) <= minBound) {
					currentValue = minBound;
				} else if (currentValue == snapHigh) {
					currentValue = snapLow;
				} else if ((currentValue - stepSize < snapHigh) && (currentValue - stepSize > snapLow)) {
					currentValue = snapHigh;
				} else {
					currentValue = currentValue - stepSize;
				}
				setEvent(currentValue);
			} else if(event.getAction() == KeyEvent.ACTION_UP) {
				upArrow.setBackgroundResource(R.drawable.subtitle_control_up_n);
				setFocus(currentValue);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				downArrow.setBackgroundResource(R.drawable.subtitle_control_down_f);
				// Mirror of the up case: clamp at maxBound, jump from snapLow to snapHigh, snap a
				// landing inside the gap back to snapLow. With the same numbers, 230 plus 40 is
				// 270, inside the gap, so it becomes 251 and the next press gives 435.
				if ((currentValue + stepSize) >= maxBound) {
					currentValue = maxBound;
				} else if (currentValue == snapLow) {
					currentValue = snapHigh;
				} else if ((currentValue + stepSize > snapLow) && (currentValue + stepSize < snapHigh)) {
					currentValue = snapLow;
				} else {
					currentValue = currentValue + stepSize;
				}
				setEvent(currentValue);
			}  else if(event.getAction() == KeyEvent.ACTION_UP) {
				downArrow.setBackgroundResource(R.drawable.subtitle_control_down_n);
				setFocus(currentValue);
			}
			break;
		default:
			res = false;
			break;
		}
		return res;
	}

	private void setEvent(int index) {
		// In list and two-state modes index is focusIndex; mode 1 sends currentValue whatever is
		// passed.
		if (mode == 0 || 2 == mode) {
			notifyListener(mode, index);
		} else if (1 == mode) {
			notifyListener(mode, currentValue);
		} else if (3 == mode) {
			notifyListener(mode, index);
		}
	}
	
	private void setFocus(int index) {
		// Picks the arrow rules for the current mode; modes outside 0 to 3 change nothing.
		if (mode == 0 || 2 == mode) {
			setThreeStateArrows(index);
		} else if (1 == mode) {
			setRangeArrows(currentValue);
		} else if (3 == mode) {
			setTwoStateArrows(index);
		}
	}
	
	//重置控制器为未选中状态
	public void reset() {
		// Hides both arrows and shows the unselected text color and icon; setOption makes the
		// arrows visible again.
		upArrow.setVisibility(View.INVISIBLE);
		downArrow.setVisibility(View.INVISIBLE);
		titleText.setTextColor(getResources().getColor(R.color.subtitle_contorl_text_n));
		iconImage.setImageResource(R.drawable.subtitle_control_n);
	}
	
	/**
	 * 初始化箭头状态
	 * 将当前value传入，在集合中比对index来确定箭头状态
	 * @param mode 该控制器的模式，0大小 1位置 2颜色 3粗细
	 * 
	 * @param value 位置控制器中为当前值
	 * */
	public void setOption(int mode, int value) {
		// mode is stored first because setFocus below chooses its arrow rules from it.
		this.mode = mode;
		// Both arrows are shown first because the state methods only hide the arrow at an end.
		if (upArrow.getVisibility() == View.INVISIBLE) {
			upArrow.setVisibility(View.VISIBLE);
		}
		if (downArrow.getVisibility() == View.INVISIBLE) {
			downArrow.setVisibility(View.VISIBLE);
		}
		upArrow.setBackgroundResource(R.drawable.subtitle_control_up_n);
		downArrow.setBackgroundResource(R.drawable.subtitle_control_down_n);
		titleText.setTextColor(getResources().getColor(R.color.subtitle_contorl_text_f));
		iconImage.setImageResource(R.drawable.subtitle_control_f);
		if (mode == 2) {
			// value is expected to equal a preset entry; otherwise indexOf returns -1 and the
			// arrows stay as set above.
			focusIndex = colorValues.indexOf(value);
			setFocus(focusIndex);
		} else if (mode == 1) {
			//位置的值直接由value指定
			currentValue = value;
			// setBounds must have run first, because setRangeArrows compares currentValue with
			// minBound and maxBound.
			setFocus(currentValue);
		} else if (mode == 0){
			focusIndex = sizeValues.indexOf(value);
			setFocus(focusIndex);
		}  else if (mode == 3){
			focusIndex = thicknessValues.indexOf(value);
			setFocus(focusIndex);
		}
	}
	
	/**
	 * 
	 * @param stepSize 步长，为行高
	 * @param minBound 上边界
	 * @param snapLow 上半区下边界
	 * @param snapHigh 下半区上边界
	 * @param maxBound 下边界
	 * */
	public void setBounds(int stepSize, int minBound, int snapLow, int snapHigh, int maxBound) {
		// Only the range mode (1) reads these values; they are stored without checks.
		this.stepSize = stepSize;
		this.minBound = minBound;
		this.snapLow = snapLow;
		this.snapHigh = snapHigh;
		this.maxBound = maxBound;
	}
	
	public void setTitleListener(String title,SubtitleValueListener listener) {
		this.listener = listener;
		// A null or empty title keeps the layout's own text and color.
		if (title != null && !"".equals(title)) {
			titleText.setText(title);
			titleText.setTextColor(getResources().getColor(R.color.subtitle_contorl_text_n));
		}
		// Starts at the middle index; setOption replaces it for modes 0, 2 and 3.
		focusIndex = 1;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Hands the event to the handler for the mode and returns false even when it was handled,
		// so SubtitleSetView's up/down branch also returns false.
		if (mode == 2 || mode == 0) {
			handleListKey(event);
		} else if (mode == 1) {
			handleRangeKey(event);
		} else if (mode == 3) {
			handleOptionKey(event);
		}
		return false;
	}
	
}
