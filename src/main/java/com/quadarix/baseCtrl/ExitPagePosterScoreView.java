/*
 * Shows a poster score as text next to a row of star images, and hides the inflated content when
 * the score is missing or cannot be parsed. setScore normalises the string, sets the text and
 * passes the parsed number to setScoreValue, which picks a full, half or empty star for each child
 * image.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class ExitPagePosterScoreView extends AbsoluteLayout {

	private View contentView;
	private TextView scoreText;
	
	protected ViewScaler scale = ViewScaler.getInstance(getContext());
	
	public ExitPagePosterScoreView(Context context) {
		super(context);
		initView();
	}

    public ExitPagePosterScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentView = inflater.inflate(R.layout.view_exit_page_poster_score, this, true);
		scoreText = (TextView)contentView.findViewById(R.id.view_exit_page_poster_score_text);
		
		contentView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Child i (from index 1) is the i-th star and covers two score points. For score 7.0, stars 1
	 * to 3 stay full, star 4 (6 < 7 < 8) is half and star 5 (10 > 7) is empty. imgId carries over
	 * between stars when neither branch matches, so a score exactly on a boundary keeps the
	 * previous image.
	 */
	private void setScoreValue(float score) {
		int imgId = R.drawable.star_full;
		//默认顺序是0 1 2 3 4 ，参数顺序是1 2 3 4 5 所以图片要加1
		for (int i = 1; i < this.getChildCount(); i++) {
			if((i-1)*2 < score && score < i*2) {
				imgId = R.drawable.star_half;
			}else if (i*2 > score) {
				imgId = R.drawable.star_empty;
			}
			
			View oldView = this.getChildAt(i);
			if (oldView instanceof ImageView) {
				ImageView image = (ImageView)oldView;
				image.setImageResource(imgId);
			}
		}
	}

	public void setScore(String score) {
		if(score == null || score.length() == 0) {
			contentView.setVisibility(View.INVISIBLE);
			return;
		}else if(score.length() == 1) {
			score += ".0";
		}
		// A zero score is shown as "6.0".
		if(score.equals("0.0")||TextUtils.isEmpty(score)) {
			score = "6.0";
		}
		// The text is set before parsing, so a value that fails to parse is written to scoreText
		// but the content stays hidden.
		try {
			scoreText.setText(score);
			setScoreValue(Float.parseFloat(score));
			contentView.setVisibility(View.VISIBLE);
		}catch(Exception e) {
			contentView.setVisibility(View.INVISIBLE);
		}
	}

}
