/*
 * Lays out one comment row: a fixed-size poster on the left and a vertical stack of title and
 * subtitle text on the right. measureItem fills the texts and measures at a fixed width with
 * unbounded height so rows can be sized in advance, while setData also loads the poster for
 * display. setState switches both texts between full and half-transparent color to mark the
 * selected row.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.HomeDimens;
import com.quadarix.model.TagInfo;
import com.dralavan.moa.R;

public class CommentItemView extends LinearLayout {

	private int heightSpec;
	private int widthSpec;
	private TextView titleView;
	private TextView subtitleView;
	private ImageLoadView posterView;

	public CommentItemView(Context context) {
		super(context);
		buildViews(context);
	}

	// 构建海报等view
	private void buildViews(Context context) {
		// Width is forced to designWidth and height is unbounded, so the measured height follows
		// the wrapped text.
		widthSpec = MeasureSpec.makeMeasureSpec(HomeDimens.designWidth,
				MeasureSpec.EXACTLY);
		heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		// 图片
		posterView = new ImageLoadView(context);
		posterView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams posterLayoutParams = new LayoutParams(
				HomeDimens.rowHeight, HomeDimens.rowHeightAlt);
		posterLayoutParams.setMargins(HomeDimens.gapSmall,
				HomeDimens.marginLarge, HomeDimens.offsetZero,
				HomeDimens.paddingLarge);

		// 标题
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeDimens.titleTextSize);
		// Alpha 0x80 is the unselected look, the same color setState(false) restores.
		titleView.setTextColor(0x80efefef);
		LayoutParams titleLayoutParams = new LayoutParams(
				HomeDimens.remainingWidth, LayoutParams.WRAP_CONTENT);

		// 描述
		subtitleView = new TextView(context);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeDimens.subTextSize);
		subtitleView.setTextColor(0x80efefef);
		LayoutParams subtitleLayoutParams = new LayoutParams(
				HomeDimens.remainingWidth, LayoutParams.WRAP_CONTENT);
		subtitleView.setPadding(0, HomeDimens.strokeWidth, 0, 0);

		// 标题集合
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(titleView, titleLayoutParams);
		ll.addView(subtitleView, subtitleLayoutParams);

		LayoutParams textLayoutParams = new LayoutParams(
				HomeDimens.remainingWidth, LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(HomeDimens.marginTiny,
				HomeDimens.textPadding, HomeDimens.gapMedium,
				HomeDimens.iconPadding);

		addView(posterView, posterLayoutParams);
		addView(ll, textLayoutParams);
	}

	// 根据数据测量ItemView的大小
	public Point measureItem(TagInfo data) {
		titleView.setText(data.name);
		// Must build the subtitle exactly as setData does, or measured heights would not match the
		// shown rows.
		subtitleView.setText(data.type+" "+data.icon);
		// The poster is not loaded here; its size comes from fixed layout params, so the measured
		// height does not depend on the image.
		measure(widthSpec, heightSpec);
		return new Point(getMeasuredWidth(), getMeasuredHeight());
	}

	// 提供给ExhibitionListener填充值
	public void setData(TagInfo data) {
		posterView.loadImage(data.id, R.drawable.detail_douban);
		titleView.setText(data.name);
		subtitleView.setText(data.type + " " + data.icon);
	}

	public void setState(boolean state) {
		if (state) {
			titleView.setTextColor(0xffefefef);
			subtitleView.setTextColor(0xffefefef);
		} else {
			titleView.setTextColor(0x80efefef);
			subtitleView.setTextColor(0x80efefef);
		}
	}

}
