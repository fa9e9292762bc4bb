/*
 * Overlay with three labels that shows either a download speed with its kb label or a source text,
 * never both. showText picks the mode from state and hides the other labels, and getProgressText
 * returns the source text.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class LiveProgressbar extends AbsoluteLayout {
	
    TextView speedText;
    TextView speedKbText;
    TextView sourceText;
    
	public LiveProgressbar(Context context) {
		super(context);
		initViews();
	}
	
	public LiveProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LiveProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_progressbar, this, true);
        speedText = (TextView)contentView.findViewById(R.id.live_progressbar_speed);
        speedKbText = (TextView)contentView.findViewById(R.id.live_progressbar_speed_kb);
        sourceText = (TextView)contentView.findViewById(R.id.live_progressbar_source);
	}
	
    public void showText(int state, String text) {
    	// Only state 1 selects speed mode; any other value, such as 0 or 2, shows the source text.
    	if(state == 1) {
        	speedText.setText(text);
        	speedText.setVisibility(VISIBLE);
        	speedKbText.setVisibility(VISIBLE);
        	sourceText.setVisibility(GONE);
    	}else {
            // sourceText keeps its last value while speed mode is shown, so getProgressText still
            // returns it.
            sourceText.setText(text);
            sourceText.setVisibility(VISIBLE);
            speedText.setVisibility(GONE);
            speedKbText.setVisibility(GONE);
    	}
    }
    
    public String getProgressText() {
    	String text = (String) sourceText.getText();
    	// A length is never negative, so "" is returned only when the text is null.
    	if(text!=null&&text.length()>=0)
    		return text;
    	else
    		return "";
    }

}
