/*
 * One app recommendation card: poster, name, subtitle and an action button whose text and download
 * progress follow the app's install state from AppManager. setData binds an AppRecommendItem and
 * sets the button; refreshButton and setProgress run again as install events arrive. setFocusState
 * chooses between the panel and the button being focused and slides the panel to match.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.apk.AppManager;
import com.quadarix.model.AppRecommendItem;
import com.dralavan.moa.R;

public class AppRecPosterView extends AbsoluteLayout {

    private View panel;
    private ImageLoadView poster;
    ImageView cover;
    private TextView nameText;
    private TextView titleText;

    private TextView buttonText;
    private DownloadProgressView progressView;

    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    private int extraInfo;
    private AppRecommendItem data;

    private AppManager appManager;

    public AppRecPosterView(Context context) {
        super(context);
        init();
    }

    private void slidePanel(boolean a_Focus) {
        // The panel's y doubles as its state: 0 means slid in, and a scaled 35 means slid out. An
        // animation starts only when the state changes, so repeated calls with the same focus do
        // nothing.
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) panel.getLayoutParams();
        int margin = p.y;

        if (a_Focus) {
            if (margin != 0) {
                p.y = 0;
                panel.setLayoutParams(p);
                // The layout moves first and the animation starts 35 lower, so the panel appears
                // to rise from its old spot.
                panel.startAnimation(slideInAnimation);
            }
        } else {
            if (margin == 0) {
                p.y = ViewScaler.scaleUniform(35);
                panel.setLayoutParams(p);
                // Starting at -35 relative to the new y of 35 draws the panel at its old place
                // first, then slides it down.
                panel.startAnimation(slideOutAnimation);
            }
        }
    }

    private void init() {
        Context context = getContext();

        LayoutInflater.from(context).inflate(R.layout.view_app_rec_poster, this);
        ViewScaler.getInstance(context).scaleView(this);

        panel = findViewById(R.id.view_app_rec_poster_panel);
        poster = (ImageLoadView) findViewById(R.id.view_app_rec_poster_img);
        cover = (ImageView) findViewById(R.id.view_app_rec_poster_cover);

        nameText = (TextView) findViewById(R.id.view_app_rec_poster_name);
        titleText = (TextView) findViewById(R.id.view_app_rec_poster_title);

        buttonText = (TextView) findViewById(R.id.view_app_rec_poster_button_text);
        progressView = (DownloadProgressView) findViewById(R.id.view_app_rec_poster_progress);

        AlphaAnimation alphaAnime = new AlphaAnimation(0.5f, 1f);
        alphaAnime.setDuration(200);

        slideInAnimation = new TranslateAnimation(0, 0, ViewScaler.scaleUniform(35), 0);
        slideInAnimation.setAnimationListener(new FocusChangeListener(this, alphaAnime));
        slideInAnimation.setDuration(200);

        slideOutAnimation = new TranslateAnimation(0, 0, ViewScaler.scaleUniform(-35), 0);
        slideOutAnimation.setAnimationListener(new SlideOutAnimationListener(this, alphaAnime));
        slideOutAnimation.setDuration(200);

        appManager = Core.getAppManager(context);
    }

    public void refreshButton() {
        // Needs data from setData. versionCode must be a decimal integer string, or
        // Integer.parseInt throws NumberFormatException.
        switch (appManager.getInstallStatus(data.packageName, Integer.parseInt(data.versionCode))) {
        case NOT_INSTALLED:
            buttonText.setText("설치하기");
            buttonText.setVisibility(View.VISIBLE);

            progressView.setVisibility(View.INVISIBLE);
            break;

        case TO_UPDATE:
            buttonText.setText("업그레이드");
            buttonText.setVisibility(View.VISIBLE);

            progressView.setVisibility(View.INVISIBLE);
            break;

        case LATEST:
            buttonText.setText("바로열기");
            buttonText.setVisibility(View.VISIBLE);

            progressView.setVisibility(View.INVISIBLE);
            break;

        // Only the downloading state shows the progress bar, filled from the manager's current
        // progress.
        case DOWNLOADING:
            buttonText.setText("다운로드 중");
            buttonText.setVisibility(View.VISIBLE);

            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(appManager.getProgress(data.packageName));
            break;

        // Any other install status hides both the button and the progress.
        default:
            buttonText.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            break;
        }
    }

    public void setFocusState(boolean focus, int select) {
        // The value is stored even when it is neither 1 nor 2; in that case the look is left
        // unchanged.
        extraInfo = select;
        if (focus) {
            if (1 == extraInfo) {
                buttonText.setBackgroundResource(R.drawable.app_rec_buttun_normal);
                buttonText.setTextColor(0xFF009CFF);
                slidePanel(true);
            } else if (2 == extraInfo) {
                buttonText.setBackgroundResource(R.drawable.app_rec_buttun_focused);
                buttonText.setTextColor(0xFFEFEFEF);
                slidePanel(false);
            }

        } else {
            // Without focus, both modes get the normal button look and the panel slides out.
            if (1 == extraInfo) {
                buttonText.setBackgroundResource(R.drawable.app_rec_buttun_normal);
                buttonText.setTextColor(0xFF009CFF);
                slidePanel(false);
            } else if (2 == extraInfo) {
                buttonText.setBackgroundResource(R.drawable.app_rec_buttun_normal);
                buttonText.setTextColor(0xFF009CFF);
                slidePanel(false);
            }
        }
    }

    public int getExtraInfo() {
        return extraInfo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are overridden with a fixed scaled size. super still runs first so
        // the children are measured.
        setMeasuredDimension(ViewScaler.scaleUniform(284), ViewScaler.scaleUniform(427));
    }

    public void setData(Object data) {
        this.data = (AppRecommendItem) data;

        poster.loadImage(this.data.image, R.drawable.app_rec_poster_img);
        // Resource id 0 clears any image left on the cover from an earlier binding.
        cover.setImageResource(0);

        nameText.setText(this.data.title);
        titleText.setText(this.data.subtitle);

        refreshButton();
    }

    public void setExtraInfo(int extra) {
        extraInfo = extra;
    }

    public void setProgress(double progress) {
        progressView.setProgress(progress);
    }
}
