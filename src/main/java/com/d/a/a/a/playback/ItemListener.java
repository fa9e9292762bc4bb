package com.d.a.a.a.playback;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.d.a.a.a.data.AdCommon;

/**
 * 暂停广告视图: 显示广告图片, 由PlayHandler接收要显示的广告
 */
class ItemListener extends FrameLayout {

	/** 显示广告图片的视图 */
	final ImageView view;

	/** 广告展示完成的回调 */
	PlaybackCallback callback;

	/** 当前显示的广告 */
	AdCommon adCommon;

	private final Handler handler;

	ItemListener(Context context, PlaybackCallback callback) {
		super(context);
		this.callback = callback;
		view = new ImageView(context);
		addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		handler = new PlayHandler(this);
	}

	Handler getPVHandler() {
		return handler;
	}
}
