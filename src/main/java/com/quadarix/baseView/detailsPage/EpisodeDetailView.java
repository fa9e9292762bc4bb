/*
 * Builds the left button column of the episode detail page on top of AbstractDetailLeftView and
 * keeps its collect and play buttons in step with the series being shown. setData is the entry
 * point: it reads the collect state, stores the DetailInfo, decides whether episode indices count
 * from the start or back from detailInfo.episode, and works out whether the series is on its last
 * episode. setEpisode turns an incoming index into the displayed episode number and play label.
 * setNormalStyle and setFocusStyle restyle one button by index as focus moves, and getButtonTexts
 * gathers the labels and actor names in index order.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DetailInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * Left button column of the episode detail page. Button indices 0 to 4 are collect, play, share,
 * cache and comment, and the style switches, getButtonTexts and getExpandIndex all rely on
 * that order.
 */
public class EpisodeDetailView extends AbstractDetailLeftView {
    /**
     * Starts at 1. Inside setEpisode it briefly holds the raw index, and afterwards it holds the
     * displayed episode number, which the play button padding checks read.
     */
    private int currentEpisode = 1;
    /**
     * The comment button at index 4, looked up in bindViews; getButtonTexts skips it while it is
     * null.
     */
    private RelativeLayout commentLayout;
    /**
     * Set by setData from getDetailPageSortIndexBySid. When true, an incoming index is used as the
     * episode number; when false, the number counts back from detailInfo.episode.
     */
    private boolean sortedBySid;

    public EpisodeDetailView(Context context) {
        super(context);
    }

    /**
     * Restyles one button as unfocused, with scaled size 28 and the normal colour. Indices outside
     * 0 to 4 do nothing.
     */
    @Override
    public void setNormalStyle(int index) {
        switch (index) {
            case 0:
                // Picks one of four icons from the isCollected and isLastEpisode fields; the
                // normal branch of updateCollectButton picks from the same four using its
                // arguments.
                if (isCollected) {
                    if (isLastEpisode)
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_movie_cancel_collect_normal);
                    else
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_cancel_chase_episode_normal);
                } else {
                    if (isLastEpisode)
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_movie_collect_normal);
                    else
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_chase_episode_normal);
                }
                ((TextView) collectButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(28));
                ((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;

            case 1:
                LogReporter.logDebug("DetailView", "currentEpisode2:" + currentEpisode);
                // The padding is reset to -5 only below 1000; for larger numbers the padding left
                // by setFocusStyle or setEpisode stays.
                if (currentEpisode < 1000) {
                    playButton.setPadding(-5, 0, 0, 0);
                }
                ((ImageView) playButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_episode_normal));

                ((TextView) playButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(28));
                ((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));

                break;

            case 2:
                ((TextView) extraButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(28));
                ((TextView) extraButton.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;

            case 3:
                ((TextView) sideButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(28));
                ((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                // Hides the second child that setFocusStyle shows on focus.
                sideButton.getChildAt(1).setVisibility(View.GONE);
                break;

            case 4:
                ((TextView) commentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(28));
                ((TextView) commentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                // As with the side button, this hides the second child that is shown on focus.
                commentLayout.getChildAt(1).setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void resetPosition(int type, int sid, int isComplex) {
        super.resetPosition(type, sid, isComplex);
    }

    @Override
    public void updateCollectButton(boolean collected, boolean lastEpisode, boolean focused) {
        // This builds the text and icon only from its arguments. The isCollected and isLastEpisode
        // fields stay unchanged, so a later setNormalStyle or setFocusStyle(0) still picks its
        // icon from those fields.
        Resources res = getResources();

        if (collected) {
            if (lastEpisode)
                collectText = res.getString(R.string.detail_cancel_collect);
            else
                collectText = res.getString(R.string.detail_cancel_chase_episode);
        } else {
            if (lastEpisode)
                collectText = res.getString(R.string.detail_collect_episode);
            else
                collectText = res.getString(R.string.detail_chase_episode);
        }

        int collectResId;

        // The focused flag only chooses between the focus and normal icon sets; text size and
        // colour are left to the style methods.
        if (focused) {
            if (collected) {
                if (lastEpisode)
                    collectResId = R.drawable.ic_movie_cancel_collect_focus;
                else
                    collectResId = R.drawable.ic_cancel_chase_episode_focus;
            } else {
                if (lastEpisode)
                    collectResId = R.drawable.ic_movie_collect_focus;
                else
                    collectResId = R.drawable.ic_chase_episode_focus;
            }
        } else {
            if (collected) {
                if (lastEpisode)
                    collectResId = R.drawable.ic_movie_cancel_collect_normal;
                else
                    collectResId = R.drawable.ic_cancel_chase_episode_normal;
            } else {
                if (lastEpisode)
                    collectResId = R.drawable.ic_movie_collect_normal;
                else
                    collectResId = R.drawable.ic_chase_episode_normal;
            }
        }

        ((ImageView) collectButton.getChildAt(0)).setImageResource(collectResId);
        ((TextView) collectButton.getChildAt(1)).setText(collectText);

        int tempEpisode;

        if (sortedBySid) {
            tempEpisode = currentEpisode;
        } else {
            if (detailInfo != null) {
                tempEpisode = Integer.parseInt(detailInfo.episode) - currentEpisode + 1;
                LogReporter.logDebug("DetailView", "tempEpisode:" + tempEpisode + " currentEpisode:" + currentEpisode);
            } else
                return;
        }
    }

    /**
     * Restyles one button as focused, with scaled size 32 and the focus colour; it is the
     * counterpart of setNormalStyle.
     */
    @Override
    public void setFocusStyle(int index) {
        switch (index) {
            case 0:
                if (isCollected) {
                    if (isLastEpisode)
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_movie_cancel_collect_focus);
                    else
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_cancel_chase_episode_focus);
                } else {
                    if (isLastEpisode)
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_movie_collect_focus);
                    else
                        ((ImageView) collectButton.getChildAt(0)).setImageResource(R.drawable.ic_chase_episode_focus);
                }

                ((TextView) collectButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;

            case 1:
                // The left padding widens for three-digit numbers: displayed episode 99 gives -5,
                // while 100 or 120 gives -10.
                if (currentEpisode < 100) {
                    playButton.setPadding(-5, 0, 0, 0);
                } else {
                    playButton.setPadding(-10, 0, 0, 0);
                }

                ((ImageView) playButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_episode_focus));

                ((TextView) playButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));

                break;

            case 2:
                ((TextView) extraButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) extraButton.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));

                break;

            case 3:
                ((TextView) sideButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                sideButton.getChildAt(1).setVisibility(View.VISIBLE);
                break;

            case 4:
                ((TextView) commentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) commentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                commentLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void updateMoreButton() {

        // A positive actorView.remainingCount shows the "more" icon with no text. The actor list hides
        // both. Otherwise the left-move icon and stage-photo text appear, unless there are no
        // stills.
        if(actorView.remainingCount > 0) {

            moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bottom_more));
            moreIcon.setVisibility(View.VISIBLE);

            if(moreText.getText().length() != 0)
                moreText.setText("");

        } else if(actorView.needsRebuild) {
            moreIcon.setVisibility(View.GONE);

            if(moreText.getText().length() != 0)
                moreText.setText("");

        } else {
            if(moreIcon.getVisibility() != View.VISIBLE)
                moreIcon.setVisibility(View.VISIBLE);

            moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_move));

            if(moreText.getText().length() == 0)
                moreText.setText(getResources().getString(R.string.detail_more_stage_photo));

            // This check runs after the icon and text are set, so an empty stills list hides both
            // again. detailInfo must not be null on this path.
            if(detailInfo.stills.isEmpty()) {
                moreIcon.setVisibility(View.GONE);
                moreText.setText("");
            }
        }
    }

    /**
     * Maps an incoming index to the episode number shown on the play button, and stores the result
     * in currentEpisode and playText.
     */
    @Override
    public void setEpisode(int episode) {

        Log.i("DetailView","episode:" + episode);

        currentEpisode = episode;

        int tempEpisode;

        if (sortedBySid) {
            tempEpisode = episode;
        } else {
            if (detailInfo != null) {
                // Counts back from the latest episode: with detailInfo.episode "20", index 1 gives
                // 20 and index 3 gives 18. Integer.parseInt throws if episode is not numeric.
                tempEpisode = Integer.parseInt(detailInfo.episode) - episode + 1;
                LogReporter.logDebug("DetailView", "tempEpisode:" + tempEpisode + " currentEpisode:" + episode);
            } else {
                tempEpisode = 0;
            }
        }

         currentEpisode = tempEpisode;

        // Pads single digits to two characters: 7 becomes "07", and 12 stays "12".
        String str = currentEpisode < 10 ? "0"+currentEpisode:currentEpisode+"";
        // Zero or below shows "01". This covers a missing detailInfo (0) and an index past the
        // latest episode, such as 25 with episode "20", which gives -4.
        if (currentEpisode <= 0) str = "01";

        String tempPlayLabel;

        // Fills the detail_play_episode format string with the padded number.
        tempPlayLabel = String.format(getResources().getString(R.string.detail_play_episode), str);


        ((TextView) playButton.getChildAt(1)).setText(tempPlayLabel);

        playText = tempPlayLabel;

        LogReporter.logDebug("DetailView","leftCurrentFocus:" + focusIndex + " currentEpisode:" + currentEpisode);
        // The padding is adjusted here only while the play button has focus. Otherwise
        // setFocusStyle sets it when focus arrives.
        if(focusIndex == 1) {
            if(currentEpisode >= 100) {
                playButton.setPadding(-10, 0, 0, 0);
            } else {
                playButton.setPadding(-5, 0, 0, 0);
            }
        }

    }

    /**
     * Inflates the layout, adds it, sets maxIndex to 6 and refreshes, then puts focus and target
     * on index 1, the play button.
     */
    @Override
    public void initViews() {
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.episode_detail_left, null);
        addView(rootView);
        maxIndex = 6;
        refresh();

        focusIndex = 1;
        targetIndex = 1;
    }

    /**
     * Clears and refills the shared buttonTexts field and returns that same list, so each call
     * replaces what earlier callers received. A null button is skipped, which moves every text
     * after it down one position.
     */
    @Override
    public ArrayList getButtonTexts() {
        buttonTexts.clear();

        if (collectButton != null) {
            String txt_collect = ((TextView) collectButton.getChildAt(1)).getText().toString();
            buttonTexts.add(txt_collect);
        }

        if (playButton != null) {
            String txt_play = ((TextView) playButton.getChildAt(1)).getText().toString();
            buttonTexts.add(txt_play);
        }

        if (extraButton != null) {
            String txt_share = ((TextView) extraButton.getChildAt(0)).getText().toString();
            buttonTexts.add(txt_share);
        }

        if (sideButton != null) {
            String txt_cache = ((TextView) sideButton.getChildAt(0)).getText().toString();
            buttonTexts.add(txt_cache);
        }

        if (commentLayout != null) {
            String txt_comment = ((TextView) commentLayout.getChildAt(0)).getText().toString();
            buttonTexts.add(txt_comment);
        }

        if (actorView != null && actorView.getActorList() != null) {
            // Inserting at the current size appends the actor names after the button labels.
            buttonTexts.addAll(buttonTexts.size(), actorView.getActorList());
        }

        return buttonTexts;
    }

    /**
     * Decides whether indices count from the start. With no play records it is true only when
     * detailInfo.episode equals an episodeCount other than 0 and 999999, for example "24" of "24".
     * With exactly 2 records it is true, and any other record count gives false.
     */
    public boolean getDetailPageSortIndexBySid() {
        boolean result = false;
        int playLogCount;

        if (detailInfo != null) {
             // A null detailInfo counts as no records.
             playLogCount = AppSettings.getInstance()
                     .countDataRecords(detailInfo.sid);
        } else
            playLogCount = 0;


        if(playLogCount == 0) {
            if(detailInfo.episodeCount != null && detailInfo.episode != null && Integer.parseInt(detailInfo.episodeCount) != 0 && Integer.parseInt(detailInfo.episodeCount) != 999999)
                if(Integer.parseInt(detailInfo.episode) == Integer.parseInt(detailInfo.episodeCount))
                    result = true;

        } else if(playLogCount == 2){
            result = true;
        }

        return result;
    }

    @Override
    protected int getExpandIndex() {
        // Index 4 is the comment button; the actors come after it.
        return 5;
    }

    /**
     * Adds the comment button after the base bindings; rootView must already hold the inflated
     * layout.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_douban_comment);
    }

    /**
     * Applies new data in a fixed order: collect state, an early collect style, the stored
     * detailInfo, the sort mode, the last-episode flag, refresh, the button texts, and then the
     * final styles.
     */
    @Override
    public void setData(DetailInfo detailInfo) {
        // Read before any styling so that both collect style calls below pick the icon from the
        // new state.
        isCollected = DataManager.getInstance().containsCollect(detailInfo.type, detailInfo.sid);
        LogReporter.logDebug("DetailView", "collect state" + isCollected);

        // This early style reads isLastEpisode as left by the previous data, because that flag is
        // recomputed further down; the collect button is restyled again at the end.
        if(initialOffset == 0)
            setFocusStyle(0);
        else
            setNormalStyle(0);

        this.detailInfo = detailInfo;

        LogReporter.logDebug("DetailView", "detailInfo.episodeCount:" + detailInfo.episodeCount);

        // Must come after the assignment above, because getDetailPageSortIndexBySid reads the
        // detailInfo field.
        sortedBySid = getDetailPageSortIndexBySid();

        if (detailInfo.episodeCount != null && detailInfo.episode != null){
            // An episodeCount of 0 or 999999 never counts as last. Otherwise episode "12" of count
            // "12" is last and "11" of "12" is not. If either string is null, isLastEpisode keeps
            // its old value.
            if (Integer.parseInt(detailInfo.episodeCount) == 0 || Integer.parseInt(detailInfo.episodeCount) == 999999)
                isLastEpisode = false;
            else if(Integer.parseInt(detailInfo.episode) == Integer.parseInt(detailInfo.episodeCount))
                isLastEpisode = true;
            else
                isLastEpisode = false;
        }
        refresh();
        getButtonTexts();

        // The column ends with collect unfocused and play focused, whichever branch ran above.
        setNormalStyle(0);
        setFocusStyle(1);
    }
}
