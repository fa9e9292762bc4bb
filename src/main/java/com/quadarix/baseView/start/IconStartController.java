/*
 * Runs the start screen when the app is opened from its icon. With autoStart, start slides the
 * logo up; SlideEndListener then fades in the loading background, and FadeEndListener posts a
 * delayed message to handler. Without autoStart, a 3-second CountdownTimer calls
 * IconStartTimerCallback, which moves on to the next page. In both cases start asks the page to
 * load its data at once, without waiting for the animation or the timer.
 */
package com.quadarix.baseView.start;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.quadarix.page.StartPage;
import com.dralavan.moa.R;

public class IconStartController {
	private StartPage page;
	private boolean autoStart = false;
	private ImageView logoImage = null;
	private RelativeLayout loadingBg = null;
	private TextView infoText = null;
	private Callback timerCallback;
	/**
	 * Package-visible so IconStartTimerCallback can cancel it; it is created on the first start
	 * without autoStart and reused after that.
	 */
	CountdownTimer timer = null;
 
	public IconStartController(StartPage page, boolean auto) {
		LogReporter.logDebug("StartPage", "-----IconStartController------");
		this.page = page;
		timerCallback = new IconStartTimerCallback(this);
		this.autoStart = auto;
		this.logoImage = (ImageView) NavController.findView(R.id.logo_face);
		this.loadingBg = (RelativeLayout) NavController
				.findView(R.id.start_loadingBg);
		infoText = (TextView) NavController.findView(R.id.infomsg);
		infoText.setText("버전:"+CommonUtil.getAppVersionName(NavController.getContext()));
	}

	private void notifyPageReady() {
		page.initData();
	}

	private void slideLogo() {
		TranslateAnimation textSlideUpAnim = new TranslateAnimation(0.0f,
				0.0f, 0.0f, ViewScaler.scaleUniform(-103));
		textSlideUpAnim.setFillAfter(true);
		textSlideUpAnim.setDuration(1000);
		textSlideUpAnim.setAnimationListener(new SlideEndListener(this));
		logoImage.startAnimation(textSlideUpAnim);
	}

	final void fadeIn() {
		AlphaAnimation faceFadeInAnim = new AlphaAnimation(0.0f, 1.0f);

		faceFadeInAnim.setDuration(500);
		faceFadeInAnim.setInterpolator(new AccelerateInterpolator());
		faceFadeInAnim.setFillAfter(true);
		faceFadeInAnim.setAnimationListener(new FadeEndListener(this));
		loadingBg.startAnimation(faceFadeInAnim);

		loadingBg.setVisibility(View.VISIBLE);
	}

	final void enterNextPage() {

		page.leavePage();
		// A default-recommend value of 1 sets play state 1 and goes straight to page 16 with live
		// play parameters; any other value resets to page 1.
		if (1 == AppConfig.getInstance().getDefaultRecommend()) {
			ActivityHelper.getInstance().setPlayState(1);
			final PageInfo playParams = new PageInfo();

			playParams.title = "live";
			playParams.language = "live";
			NavController.resetToPage(16, playParams);
		} else {
			NavController.resetToPage(1, null);
		}

	}

	public void start() {
		if (autoStart) {
			slideLogo();
		} else {
			if (timer == null) {
				timer = new CountdownTimer();
			}
			timer.start(3000, this.timerCallback);
		}

		notifyPageReady();
	}

	/**
	 * FadeEndListener posts message 1 to this handler once the fade-in ends.
	 */
	Handler handler = new KeyboardPopupView(this);
}
