/*
 * Shows an edit and delete button pair with a highlight, focusButton, that slides between the two
 * sides. slideButton moves the highlight and records the side in focusClear. setFocus uses that
 * flag to pick which label to brighten, and getIsFocus and getIsFocusClear report the two flags.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class HistoryCollectEditView extends AbsoluteLayout{
    private Context context;	

    private View rootView;
    private ImageView focusButton;
    private ImageView editButton;
    
    private boolean focused;
    private boolean focusClear;
	TextView editText;
	TextView deleteText;

	
    public HistoryCollectEditView(Context context){  
        super(context);
        this.context = context;
        initViews();
    }
	
    public HistoryCollectEditView(Context context, AttributeSet attrs){  
        super(context, attrs);
        this.context = context;
        initViews();
    }

	private void initViews() {
		// Inflated without a parent, so the root's XML layout attributes are not applied, and
		// addView places it with AbsoluteLayout's default params.
		rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_history_collect_eidt, null);
		addView(rootView);
		
		editText = (TextView) rootView.findViewById(R.id.text_edit);
		deleteText = (TextView) rootView.findViewById(R.id.text_delete);
		
		focusButton = (ImageView) rootView.findViewById(R.id.button_focus);
		editButton = (ImageView)rootView.findViewById(R.id.button_edit);
		
		Drawable drawable = CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.btn_focus_9);
		focusButton.setBackgroundDrawable(drawable);
	}

	/**
	 * 向左还是向右滑动
	 * @param direction 1：向右，2：向左
	 */
	public void slideButton(int direction){
		// Direction 1 slides the highlight to editButton's right edge minus a scaled 95 and marks
		// the delete side. Direction 2 slides it back to 0 and marks the edit side, and any other
		// value does nothing. focusClear changes before the 30 ms animation runs, so
		// getIsFocusClear reports the target side at once.
		switch(direction){
		case 1:
			focusClear = true;
			ViewPropertyAnimator.animate(focusButton)
								.setListener(new HistoryEditEndListener(this))
								.setDuration(30)
			                    .translationX(editButton.getRight() - ViewScaler.scaleUniform(95));
			break;
		case 2:
			focusClear = false;
			ViewPropertyAnimator.animate(focusButton)
			                    .setListener(new HistoryEditStartListener(this))
			                    .setDuration(30)
			                    .translationX(0);
			break;
		default:
			break;
		}
		
	}
	
	public boolean getIsFocus(){
		return focused;
	}
	
	/**
	 * 焦点在左侧还是右侧
	 * @return true：删除按钮，false：编辑按钮
	 */
	public boolean getIsFocusClear(){
		return focusClear;
	}
	
	/**
	 * 设置View焦点状态
	 * @param focus 焦点状态
	 */
	public void setFocus(boolean focus){
		focused = focus;
	    // With focus, only the label on the focusClear side is brightened and the other keeps its
	    // current color. Without focus, the highlight is hidden and both labels use the same color
	    // with alpha 0xb2.
	    if(focus){
	    	focusButton.setVisibility(View.VISIBLE);
	    	if(focusClear){
	    		deleteText.setTextColor(0xffefefef);
	    	}else{
	    		editText.setTextColor(0xffefefef);
	    	}
	    }else{
	    	focusButton.setVisibility(View.INVISIBLE);
	    	deleteText.setTextColor(0xb2efefef);
	    	editText.setTextColor(0xb2efefef);
	    }
	}
}
