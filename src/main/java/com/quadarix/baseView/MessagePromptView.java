/*
 * Floating prompt that shows a list of messages one at a time. setData cancels any pending show,
 * resets to the first message and schedules a show after the display duration. showCurrent fills
 * the icon and text and fades them in; the fade-in end hands the title a marquee-over callback,
 * that callback starts the fade-out, and the fade-out end shows the next message or clears the
 * prompt. Separate listener classes drive this chain by reading and writing this view's
 * package-private fields.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ActionCallback;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.helper.FloatWindowManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ActionInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * 消息中心提示框视图
 */
public class MessagePromptView extends RelativeLayout {

    //views
    MarqueeText titleText;
    ImageView iconView;
    RelativeLayout container;
    
    /**
     * Handed to the title when the fade-in ends; it starts fadeOutAnimation on all three views.
     */
    ActionCallback marqueeOverListener = new MessagePromptMarqueeListener(this);
    
    //animations
    final Animation fadeOutAnimation = new AlphaAnimation(1, 0);
    Animation.AnimationListener fadeOutListener = new MessagePromptFadeOutListener(this);
    final Animation fadeInAnimation = new AlphaAnimation(0, 1);
    Animation.AnimationListener fadeInListener = new MessagePromptFadeInListener(this);
    
    //static fields
    private static MessagePromptView instance = null;

    /**
     * In milliseconds: the delay before the first show, and, plus 500, the start offset of each
     * fade-out.
     */
    private int displayDuration = 5000;
    /**
     * Tied to the constructing thread's looper; setData removes every callback and message queued
     * on it.
     */
    private Handler handler = new Handler();
    
    /**
     * Items are cast to ActionInfo; currentIndex selects the one shown and is advanced by the
     * fade-out listener.
     */
    ArrayList dataList = null;
    int currentIndex = 0;

    private void initViews() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.paul_message_prompt_layout, this, true);
        ViewScaler.getInstance(getContext()).scaleView(v);

        container = (RelativeLayout) v.findViewById(R.id.message_prompt_rl);
        titleText = (MarqueeText) v.findViewById(R.id.message_prompt_content);
        iconView = (ImageView) v.findViewById(R.id.message_prompt_icon);
    }

    private void scheduleShow() {
        handler.postDelayed(new MessagePromptShowTask(this), displayDuration);
    }

    final void showCurrent() {
        // At navigation level 30, nothing is shown and no animation starts, so the chain stops on
        // this message until setData is called again.
        if (NavController.getCurrentLevel() != 30) {
            
            container.setBackgroundResource(R.drawable.paul_long_message_prompt_bg);
            // sid is both the displayed text and the value passed to the float window's width
            // update.
            FloatWindowManager.getInstance(getContext()).updateWidth(((ActionInfo)dataList.get(currentIndex)).sid);
            titleText.setText(((ActionInfo)dataList.get(currentIndex)).sid);
            // Types 3 and 4 share the system icon; any other type leaves the icon background
            // unchanged.
            switch(((ActionInfo)dataList.get(currentIndex)).type){
            case 1:
                iconView.setBackgroundResource(R.drawable.icon_msg_tv);
                break;
            case 2: 
                iconView.setBackgroundResource(R.drawable.icon_msg_update);
                break;
            case 3:
                iconView.setBackgroundResource(R.drawable.icon_msg_system);
                break;
            case 4:
                iconView.setBackgroundResource(R.drawable.icon_msg_system);
                break;
            case 5:
                iconView.setBackgroundResource(R.drawable.icon_msg_order);
                break;
            case 6:
                iconView.setBackgroundResource(R.drawable.icon_msg_zy);
                break;
            }
            fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
            // Example: with the default 5000 ms, the fade begins 5500 ms after the marquee
            // callback starts it and lasts 1000 ms.
            fadeOutAnimation.setStartOffset(displayDuration+500);
            fadeOutAnimation.setDuration(1000);
            fadeOutAnimation.setAnimationListener(fadeOutListener);
            
            fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            fadeInAnimation.setDuration(500);
            fadeInAnimation.setAnimationListener(fadeInListener);
            // The same fade-in instance runs on all three views.
            container.startAnimation(fadeInAnimation);
            titleText.startAnimation(fadeInAnimation);
            iconView.startAnimation(fadeInAnimation); 
            
        }
    }
    
    public MessagePromptView(Context context) {
        super(context);
        initViews();
    }

    public void setData(ArrayList dataList){
        // Removes any show still pending for an earlier list; a null or empty list then schedules
        // nothing.
        handler.removeCallbacksAndMessages(null);
        currentIndex = 0;
        this.dataList = dataList;
        if(this.dataList != null&&this.dataList.size()>0){
            scheduleShow();
        }
    }

}
