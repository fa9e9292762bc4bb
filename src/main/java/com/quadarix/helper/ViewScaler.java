/*
 * Scales views designed for a 1280x720 screen to the real display. The first getInstance call
 * reads the display metrics into static ratios and also runs layout, sport and rank
 * initialization. scaleWidth and scaleHeight use the per-axis ratios, while scaleView and
 * scaleAbsoluteLayoutView use the single uniform scale, which is 1.5 above 1500 px width and 1
 * otherwise. scaleView walks a view tree, scaling layout params, padding and text size, and can
 * skip listed view types.
 */
package com.quadarix.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.CollectPosterView;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.HistoryPoster;
import com.quadarix.baseCtrl.rank.RankConfigLoader;
import com.quadarix.baseCtrl.sport.SportInitializer;
import com.quadarix.baseView.AbstractFocusLayout;
import com.quadarix.baseView.HorizontalPauseView;
import com.quadarix.baseView.ExitLiveView;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.HomeView;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.HomeCategoryView;
import com.quadarix.baseView.SortListView;
import com.quadarix.baseView.keyboard.KeyboardView;
import com.quadarix.baseView.play.EpisodeView;
import com.quadarix.baseView.play.PlayOverlayView;
import com.quadarix.baseView.play.PlayProgressView;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.baseView.play.VarietyView;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.live.horizontal.LiveView;
import com.quadarix.subject.ShortSubjectPosterView;

/**
 * 控件自动缩放工具类 注：如果控件部分大小是用程序的setSize进行设置时，需要手动缩放
 */
public class ViewScaler {
	public static int screenWidth;// 屏幕宽
	public static int screenHeight;// 屏幕高
	private static ViewScaler instance = null;
	/**
	 * Until getInstance runs, this ratio and heightRatio stay 1, so scaleWidth and scaleHeight
	 * return their input unchanged.
	 */
	private static float widthRatio = 1;// 宽比例
	private static float heightRatio = 1;// 高比例
	public static float scale = 1;// 加权比例

	protected ViewScaler(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// The design width is 1280, so a 1920 px screen gives 1.5 and a 1280 px screen gives 1.
		widthRatio = (float) screenWidth / 1280;
		heightRatio = (float) screenHeight / 720;
		// Only two values are possible: on a 1920x1080 screen this is 1.5, and at 1280 or 1500 px
		// width it stays 1.
		scale = screenWidth > 1500 ? (float) 1.5 : 1;
		
	}

	/**
	 * @功能：宽缩放
	 * @参数：@param value
	 * @参数：@return
	 */
	public static float scaleWidth(float value) {
		return widthRatio * value;
	}

	public static int scaleWidth(int value) {
		return (int) (widthRatio * value);
	}

	public static ViewScaler getInstance(Context context) {
		// Runs the constructor and the three initializers only once; later calls ignore their
		// context argument.
		if (instance == null) {
			instance = new ViewScaler(context);

			ScreenScale.initLayout();
			SportInitializer.initAll();
			RankConfigLoader.init();
		}
		return instance;

	}

	/**
	 * @功能：高缩放
	 * @参数：@param value
	 * @参数：@return
	 */
	public static int scaleHeight(int value) {
		return (int) (heightRatio * value);

	}
	
    public static int scaleUniform(int value){
    	return (int) (scale * value);
    }

	/**
	 * @功能：判断是否为特殊控件，msspecial 为 true 时特殊控件不做缩放
	 * @参数：@param v
	 * @参数：@return boolean
	 */
	private boolean isSpecialView(View v) {
		// Views of these types, together with their whole subtrees, are left unscaled when
		// scaleView is asked to skip special views.
		return (v instanceof ExitShortVideoView)||(v instanceof HorizontalPauseView)||(v instanceof EpisodeView)
				||(v instanceof PlayOverlayView)||(v instanceof VarietyView)
				||(v instanceof PlayMenuView)||(v instanceof HistoryPoster)
				||(v instanceof CollectPosterView)||(v instanceof MVPauseView)||(v instanceof PlayProgressView)
				||(v instanceof ExitLiveView)||(v instanceof VolumeControlView)||(v instanceof ExitPageTimeView)||
				(v instanceof LiveView)||(v instanceof ResourceView)||(v instanceof ShortSubjectPosterView);
	}

	public float getScale() {
		// Reads the static uniform scale, shared by every instance.
		return this.scale;
	}

	public void scaleView(View view) {
		scaleView(view, false);
	}

	/**
	 * @功能：根据缩放比例调整控件布局、padding 和字号，并递归处理子控件
	 * @参数：@param view
	 * @参数：@param msspecial 为 true 时跳过特殊控件
	 */
	public void scaleView(View view, boolean msspecial) {
		// A scale of 1 means the screen matches the design, so nothing is touched, including
		// children.
		if (scale == 1)
			return;
		// view为特殊视图，直接返回
		if (msspecial) {
			// A skipped view returns before its own params or children are changed.
			if ((view instanceof SortListView)
					|| (view instanceof com.quadarix.baseView.variety.EpisodeView)
					|| isSpecialView(view)
			)
				return;
		}
		
		// 设置缩放布局
		if (view.getParent() instanceof AbsoluteLayout) {
			// This cast assumes the params are non-null and of the AbsoluteLayout type.
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			// Each call multiplies again, so scaling the same view twice compounds: x of 100
			// becomes 150, then 225.
			params.x = (int) (params.x * scale);
			params.y = (int) (params.y * scale);
			// Negative sizes are the MATCH_PARENT and WRAP_CONTENT constants, which are kept as
			// they are; 200 becomes 300 at scale 1.5.
			params.width = params.width < 0 ? params.width : (int) (params.width * scale);
			params.height = params.height < 0 ? params.height : (int) (params.height * scale);
			view.setLayoutParams(params);
		} else if (view.getParent() instanceof RelativeLayout 
				|| view.getParent() instanceof AbstractFocusLayout) {
			// Children of AbstractFocusLayout must carry RelativeLayout params, or this cast
			// fails.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			if (params != null) {
				params.leftMargin = (int) (params.leftMargin * scale);
				params.topMargin = (int) (params.topMargin * scale);
				params.rightMargin = (int) (params.rightMargin * scale);
				params.bottomMargin = (int) (params.bottomMargin * scale);
				params.width = params.width < 0 ? params.width : (int) (params.width * scale);
				params.height = params.height < 0 ? params.height : (int) (params.height * scale);
				view.setLayoutParams(params);
			}
		} else if (view.getParent() instanceof FrameLayout) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			if (params != null) {
				params.leftMargin = (int) (params.leftMargin * scale);
				params.topMargin = (int) (params.topMargin * scale);
				params.rightMargin = (int) (params.rightMargin * scale);
				params.bottomMargin = (int) (params.bottomMargin * scale);
				params.width = params.width < 0 ? params.width : (int) (params.width * scale);
				params.height = params.height < 0 ? params.height : (int) (params.height * scale);
				view.setLayoutParams(params);
			}
		} else if (view.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (params != null) {
				params.leftMargin = (int) (params.leftMargin * scale);
				params.topMargin = (int) (params.topMargin * scale);
				params.rightMargin = (int) (params.rightMargin * scale);
				params.bottomMargin = (int) (params.bottomMargin * scale);
				params.width = params.width < 0 ? params.width : (int) (params.width * scale);
				params.height = params.height < 0 ? params.height : (int) (params.height * scale);
				view.setLayoutParams(params);
			}
		}

		// 设置缩放padding
		view.setPadding(scaleUniform(view.getPaddingLeft()), scaleUniform(view.getPaddingTop()), 
                scaleUniform(view.getPaddingRight()), scaleUniform(view.getPaddingBottom()));

		// 设置缩放TextSize
		if (view instanceof TextView) {
			// getTextSize is in pixels, so the result is set back in pixels: 24 px becomes 36 px
			// at scale 1.5, and fractions are truncated.
			int textSize = (int) (((TextView) view).getTextSize() * scale);
			((TextView) view).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		// With special views skipped, these four types are still scaled themselves, but their
		// children are not visited.
		if ((!msspecial || ((!(view instanceof HomeCategoryView)) 
				&& !(view instanceof KeyboardView)
				&& !(view instanceof com.quadarix.baseView.variety.EpisodeView) 
				&& !(view instanceof HomeView)))) {
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					// Children are scaled recursively with the same skip setting.
					scaleView(((ViewGroup) view).getChildAt(i), msspecial);
				}
			}
		}
	}

	/**
	 * Scales only the position and size of a child of an AbsoluteLayout, leaving padding, text and
	 * children alone; any other parent type is ignored.
	 */
	public void scaleAbsoluteLayoutView(View view) {
		if (scale == 1)
			return;

		// 设置缩放布局
		if (view.getParent() instanceof AbsoluteLayout) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			params.x = (int) (params.x * scale);
			params.y = (int) (params.y * scale);
			params.width = params.width < 0 ? params.width : (int) (params.width * scale);
			params.height = params.height < 0 ? params.height : (int) (params.height * scale);
			view.setLayoutParams(params);
		}
	}
}
