/*
 * A bell icon that rings by rotating. playAnimation loads three rotation animations once and
 * reuses them. On each call it attaches a NoticeRepeatListener to the forward rotation and a
 * NoticeSwitchListener to the back rotation, both given this view, and then starts the forward
 * rotation on the icon.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.dralavan.moa.R;

public class FeedBackNoticeView extends RelativeLayout {

    ImageView lingdangIcon;
    Animation rotateAnim = null;
    Animation rotateBackAnim = null;
    Animation rotateFinishAnim = null;
    public FeedBackNoticeView(Context context) {
        super(context);
        initViews();
    }

    public FeedBackNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedBackNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feedback_notice, this);
        lingdangIcon = (ImageView) findViewById(R.id.feedback_lingdang);
    }

    int flag = 0;
    public void playAnimation(){
        if(rotateAnim == null){
            // Loaded through NavController.getContext() rather than this view's context, and only
            // on the first call.
            rotateAnim = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.search_page_lingdang_rotate);
        }

        if(rotateBackAnim == null){
            rotateBackAnim = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.search_page_lingdang_rotate_back);
        }

        if(rotateFinishAnim == null){
            rotateFinishAnim = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.search_page_lingdang_rotate_finish);
        }
        // Each call replaces the previous listeners with new ones, because an Animation keeps only
        // one listener.
        rotateAnim.setAnimationListener(new NoticeRepeatListener(this));
        rotateBackAnim.setAnimationListener(new NoticeSwitchListener(this));
        lingdangIcon.startAnimation(rotateAnim);
    }

}
