/*
 * Builds and styles the left button column of an episodic detail page: a collect button, a play
 * button, an extra button and a side button, followed by an actor list, on top of
 * AbstractDetailLeftView. setData reads the collect state from DataManager and stores detailInfo.
 * It then works out sortedBySid from an AppConfig record count or the episode counts, sets
 * isLastEpisode, refreshes and applies the styles. setEpisode turns a list position into the
 * episode number on the play label, counting back from the newest episode when not sorted by sid.
 * setFocusStyle and setNormalStyle switch positions 0 to 3 between the focused look and the normal
 * look, and getButtonTexts reads the labels back in that order.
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

import com.quadarix.model.DetailInfo;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class ComicDetailLeftView extends AbstractDetailLeftView {

    /**
     * True when positions map straight to episode numbers; false makes setEpisode count back from
     * detailInfo.episode. It is recomputed on each setData call by getDetailPageSortIndexBySid.
     */
    private boolean sortedBySid;

    /**
     * Episode number last shown on the play button, after any reversal in setEpisode; both style
     * methods pick the play-button padding from it.
     */
    private int currentEpisode = 1;

    public ComicDetailLeftView(Context context) {
        super(context);
    }

    /**
     * Positions 0 to 3 are collect, play, extra and side, the same order getButtonTexts uses; any
     * other value does nothing. Unfocused buttons get 28 scaled pixels and the normal color,
     * against 32 and the focus color in setFocusStyle.
     */
    @Override
    public void setNormalStyle(int position) {
        switch (position) {
            case 0:
                // The icon comes from the isCollected and isLastEpisode fields, so it reflects the
                // state from the latest setData.
                int iconRes = isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_normal
                        : R.drawable.ic_cancel_chase_episode_normal)
                        : (isLastEpisode ? R.drawable.ic_movie_collect_normal
                                : R.drawable.ic_chase_episode_normal);
                ((ImageView) collectButton.getChildAt(0)).setImageResource(iconRes);
                ((TextView) collectButton.getChildAt(1)).setTextSize(0,
                        ViewScaler.scaleUniform(28));
                ((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                break;
            case 1:
                LogReporter.logDebug("DetailView", "currentEpisode2:" + currentEpisode);
                 // This test uses 1000 where the focus style uses 100. An episode from 100 to 999
                 // goes from -10 when focused to -5 here, and at 1000 or more the padding set by
                 // the focus style stays.
                 if(currentEpisode<1000)
                 {
                     playButton.setPadding(-5,0,0,0);
                 }
                ((ImageView) playButton.getChildAt(0)).setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_play_episode_normal));
                    ((TextView) playButton.getChildAt(1)).setTextSize(0,
                            ViewScaler.scaleUniform(28));
                ((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                break;
            case 2:
                ((TextView) extraButton.getChildAt(0)).setTextSize(0,
                        ViewScaler.scaleUniform(28));
                ((TextView) extraButton.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                break;
            case 3:
                ((TextView) sideButton.getChildAt(0)).setTextSize(0,
                        ViewScaler.scaleUniform(28));
                ((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                // The side button's second child shows only while focused; setFocusStyle makes it
                // visible again.
                sideButton.getChildAt(1).setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void resetPosition(int qrPadding, int stillPadding, int commentPadding) {
        super.resetPosition(qrPadding, stillPadding, commentPadding);
    }

    /**
     * The isCollected and isLastEpisode parameters hide the fields of the same names, so the label
     * and icon follow the arguments and the fields stay unchanged. The three flags choose one of
     * four strings and one of eight drawables.
     */
    @Override
    public void updateCollectButton(boolean isCollected, boolean isLastEpisode, boolean isFocus) {
        Resources res = getResources();

        if (isCollected == true) {
            if (isLastEpisode == true) {
                collectText = res.getString(R.string.detail_cancel_collect);
            } else {
                collectText = res.getString(R.string.detail_cancel_chase_episode);
            }

        } else {
            if (isLastEpisode == true) {
                collectText = res.getString(R.string.detail_collect_episode);
            } else {
                collectText = res.getString(R.string.detail_chase_episode);
            }
        }

        int collectDrawableId = isFocus ? (isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_focus
                : R.drawable.ic_cancel_chase_episode_focus)
                : (isLastEpisode ? R.drawable.ic_movie_collect_focus
                        : R.drawable.ic_chase_episode_focus))
                : (isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_normal
                        : R.drawable.ic_cancel_chase_episode_normal)
                        : (isLastEpisode ? R.drawable.ic_movie_collect_normal
                                : R.drawable.ic_chase_episode_normal));

        ((ImageView) collectButton.getChildAt(0)).setImageResource(collectDrawableId);
        ((TextView) collectButton.getChildAt(1)).setText(collectText);
        // When not sorted by sid, the reversed position is worked out and logged:
        // detailInfo.episode "20" with currentEpisode 3 logs 18. A non-numeric episode string
        // makes parseInt throw NumberFormatException.
        if (sortedBySid) {
            int episode = currentEpisode;
        } else {
            if (detailInfo != null) {
                int tempEpisode = Integer.parseInt(detailInfo.episode) - currentEpisode + 1;
                LogReporter.logDebug("DetailView", "tempEpisode:" + tempEpisode
                        + " currentEpisode:" + currentEpisode);
            }
        }

    }

    /**
     * Focused counterpart of setNormalStyle: focus icons, 32 scaled pixels, focus color, and the
     * side button's second child shown. Unit 0 in case 0 is the same TypedValue.COMPLEX_UNIT_PX
     * the other cases name.
     */
    @Override
    public void setFocusStyle(int position) {
        switch (position) {
            case 0:
                int iconRes = isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_focus
                        : R.drawable.ic_cancel_chase_episode_focus)
                        : (isLastEpisode ? R.drawable.ic_movie_collect_focus
                                : R.drawable.ic_chase_episode_focus);
                ((ImageView) collectButton.getChildAt(0)).setImageResource(iconRes);
                ((TextView) collectButton.getChildAt(1)).setTextSize(0,
                        ViewScaler.scaleUniform(32));
                ((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                break;
            case 1:

                // Episode labels of three or more digits get a wider negative left padding:
                // episode 120 gives -10 and 99 gives -5. setEpisode applies the same rule while
                // the play button holds focus.
                if(currentEpisode>=100)
                {
                    playButton.setPadding(-10,0,0,0);
                }
                else {
                    playButton.setPadding(-5,0,0,0);
                }
                ((ImageView) playButton.getChildAt(0)).setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_play_episode_focus));
                ((TextView) playButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                break;
            case 2:
                ((TextView) extraButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) extraButton.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                break;
            case 3:
                ((TextView) sideButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                sideButton.getChildAt(1).setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The more indicator has three states. While actors remain hidden (remainingCount above 0) it
     * shows the more icon with no text. With a finished actor list it shows the move icon and the
     * stage-photo label, unless detailInfo.stills is empty. Otherwise both are hidden.
     */
    @Override
    protected void updateMoreButton() {
        if (actorView.remainingCount > 0) {
            moreIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_bottom_more));
            moreIcon.setVisibility(View.VISIBLE);
            // Text is only rewritten when it differs, so repeated calls leave the TextView
            // untouched.
            if (moreText.getText().length() != 0) {
                moreText.setText("");
            }
        } else if (actorView.needsRebuild == false) {
            if (moreIcon.getVisibility() != View.VISIBLE) {
                moreIcon.setVisibility(View.VISIBLE);
            }
            moreIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_left_move));

            if (moreText.getText().length() == 0) {
                moreText.setText(getResources().getString(
                        R.string.detail_more_stage_photo));
            }

            if (detailInfo.stills.isEmpty()) {
                moreIcon.setVisibility(View.GONE);
                moreText.setText("");
            }
        } else {
            moreIcon.setVisibility(View.GONE);
            if (moreText.getText().length() != 0) {
                moreText.setText("");
            }
        }
    }

    /**
     * The argument is a list position. When sortedBySid is false it becomes an episode counted
     * back from detailInfo.episode: with episode "24", position 3 gives 24 - 3 + 1 = 22, shown as
     * "22", and position 24 gives 1, shown as "01".
     */
    @Override
    public void setEpisode(int episode) {
        String episodeText = null;
        Log.i("DetailView", "episode:" + episode);
        // This assignment is replaced below by the converted number. currentEpisode can end at 0
        // or below while the label reads 01.
        currentEpisode = episode;
        if (!sortedBySid) {
            if (detailInfo != null) {
                episode = Integer.parseInt(detailInfo.episode) - episode + 1;
                LogReporter.logDebug("DetailView", "tempEpisode:" + episode
                        + " currentEpisode:" + episode);
            } else {
                // Without detailInfo the number becomes 0, which the fallback below shows as
                // episode 01.
                episode = 0;
            }
        }
        currentEpisode = episode;
        // Numbers below 10 get a leading zero, so 7 becomes "07"; 100 stays "100".
        episodeText = currentEpisode < 10 ? ("0" + currentEpisode) : (currentEpisode+"");

        if(currentEpisode<=0)
        {
            episodeText="01";// fall back to the first episode
        }
        // The resource string is used as a format with episodeText as its single argument.
        String newPlayText = String.format(this.getResources().getString(
                R.string.detail_play_episode), episodeText);
        ((TextView) playButton.getChildAt(1)).setText(newPlayText);
        // playText is kept equal to the label just written to the play button.
        playText = newPlayText;
        LogReporter.logDebug("DetailView", "leftCurrentFocus:" + focusIndex
                + " currentEpisode:" + currentEpisode);
        // Padding is only adjusted while position 1, the play button, has focus, using the same
        // threshold of 100 as setFocusStyle.
        if (focusIndex == 1) {

            if(currentEpisode>=100)
            {
                playButton.setPadding(-10,0,0,0);
            }
            else
            {

                playButton.setPadding(-5,0,0,0);
            }
        }
    }

    /**
     * The layout is attached to this view before refresh runs. The play button starts as the
     * current focus.
     */
    @Override
    public void initViews() {
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.comic_detail_left, null);
        this.addView(rootView);

        maxIndex = 5;
        refresh();
        focusIndex = 1;
        targetIndex = 1;
    }

    /**
     * Labels are read from the child TextViews in position order (collect, play, extra, side), and
     * then actor names are appended. The buttonTexts field is cleared and refilled on each call,
     * and that same list object is returned.
     */
    @Override
    public ArrayList getButtonTexts() {
        buttonTexts.clear();
        if (collectButton != null) {
            String text = ((TextView) collectButton.getChildAt(1)).getText()
                    .toString();
            buttonTexts.add(text);
        }
        if (playButton != null) {
            String text = ((TextView) playButton.getChildAt(1)).getText()
                    .toString();
            buttonTexts.add(text);
        }
        if (extraButton != null) {
            String text = ((TextView) extraButton.getChildAt(0)).getText()
                    .toString();
            buttonTexts.add(text);
        }
        if (sideButton != null) {
            String text = ((TextView) sideButton.getChildAt(0)).getText()
                    .toString();
            buttonTexts.add(text);

        }
        if (actorView != null && actorView.getActorList() != null) {
            buttonTexts.addAll(buttonTexts.size(), actorView.getActorList());
        }

        return buttonTexts;
    }

    /**
     * countDataRecords for the sid decides the order. 1 gives false and 2 gives true. 0 falls back
     * to the episode counts, and any other value gives false. episode and episodeCount must be
     * null or numeric strings.
     */
    public boolean getDetailPageSortIndexBySid() {

        boolean result = false;
        int dataIndex = 0;
        if (detailInfo != null) {
            dataIndex = AppConfig.getInstance().countDataRecords(detailInfo.sid);
        }
        // On the count path, episode "12" with episodeCount "12" gives true, and "5" of "12" gives
        // false.
        if (dataIndex == 0) {
            // A missing count, or an episodeCount of 0 or 999999, never counts as sorted.
            if (detailInfo.episodeCount == null || detailInfo.episode == null
                    || Integer.parseInt(detailInfo.episodeCount) == 0 || Integer.parseInt(detailInfo.episodeCount) == 999999) {
                result = false;
            } else if (Integer.parseInt(detailInfo.episode) == Integer.parseInt(detailInfo.episodeCount)) {
                result = true;
            } else {
                result = false;
            }
        } else if (dataIndex == 1) {
            result = false;
        } else if (dataIndex == 2) {
            result = true;
        }

        return result;
    }

    @Override
    protected int getExpandIndex() {
        return 4;
    }

    /**
     * Order matters here. The collect style is applied while detailInfo still holds the previous
     * value, and getDetailPageSortIndexBySid runs only after the new detailInfo is stored, because
     * it reads it.
     */
    @Override
    public void setData(DetailInfo info) {
        isCollected = DataManager.getInstance().containsCollect(info.type, info.sid);
        LogReporter.logDebug("DetailView", "collect state" + isCollected);
        if (initialOffset == 0) {
            setFocusStyle(0);
        } else {
            setNormalStyle(0);
        }

        detailInfo = info;
        LogReporter.logDebug("DetailView", "detailInfo.episodeCount:" + info.episodeCount);
        sortedBySid = getDetailPageSortIndexBySid();
        // If either count string is null, isLastEpisode keeps its value from the previous call. An
        // episodeCount of 0 or 999999 is never treated as last.
        if (info.episodeCount != null && info.episode != null) {

            if (Integer.parseInt(info.episodeCount) == 0 || Integer.parseInt(info.episodeCount) == 999999) {
                isLastEpisode = false;
            } else if (Integer.parseInt(info.episode) == Integer.parseInt(info.episodeCount)) {
                isLastEpisode = true;
            } else {
                isLastEpisode = false;
            }
        }
        // refresh runs once sortedBySid and isLastEpisode are set, and getButtonTexts then
        // rebuilds the label list from the refreshed views.
        refresh();
        getButtonTexts();
        // The method always ends with collect unfocused and play focused, whatever initialOffset is.
        setNormalStyle(0);
        setFocusStyle(1);

    }

}
