/*
 * One row of WeiboList: it inflates and scales its layout, then binds an avatar, a name line and a
 * second text from a ShortcutInfo. setData is called each time a row view is reused, and
 * measureItem binds and then measures, so row heights are known before layout.
 */
package com.quadarix.baseView.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ShortcutInfo;
import com.dralavan.moa.R;

public class WeiboItem extends RelativeLayout {

	private String content;
	private ImageLoadView headImage;
	private TextView contentText;
	private TextView dateText;

	public WeiboItem(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.view_weiboitem, this, true);
		ViewScaler.getInstance(getContext()).scaleView(this);

		headImage = (ImageLoadView) layout.findViewById(R.id.weibo_head_pic);
		contentText = (TextView) layout.findViewById(R.id.weibo_content);
		dateText = (TextView) layout.findViewById(R.id.weibo_date);
	}

	/**
	 * The width is exact, WeiboList's scaled 1008 row width, so the text wraps as displayed; the
	 * UNSPECIFIED height is the content's natural height.
	 */
	public Point measureItem(ShortcutInfo data) {
		setData(data);

		final int width = (int) (1008 * ViewScaler.scale);
		final int height = 0;
		final int wMode = MeasureSpec.EXACTLY;
		final int hMode = MeasureSpec.UNSPECIFIED;

		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, wMode);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, hMode);

		measure(widthMeasureSpec, heightMeasureSpec);

		return new Point(getMeasuredWidth(), getMeasuredHeight());
	}
	
	public String getWeiboContent() {
		return content;
	}

	public void setData(ShortcutInfo data) {
		headImage.loadImage(data.url, R.drawable.weibo_photo);

		// A nonzero type adds a badge: type 1 uses weibo_v, and any other nonzero value uses
		// weibo_b_v.
		if (data.type != 0) {
			/*
			 * 在名字后插入认证图标
			 */
			Bitmap bitmap = CommonUtil.loadBitmapScaled(getContext(), data.type == 1 ? R.drawable.weibo_v : R.drawable.weibo_b_v);
			ImageSpan span = new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
			// The three spaces after the id leave room for the badge, and the span covers only the
			// middle one, at index id.length()+1; for id "ab" that is index 3.
			content = data.id + "   : " + data.name;

			SpannableString ss = new SpannableString(content);
			ss.setSpan(span, data.id.length() + 1, data.id.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			contentText.setText(ss);
		} else {
			// Without a badge a single space separates the id from the colon, and the text is set
			// without wrapping, unlike the timeline row.
			content = data.id + " : " + data.name;
			contentText.setText(content);
		}
		dateText.setText(data.image);
	}
}
