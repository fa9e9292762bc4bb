/*
 * Poster tile with an image, a title and an optional week label, which zooms in when focused and
 * back out when it loses focus. setData picks a tag type based on whether the item has an episode,
 * then hands the fields to bindData, which loads the image and sets the texts. setFocus records
 * the focus flag and starts the zoom-in or zoom-out animation. The zoom-in listener switches the
 * title to its focused style only when that animation ends.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

public class SingerPosterItemView extends LinearLayout {

	private ImageLoadView posterImage;

	private TextView titleText;

	private TextView episodeText;

	private Animation focusInAnimation;

	private Animation focusOutAnimation;

	/**
	 * The scale that zoom-in reaches and zoom-out starts from, both centred on the absolute pixel
	 * point (75, 75).
	 */
	private final static float zoomFactor = 1.0728477f;

	private final static int pivotX = 75;

	private final static int pivotY = 75;

	/**
	 * Empty means no data is bound. It is "mvTopRank" when the item has an episode and "mv_singer"
	 * otherwise; only "mvTopRank" lets bindData show the week label.
	 */
	private String tagType = "";

	private View focusZone;

	private Context context;

	public SingerPosterItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/***
	 * 初始化内部控件
	 */

	private void initViews() {
		// 加载布局文件
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.view_singer_item_poster, null);
		// 获得控件
		posterImage = (ImageLoadView) view.findViewById(R.id.view_singer_item_poster_img);
		episodeText = (TextView) view.findViewById(R.id.spisode);
		focusZone = view.findViewById(R.id.view_singer_item_poster_focused_zone);
		titleText = (TextView) view.findViewById(R.id.view_singer_item_poster_title);

		// The tile starts unfocused, with a dimmed title and a hidden focus frame.
		updateTextStyle(false);
		// 添加视图
		addView(view, new LayoutParams(161, 210));

		initAnimations();
	}

	/***
	 * 设置焦点状态下的文本颜色
	 * 
	 * @param focus
	 */
	void updateTextStyle(boolean focus) {
		// The focused title is fully opaque; the unfocused title uses the same colour at alpha
		// 0x80, about half opacity.
		if (focus) {
			titleText.setTextColor(0xFFEFEFEF);
			focusZone.setVisibility(View.VISIBLE);
		} else {
			titleText.setTextColor(0x80EFEFEF);
			focusZone.setVisibility(View.INVISIBLE);
		}
	}

	/***
	 * 初始化动画对象
	 */
	private void initAnimations() {
		// 焦点放大动画
		focusInAnimation = new ScaleAnimation(1.0f, zoomFactor,
				1.0f, zoomFactor,
				pivotX, pivotY);
		focusInAnimation.setDuration(100);
		// Fill-after keeps the poster zoomed once zoom-in ends; zoom-out has no fill-after and
		// ends at normal size anyway.
		focusInAnimation.setFillAfter(true);
		focusInAnimation.setAnimationListener(focusInListener);

		// 焦点缩小动画
		focusOutAnimation = new ScaleAnimation(zoomFactor, 1.0f,
				zoomFactor, 1.0f,
				pivotX, pivotY);
		focusOutAnimation.setDuration(100);
		focusOutAnimation.setAnimationListener(focusOutListener);
	}

	/**
	 * setFocus sets this before starting an animation, and the zoom-in listener reads it, so a
	 * zoom-in that ends after focus has moved on leaves the title dim.
	 */
	boolean focused = false;

	// 焦点放大动画侦听
	private Animation.AnimationListener focusInListener = new SingerPosterAnimListener(this);

	private Animation.AnimationListener focusOutListener = new SingerPosterFocusOutListener(this);

	/**
	 * 设置单项的数据（海报，标题）
	 * 
	 * @param item
	 *            当前的数据
	 */
	public void setData(ProgramItem item) {
		if (item == null) {
			// With no item, the default background icon is loaded only if data was bound before,
			// and then the texts and tag type are cleared.
			if (tagType.length() > 0) {
				posterImage.loadImage("", CommonUtil.getDefaultBgIconResId());
			}
			episodeText.setText("");
			titleText.setText("");
			tagType = "";
		} else {
			// A non-empty episode marks a rank entry, so bindData shows the week label; for
			// example, episode 12 gives 第12周.
			if (item.episode != null && !item.episode.equals(""))
				tagType = "mvTopRank";
			else
				tagType = "mv_singer";
			bindData(item.sid, "", item.imagePath, item.count, item.title, item.episode);
		}
	}

	/***
	 * 设置海报和标题数据
	 */
	public void bindData(String sid, String mtitle, String modelLogo, int count, String mstitle, String episode) {
		// 设置显示确省图标
		int id = CommonUtil.getDefaultBgIconResId();
		// When the default icon id is -1, the image is set through setSrc with no fallback;
		// otherwise loadImage gets the icon as its fallback.
		if (id != -1) {
			posterImage.loadImage(modelLogo, id);
		} else {
			posterImage.setSrc(modelLogo);
		}
		if (tagType.equals("mvTopRank") && episode != null && !episode.equals("")) {
			episodeText.setText("第" + episode + "周");
		} else {
			episodeText.setText("");
		}
		// 设置标题数据
		titleText.setText(CommonUtil.wrapText(mstitle, 24, 222 * 1.0f, 2));
	}

	/**
	 * 计算控件的尺寸以自适应屏幕
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Reports 241 by 315 when the screen scale exceeds 1 and 161 by 210 otherwise, replacing
		// the size the child layout measured.
		if (ViewScaler.getInstance(context).getScale() > 1) {
			setMeasuredDimension(241, 315);
		} else {
			setMeasuredDimension(161, 210);
		}
	}

	/**
	 * 设置焦点，进行动画呈现
	 */
	public void setFocus(boolean isFocused) {
		focused = isFocused;
		if (isFocused) {
			posterImage.startAnimation(focusInAnimation);
			titleText.requestFocus();
		} else {
			// On focus loss, the poster is placed at (5, 5) with side scaleWidth(151) before
			// zooming out, and the title is dimmed at once rather than at the end of the
			// animation.
			posterImage.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewScaler.scaleWidth(151), ViewScaler
					.scaleWidth(151), 5, 5));
			posterImage.startAnimation(focusOutAnimation);
			updateTextStyle(false);
			titleText.clearFocus();
		}
	}

}
