/*
 * A RelativeLayout that inflates a subtitle layout into itself and shows plain or styled Spanned
 * text in one TextView. setStyle maps PlayStats fields onto that text: position gives size,
 * duration gives color, height picks bold or normal, and width sets the scaled vertical offset.
 */
package com.quadarix.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.model.PlayStats;
import com.dralavan.moa.R;

public class SubtitleView extends RelativeLayout
{
	public SubtitleView(Context context, AttributeSet attrs)
	{
		// Delegates with defStyle 0, so every constructor ends in initViews.
		this(context, attrs, 0);
	}

	public SubtitleView(Context context) 
	{
		super(context);
		initViews();
	}

	public SubtitleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs, defStyle);
		initViews();
	}
	
	private void initViews()
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.paul_subtitle_layout, this, true);
		subtitle = ((TextView)view.findViewById(R.id.subtitle_content));
	}
	
	public void setData(String sub)
	{
		subtitle.setText(sub);
	}
	
	public void setData(Spanned sub)
	{
		subtitle.setText(sub);
	}

	public void setStyle(PlayStats style)
	{
		// A null style leaves the current look unchanged.
		if (style != null)
		{
			LogReporter.logDebug("subtitleView","---SubtitleView---setStyle---size:"+style.position+"  color:"+style.duration+"  thickness:"+style.height+"  position:"+style.width);
			subtitle.setTextSize(style.position);
			subtitle.setTextColor(style.duration);
			int fType =Typeface.BOLD;
			// A height of 0 gives normal weight; any other value gives bold.
			if(style.height == 0)
				fType =0;
			subtitle.setTypeface(Typeface.defaultFromStyle(fType));
			// The cast requires the TextView's parent in the inflated layout to be an
			// AbsoluteLayout; otherwise it throws ClassCastException.
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)subtitle.getLayoutParams();
			lp.y = ViewScaler.scaleUniform(style.width);
			subtitle.setLayoutParams(lp);
		}
	}
	
	private TextView subtitle;
}
