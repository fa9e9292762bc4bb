/*
 * A subtitle style panel holding four SubtitleSetSigleControl rows (size, vertical position,
 * color, thickness) and a sample text line. setData stores a PlayStats object, focuses the size
 * row and applies the stored style to the sample. Left and right move focus between rows, and up
 * and down go to the focused row, whose changes reach SubtitleStyleApplier, which writes them into
 * that same PlayStats and the sample. Back passes the PlayStats to the SubtitleStyleListener.
 */
package com.quadarix.baseView.SubtitleSet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PlayStats;
import com.dralavan.moa.R;

public class SubtitleSetView extends AbsoluteLayout {
	//焦点位置索引，0为大小，1为上下位置，2为颜色，3为粗细
	private int focusIndex = -1;
	private SubtitleSetSigleControl sizeControl;
	private SubtitleSetSigleControl positionControl;
	private SubtitleSetSigleControl colorControl;
	private SubtitleSetSigleControl thicknessControl;
	//示例字幕
	TextView exampleText;
	//控制器显示标题组，注入控制器时使用
	private String[] titles = {"字体大小","字体位置","字体颜色","字体粗细"};
	//Playstats对象，用于保存样式
	PlayStats style;
	//监听回调
	private SubtitleStyleListener callBack;
	//上下位置利用示例文字的顶部point做了边界限制，这几个值记录了上下区间的边界
	private int topPartTop;
	private int topPartBottom;
	private int bottomPartTop;
	private int bottomPartBottom;
	//界面高度，默认720
	private int viewHeight = 720;


	
	public SubtitleSetView(Context context) {
		super(context);
		initViews();
	}

	public SubtitleSetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SubtitleSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	//按焦点索引获取对应控制器
	private SubtitleSetSigleControl getControl(int index) {
		SubtitleSetSigleControl res = null;
		switch (index) {
		case 0:
			res = sizeControl;
			break;
		case 1:
			res = positionControl;
			break;
		case 2:
			res = colorControl;
			break;
		case 3:
			// Case 3 falls into default, which only breaks, so the thickness control is still
			// returned.
			res = thicknessControl;
			
		default:
			break;
		}
		
		return res;
	}
	
	private void initViews() {
		//加载布局并初始化四个控制器
		LayoutInflater.from(getContext()).inflate(R.layout.view_subtitle_view, this);
		sizeControl = (SubtitleSetSigleControl)findViewById(R.id.subtitle_view_control_size);
		positionControl = (SubtitleSetSigleControl)findViewById(R.id.subtitle_view_control_position);
		colorControl = (SubtitleSetSigleControl)findViewById(R.id.subtitle_view_control_color);
		thicknessControl = (SubtitleSetSigleControl)findViewById(R.id.subtitle_view_control_thickness);
		exampleText = (TextView)findViewById(R.id.sutitle_view_example_text);
		// All four rows share the one valueListener; its field initializer runs before this
		// constructor body, so it is not null here.
		sizeControl.setTitleListener(titles[0], valueListener);
		positionControl.setTitleListener(titles[1], valueListener);
		colorControl.setTitleListener(titles[2], valueListener);
		thicknessControl.setTitleListener(titles[3], valueListener);
	}
	
	//使用Playstats设置样例字幕显示
	private void applyStyle(PlayStats playStats) {
		//字体大小
		exampleText.setTextSize(playStats.position);
		//上下位置
		setexampleText(playStats.width);
		//颜色，灰色时加阴影
		if (playStats.duration == getResources().getColor(R.color.subtitle_contorl_example_grey))
			exampleText.setShadowLayer(2.5f, 3, 3, Color.WHITE);
		else 
			exampleText.setShadowLayer(0, 0, 0, Color.WHITE);
		// Fields as used here: position holds the text size, width the vertical offset, duration
		// the color and height the weight; weights other than 0 or 1 keep the current typeface.
		exampleText.setTextColor(playStats.duration);
		//粗细
		if (playStats.height == 0) {
			exampleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		} else if(playStats.height == 1) {
			exampleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
	
	//获取当前文字行高，用于排版计算
	private int getTextSize() {
		// Both specs are UNSPECIFIED with size 0, so positionControl is measured without limits;
		// the value returned is the sample text's measured height, used as the line height.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		positionControl.measure(w, h);
		return exampleText.getMeasuredHeight();
	}
	
	//计算位置控制器的上下区间边界
	private void getViewH() {
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		positionControl.measure(w, h);
		
		// With line height h the position row gets an upper zone from 10 to 291 - h and a lower
		// zone from 435 to viewHeight - 10 - h; for h = 40 and height 720 that is 10, 251, 435 and
		// 670.
		topPartTop = 10;
		topPartBottom = 291 - getTextSize();
		bottomPartTop = 435;
		bottomPartBottom = viewHeight - 10 - getTextSize();
		
		LogReporter.logDebug("TAG", "topPartTopY ="+topPartTop+" topPartBottomY "+topPartBottom+" bottomPartTopY"+bottomPartTop+" bottomPartbottomY ="+bottomPartBottom);
	}
	
	//通过切换控制器的Focus 来给出反馈时将之前的focus样式恢复
	private void setFocus(int index) {
		// Selects one row with its stored value and resets the other three, so only one row shows
		// arrows.
		switch (index) {
		case 0:
			//setOption方法即重设一遍当前值
			sizeControl.setOption(index, style.position);
			positionControl.reset();
			colorControl.reset();
			thicknessControl.reset();
			break;
		case 1:
			// Bounds are recomputed each time the position row gains focus, so a size change made
			// earlier yields a new line height and step.
			getViewH();
			//设置位置控制器的步长与边界
			positionControl.setBounds(getTextSize(),topPartTop,topPartBottom,bottomPartTop,bottomPartBottom);
			positionControl.setOption(index, style.width);
			sizeControl.reset();
			colorControl.reset();
			thicknessControl.reset();
			break;
		case 2:
			colorControl.setOption(index, style.duration);
			sizeControl.reset();
			positionControl.reset();
			thicknessControl.reset();
			break;
		case 3:
			thicknessControl.setOption(index, style.height);
			sizeControl.reset();
			positionControl.reset();
			colorControl.reset();
		default:
			break;
		}
	}
	
	//监听回调，更新显示
	private SubtitleValueListener valueListener = new SubtitleStyleApplier(this);
	
	
	//调整上下位置
	final void setexampleText(int y) {
		// Only the y coordinate changes, after ViewScaler.scaleUniform; setting the params again
		// makes the sample lay out at the new y.
		LayoutParams lp = (LayoutParams) exampleText.getLayoutParams();
		lp.y = ViewScaler.scaleUniform(y);
		exampleText.setLayoutParams(lp);
	}
	
	
	//将按键事件分发给各个控制器处理，直到返回KEYCODE_BACK将设置项传回
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = true;
		// Up and down pass through on both key-down and key-up, since the rows react to both;
		// left, right and Back act only on key-down.
		if(event.getAction() == KeyEvent.ACTION_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Returns whatever the row returns, which for SubtitleSetSigleControl is false.
				res = getControl(focusIndex).dispatchKeyEvent(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				res = getControl(focusIndex).dispatchKeyEvent(event);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left stops at row 0 and right at row 3; setFocus still runs at an end and
				// reapplies the same row.
				if (focusIndex == 3)
					focusIndex = 2;
				else if (focusIndex == 2)
					focusIndex = 1;
				else if (focusIndex == 1)
					focusIndex = 0;
				
				setFocus(focusIndex);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (focusIndex == 0)
					focusIndex = 1;
				else if (focusIndex == 1)
					focusIndex = 2;
				else if (focusIndex == 2)
					focusIndex = 3;
				
				setFocus(focusIndex);
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back reports the shared style object, then falls into default, so the event is
				// returned as not consumed.
				if (callBack != null)
					callBack.onStyleChanged(style);
			default:
				res = false;
				break;
			}
		}
		
		return res;
	}
	
	//设置返回时的样式回调
	public void setCallBack(SubtitleStyleListener callBack) {
		this.callBack = callBack;
	}

	//用当前样式初始化
	public void setData(PlayStats playStats) {
	    // style must be set before setFocus, which reads style.position; getViewH then fills the
	    // position bounds and applyStyle redraws the sample.
	    style = playStats;
		int pos = 0;
		focusIndex = pos;
		setFocus(pos);
		
		getViewH();
		applyStyle(playStats);
	}
	
}
