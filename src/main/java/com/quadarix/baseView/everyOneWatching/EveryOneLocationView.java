/*
 * Shows a location button inflated from view_everyone_location, whose icon, text colour and
 * background switch between selected and normal artwork through setFocus. Its confirm keys call
 * the EveryOneWatchingCallback set by setOnEveryOneLocationClick. All three constructors run init.
 */
package com.quadarix.baseView.everyOneWatching;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class EveryOneLocationView extends RelativeLayout{

    Context context;
    View rootView;
    TextView locationText;
    ImageView iconView;

    EveryOneWatchingCallback clickListener;

    public EveryOneLocationView(Context context) {
        super(context);
        this.init(context);
    }

    public EveryOneLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public EveryOneLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * Inflates without a parent, then adds the inflated view at a fixed 167 by 72 pixels inside
     * this layout, which carries the normal background.
     */
    private void init(Context context){
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_everyone_location, null);
        locationText = (TextView) rootView.findViewById(R.id.everyone_location_txt);
        iconView = (ImageView) rootView.findViewById(R.id.location_img);
        this.setBackgroundResource(R.drawable.nearby_btn_bg);
        this.addView(rootView,167,72);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
            // Fires onAction once per press of a confirm key, on key down; other keys go to super.
            // Requires setOnEveryOneLocationClick first.
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    clickListener.onAction();
                }
                // Confirm keys are consumed on up, on down and on repeats alike, so super never
                // sees them.
                return true;
            }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Also sets focusability to match, so passing false both restores the normal artwork and stops
     * this view from taking focus.
     */
    public void setFocus(boolean isFocus){
        this.setFocusable(isFocus);
        if (isFocus){
            iconView.setImageResource(R.drawable.everyone_icon_nearby_selected);
            locationText.setTextColor(getResources().getColor(R.color.watching_color_poster_text_focused));
            this.setBackgroundResource(R.drawable.nearby_btn_bg_selected);
        }else{
            iconView.setImageResource(R.drawable.everyone_icon_nearby_normal);
            locationText.setTextColor(getResources().getColor(R.color.color_everyone_watching_poster));
            this.setBackgroundResource(R.drawable.nearby_btn_bg);
        }


    }

    /**
     * Holds one callback; a later call replaces the earlier one.
     */
    public void setOnEveryOneLocationClick(EveryOneWatchingCallback callBack){
        this.clickListener = callBack;

    }
}
