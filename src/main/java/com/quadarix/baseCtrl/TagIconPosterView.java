/*
 * Shows a poster image with an optional corner tag icon. setData loads the poster only for a
 * non-empty address, then asks setIcon for the icon. setIcon prefers a bundled drawable found by
 * id, and otherwise fetches the icon from its address through a FileCache that is created on first
 * need.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.helper.CommonUtil;
import com.quadarix.model.FileCache;
import com.dralavan.moa.R;

public class TagIconPosterView extends RelativeLayout {
	private ImageLoadView posterImage;
	private ImageView tagIcon;
	/**
	 * Created with the application context rather than this view's context.
	 */
	private FileCache iconLoader = null;   // 获取视频源logo图片的缓存

	public TagIconPosterView(Context context) {
		super(context);
		initViews();
	}

	public TagIconPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.view_tagicon_poster, this, true);
		posterImage = (ImageLoadView) view.findViewById(R.id.poster_img);  //海报图片
		tagIcon = (ImageView) view.findViewById(R.id.tagicon_img);    //角标
		tagIcon.setVisibility(View.GONE);
	}

	/**
	 * Returns true when an icon was applied. An empty id always gives false, even when an address
	 * is present, and a -1 from getTagIconResId means there is no bundled drawable. Neither string
	 * may be null, because length() is called on both.
	 */
	private boolean setIcon(String id, String address) {
		if (id.length() == 0)
			return false;
		int resId = CommonUtil.getTagIconResId(id);
		if (resId != -1) {
			tagIcon.setBackgroundResource(resId);
			return true;
		} else {
			if (address.length() > 0) {
				if (iconLoader == null) {
					iconLoader = new FileCache(getContext().getApplicationContext(), "icon");
				}
				iconLoader.display(tagIcon, address, 0, null);
				return true;
			}
		}
		return false;
	}

	public void setData(String posterImgAddress, String title, String iconId, String iconAddress) {
		if (posterImgAddress.length() > 0) {
			posterImage.loadImage(posterImgAddress, CommonUtil.getDefaultBgIconResId());
		}

		if (setIcon(iconId, iconAddress)) {
			tagIcon.setVisibility(VISIBLE);
		}else {
			// INVISIBLE, unlike the GONE set in initViews, keeps the icon's space in the layout.
			tagIcon.setVisibility(INVISIBLE);
		}
	}
}
