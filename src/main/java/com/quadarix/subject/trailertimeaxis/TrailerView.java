/*
 * Shows a small trailer player with a cover backdrop, a one-line title and a focus frame, all
 * placed by setPosition around a given cover origin. Player events pass through a TrailerCallback,
 * which updates the title and forwards them to the listener set with setScalePlayListener. play
 * marks live items by rank 7 and prefixes their title, and the other methods hand calls through to
 * the player view.
 */
package com.quadarix.subject.trailertimeaxis;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.model.PageInfo;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class TrailerView extends AbsoluteLayout {
	private LayoutMetrics scaleInfo;
	private ImageView focusFrame;
	private ImageView coverView;
	private ScalePlayView scalePlayView;
	private OnIndexChangedListener internalCallback = new TrailerCallback(this);
	OnIndexChangedListener scalePlayListener;
	TextView titleText;

	public TrailerView(Context context) {
		super(context);
		initViews();
	}

	public TrailerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// 使用一个封面代替播放区域
		coverView = new ImageView(getContext());
		coverView.setBackgroundColor(getResources().getColor(R.color.trailer_bg));

		titleText = new TextView(getContext());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
		titleText.setTextColor(NavController.getAppResources().getColor(R.color.exit_page_eixt_focused));
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);

		focusFrame = new ImageView(getContext());
		focusFrame.setImageDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.focus_rect));
		focusFrame.setScaleType(ImageView.ScaleType.FIT_XY);
		focusFrame.setVisibility(View.INVISIBLE);
	}

	public void setPosition(int coverViewX, int coverViewY) {
		// setPosition must be called before play, isLarge, release or key dispatch, because it
		// creates scalePlayView. For origin (65, 78), the cover is 488x326 at (65,78), the title
		// sits at (80,360), and the frame is 542x385 at (38,50), overhanging the cover by 27 on
		// each side, 28 above and 31 below.
		AbsoluteLayout.LayoutParams coverParams = new AbsoluteLayout.LayoutParams(488, 326, coverViewX, coverViewY);
		addView(coverView, coverParams);
		// 标题
		AbsoluteLayout.LayoutParams titleParams = new AbsoluteLayout.LayoutParams(470, LayoutParams.WRAP_CONTENT, coverViewX + 15, coverViewY + 274 + 8);
		addView(titleText, titleParams);
		// 焦点框
		AbsoluteLayout.LayoutParams focusParams = new AbsoluteLayout.LayoutParams(542, 385, coverViewX - 27, coverViewY - 28);
		addView(focusFrame, focusParams);
		scalePlayView = new ScalePlayView(getContext());
		// The player fills the whole view and is added last, so it draws above the cover, title
		// and frame.
		AbsoluteLayout.LayoutParams playViewLayoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
		scalePlayView.setLayoutParams(playViewLayoutParams);
		scalePlayView.setCallback(internalCallback);
		addView(scalePlayView);
		scaleInfo = new LayoutMetrics();
		// This is the small-mode player area handed to startPlay: 488 by 274 at the cover origin,
		// all scaled. The title, at 274 + 8, sits just below it.
		scaleInfo.width = ViewScaler.scaleUniform(488);
		scaleInfo.height = ViewScaler.scaleUniform(274);
		scaleInfo.offsetX = ViewScaler.scaleUniform(coverViewX);
		scaleInfo.offsetY = ViewScaler.scaleUniform(coverViewY);
	}

	public void play(PageInfo playInfo) {
		if (null != playInfo) {
			boolean isLive = false;
			// 7: 直播
			if (playInfo.rank == 7) {
				isLive = true;
			}
			if (isLive) {
				titleText.setText("正在直播：" + playInfo.author);
			} else {
				titleText.setText(playInfo.author);
			}
			// Both flags are written onto the caller's PageInfo object, so the caller sees them
			// changed.
			playInfo.autoPlay = true;
			playInfo.finished = true;
			scalePlayView.startPlay(!isLive, playInfo, scaleInfo);
		}
	}

	public boolean isLarge() {
		return scalePlayView.getIsLarge();
	}

	public void release() {
		scalePlayView.release();
		scalePlayListener = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return scalePlayView.dispatchKeyEvent(event);
	}

	public PageInfo getPlayInfo() {
		return scalePlayView.getPlayInfo();
	}

	public void setFocus(boolean gainFocus) {
		// Losing focus uses GONE, while the frame starts out INVISIBLE.
		focusFrame.setVisibility(gainFocus ? View.VISIBLE : View.GONE);
	}

	public void setScaleMode(boolean isLarge) {
		scalePlayView.setScaleMode(isLarge);
	}

	public void setScalePlayListener(OnIndexChangedListener iTrailerCallback) {
		this.scalePlayListener = iTrailerCallback;
	}

	public void setTitle(String title) {
		if (null != title) {
			titleText.setText(title);
		}
	}
}
