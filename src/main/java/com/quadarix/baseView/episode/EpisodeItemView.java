/*
 * Shows one episode tile: an episode number centred over a background image, with a play icon
 * placed after the number while that episode is playing. setEpisode rebuilds the children on every
 * call but reuses views it created lazily, so it must run before setFocus or setPlay have anything
 * to act on. The watched flag set there is shared with setFocus, which uses it to restore the
 * unfocused look. setFocus also enlarges the background and swaps drawable and text colour.
 * setPlay adds or removes the icon later, and getNum reads the number back from the label.
 */
package com.quadarix.baseView.episode;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

public class EpisodeItemView extends RelativeLayout{

    private RelativeLayout.LayoutParams backgroundParams;
    private ImageView background;

    private LinearLayout textContainer;
    private TextView numberText;

    private ImageView playIcon;
    private LinearLayout.LayoutParams playIconParams;

    private RelativeLayout.LayoutParams containerParams;

    private int focusedWidth = ViewScaler.scaleUniform(158);
    private int focusedHeight = ViewScaler.scaleUniform(110);

    /**
     * Last focus state applied, so setFocus changes images and sizes only on a transition, not on
     * repeated calls with the same value.
     */
    private boolean focused = false;

    /**
     * Kept so that leaving focus can bring back the watched or unwatched drawable and colour
     * chosen in setEpisode.
     */
    private boolean watched;

    public EpisodeItemView(Context context) {
        super(context);
    }

    public void setEpisode(String episode,boolean isPlaying,boolean watched) {
        this.watched = watched;
        // Children are detached but the view objects are kept, so calling setEpisode again re-adds
        // them instead of duplicating them.
        removeAllViews();
        if(textContainer!=null) {
            textContainer.removeAllViews();
        }

        if(episode!=null) {
            // Created once and reused; its unfocused size is 122x62 scaled units, matching what
            // setFocus restores.
            if(background==null) {
                background = new ImageView(getContext());
                backgroundParams = new LayoutParams(ViewScaler.
                                scaleUniform(122),
                        ViewScaler.scaleUniform(62));
                backgroundParams.addRule(CENTER_IN_PARENT);
            }
            if(watched)
                background.setImageDrawable(getResources().getDrawable(R.drawable.bg_episode_tv_num_yikan));
            else
                background.setImageDrawable(getResources().getDrawable(R.drawable.bg_episode_tv_num));
            addView(background,backgroundParams);

            if(textContainer == null) {
                textContainer = new LinearLayout(getContext());
                textContainer.setOrientation(LinearLayout.HORIZONTAL);
                containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                containerParams.addRule(CENTER_IN_PARENT);
            }
            if(numberText == null) {
                numberText = new TextView(getContext());
                numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));
            }

            if(watched) {
                numberText.setTextColor(getResources().getColor(R.color.detail_section_20));
            } else {
                numberText.setTextColor(getResources().getColor(R.color.detail_section_70));
            }

            numberText.setText(episode);
            textContainer.addView(numberText);
            // The icon becomes the container's second child; setPlay treats a child count of 2 as
            // meaning the icon is present.
            if(isPlaying) {
                if(playIcon == null) {
                    playIcon = new ImageView(getContext());
                    playIcon.setImageDrawable(getResources().getDrawable(R.drawable.tv_selecton));
                    playIconParams = new LinearLayout.LayoutParams(ViewScaler.scaleUniform(34),
                            ViewScaler.scaleUniform(39));
                }
                textContainer.addView(playIcon, playIconParams);
            }
            addView(textContainer,containerParams);
        }
        else {
            // A null episode leaves the tile without children and blanks the label, so getNum then
            // returns 0.
            if(numberText!=null) {
                numberText.setText("");
            }
        }
    }

    /**
     * Returns 0 when no label exists yet or its text is empty or whitespace; any other non-numeric
     * text makes parseInt throw NumberFormatException.
     */
    public int getNum() {
        int episode = 0;
        if(numberText!=null) {
            String text = (String)numberText.getText();
            if(text!=null&&!text.trim().equals(""))
                episode = Integer.parseInt(text);
        }
        return episode;
    }

    /**
     * Entering focus shows the focus drawable at 158x110 with the focus text colour; leaving focus
     * restores 122x62 and the watched-dependent drawable and colour. It does nothing before
     * setEpisode has created the background, and it relies on the label existing whenever the
     * background does.
     */
    public void setFocus(boolean focus) {
        LogReporter.logDebug("tag","tag:"+getTag()+" foucs:"+focus);
        if(background!=null) {
            RelativeLayout.LayoutParams params = (LayoutParams)background.getLayoutParams();
            if(focus&&!focused) {
                background.setImageDrawable(getResources().getDrawable(R.drawable.bg_episode_tv_focus));
                params.width = ViewScaler.scaleUniform(158);
                params.height = ViewScaler.scaleUniform(110);
                numberText.setTextColor(getResources().getColor(R.color.detail_button_focus));
            }
            else if(!focus&&focused) {
                if(watched) {
                    background.setImageDrawable(getResources().getDrawable(R.drawable.bg_episode_tv_num_yikan));
                } else {
                    background.setImageDrawable(getResources().getDrawable(R.drawable.bg_episode_tv_num));
                }
                if(watched) {
                    numberText.setTextColor(getResources().getColor(R.color.detail_section_20));
                } else {
                    numberText.setTextColor(getResources().getColor(R.color.detail_section_70));
                }
                params.width = ViewScaler.scaleUniform(122);
                params.height = ViewScaler.scaleUniform(62);
            }
            // Reassigning the params is what makes the changed width and height take effect.
            background.setLayoutParams(params);
            focused = focus;
        }
    }

    /**
     * Adds the icon only when the container lacks a second child, so repeated calls never add it
     * twice; removal takes index 1, which is the icon.
     */
    public void setPlay(boolean isPlay) {
        if(textContainer != null) {
            if(isPlay) {
                if(textContainer.getChildCount()!=2) {
                    if(playIcon == null) {
                        playIcon = new ImageView(getContext());
                        playIcon.setImageDrawable(getResources().getDrawable(R.drawable.tv_selecton));
                        playIconParams = new LinearLayout.LayoutParams(ViewScaler.scaleUniform(34),
                                ViewScaler.scaleUniform(39));
                    }
                    textContainer.addView(playIcon,playIconParams);
                }
            }
            else {
                if(textContainer!=null&&(textContainer.getChildCount()==2)) {
                    textContainer.removeViewAt(1);
                }
            }
        }
    }

}
