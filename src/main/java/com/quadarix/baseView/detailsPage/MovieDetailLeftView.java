/*
 * Builds and styles the left button column of a movie detail page: collect, play, side and comment
 * buttons, followed by an actor list, on top of AbstractDetailLeftView. setData reads the collect
 * state from DataManager, styles the collect button, stores detailInfo, derives isLastEpisode from
 * its isOver flag and calls refresh. bindViews adds the comment layout to the views the base class
 * binds. The two style methods switch positions 0 to 3 between the focused look (32 scaled pixels,
 * focus color) and the normal look (28, normal color). updateCollectButton picks the collect and
 * play labels from its flags, and getButtonTexts reads them back in position order.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.model.DetailInfo;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class MovieDetailLeftView extends AbstractDetailLeftView {
    private String logTag ="DetaiLeftlView";

    public boolean isActive = false;

    public MovieDetailLeftView(Context context) {
        super(context);
    }


    /** 豆瓣评论 */
    private RelativeLayout commentLayout;// 豆瓣评论

    /**
     * Saves the current isCollected state through saveCollect, with program info built from
     * detailInfo and its originalTitle.
     */
    @Override
    protected void refreshCollect() {
        saveCollect(isCollected, CommonUtil.toProgramInfo(detailInfo, detailInfo.originalTitle));
    }

    /**
     * Positions here are collect, play, side and comment. Unlike the comic view there is no extra
     * button, so position 2 styles the side button. Values outside 0 to 3 are ignored.
     */
    @Override
    public void setNormalStyle(int position) {

        switch (position) {
            case 0:
                int iconRes = isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_normal
                        : R.drawable.ic_movie_cancel_mark_normal)
                        : (isLastEpisode ? R.drawable.ic_movie_collect_normal
                                : R.drawable.ic_movie_mark_normal);
                ((ImageView) collectButton.getChildAt(0)).setImageResource(iconRes);
                ((TextView) collectButton.getChildAt(1)).setTextSize(0,
                        ViewScaler.scaleUniform(28));
                ((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                break;
            // The play label is always set back to 28 here, while setFocusStyle enlarges it only
            // when isLastEpisode is true.
            case 1:
                ((ImageView) playButton.getChildAt(0)).setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_play_movie_normal));
                ((TextView) playButton.getChildAt(1)).setTextSize(0,
                        ViewScaler.scaleUniform(28));
                ((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                break;
            case 2:
                ((TextView) sideButton.getChildAt(0)).setTextSize(0,
                        ViewScaler.scaleUniform(28));
                ((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                sideButton.getChildAt(1).setVisibility(View.GONE);
                break;
            // Like the side button, the comment layout's second child is shown only while focused.
            case 3:
                ((TextView) commentLayout.getChildAt(0)).setTextSize(0,
                        ViewScaler.scaleUniform(28));
                ((TextView) commentLayout.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_normal));
                commentLayout.getChildAt(1).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void resetPosition(int qrPadding, int stillPadding, int commentPadding) {
        super.resetPosition(qrPadding, stillPadding, commentPadding);
    }

    /**
     * The parameters hide the fields of the same names, so only the arguments choose the texts and
     * the icon. Besides the collect button, this also rewrites the play label: detail_play_movie
     * when isLastEpisode is true, detail_play_prevue otherwise.
     */
    @Override
    public void updateCollectButton(boolean isCollected, boolean isLastEpisode, boolean isFocus) {
        Resources res = getResources();
        if (isCollected == true) {
            if (isLastEpisode == true) {
                collectText = res.getString(R.string.detail_cancel_collect);
            } else {
                collectText = res.getString(R.string.detail_cancel_mark);
            }

        } else {
            if (isLastEpisode == true) {
                collectText = res.getString(R.string.detail_collect_movie);
            } else {
                collectText = res.getString(R.string.detail_mark_movie);
            }
        }

        int collectDrawableId = isFocus ? (isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_focus
                : R.drawable.ic_movie_cancel_mark_focus)
                : (isLastEpisode ? R.drawable.ic_movie_collect_focus
                        : R.drawable.ic_movie_mark_focus))
                : (isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_normal
                        : R.drawable.ic_movie_cancel_mark_normal)
                        : (isLastEpisode ? R.drawable.ic_movie_collect_normal
                                : R.drawable.ic_movie_mark_normal));
        ((TextView) collectButton.getChildAt(1)).setText(collectText);
        ((ImageView) collectButton.getChildAt(0)).setImageResource(collectDrawableId);
        if (isLastEpisode) {
            playText = getResources().getString(R.string.detail_play_movie);
        } else {
            playText = getResources().getString(R.string.detail_play_prevue);
        }
        ((TextView) playButton.getChildAt(1)).setText(playText);
    }

    @Override
    public void setFocusStyle(int position) {
        switch (position) {
            case 0:
                int iconRes = isCollected ? (isLastEpisode ? R.drawable.ic_movie_cancel_collect_focus
                        : R.drawable.ic_movie_cancel_mark_focus)
                        : (isLastEpisode ? R.drawable.ic_movie_collect_focus
                                : R.drawable.ic_movie_mark_focus);
                ((ImageView) collectButton.getChildAt(0)).setImageResource(iconRes);
                ((TextView) collectButton.getChildAt(1)).setTextSize(0,
                        ViewScaler.scaleUniform(32));
                ((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                break;
            case 1:
                ((ImageView) playButton.getChildAt(0)).setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_play_movie_focus));
                // When isLastEpisode is false the play text keeps its current size, so focus
                // changes only its icon and color.
                if (isLastEpisode) {
                    ((TextView) playButton.getChildAt(1)).setTextSize(0,
                            ViewScaler.scaleUniform(32));
                }

                ((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                break;
            case 2:
                ((TextView) sideButton.getChildAt(0)).setTextSize(0,
                        ViewScaler.scaleUniform(32));
                ((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                sideButton.getChildAt(1).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((TextView) commentLayout.getChildAt(0)).setTextSize(0,
                        ViewScaler.scaleUniform(32));
                ((TextView) commentLayout.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.detail_button_focus));
                commentLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;
        }

    }

    // 更多图片按钮
    @Override
    protected void updateMoreButton() {

        // Same three-state logic as the comic view. The more icon shows while actors remain, and
        // the move icon with the stage-photo text once the list is complete and stills exist;
        // otherwise neither shows.
        if (actorView.remainingCount > 0) {
            moreIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_bottom_more));
            moreIcon.setVisibility(View.VISIBLE);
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
            // Empty stills hide the indicator even with a complete actor list; detailInfo must
            // already be set here.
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
     * Inflates detail_left into this view, refreshes it, and starts focus and target on the play
     * button at position 1. Unlike the comic view, it does not assign maxIndex.
     */
    @Override
    public void initViews() {
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.detail_left, null);
        this.addView(rootView);

        refresh();
        focusIndex = 1;
        targetIndex = 1;
    }

    /**
     * Labels are read in position order (collect, play, side, comment), then actor names are
     * appended. The shared buttonTexts field is refilled on each call.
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
        if (sideButton != null) {
            String text = ((TextView) sideButton.getChildAt(0)).getText()
                    .toString();
            buttonTexts.add(text);

        }
        if (commentLayout != null) {
            String text = ((TextView) commentLayout.getChildAt(0)).getText()
                    .toString();
            buttonTexts.add(text);

        }

        if (actorView != null && actorView.getActorList() != null) {
            buttonTexts.addAll(buttonTexts.size(), actorView.getActorList());
        }

        return buttonTexts;
    }

    @Override
    protected int getExpandIndex() {
        // Collect, play, side and comment come before the actors.
        return 4;
    }

    /**
     * commentLayout stays null until this runs, so style calls for position 3 must come after
     * bindViews.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_douban_comment);
    }

    /**
     * The collect state is read and styled before detailInfo is replaced. refresh runs last,
     * after isLastEpisode is set.
     */
    @Override
    public void setData(DetailInfo detailInfo) {
        isCollected = DataManager.getInstance().containsCollect(detailInfo.type, detailInfo.sid);
        LogReporter.logDebug(logTag, "收藏状态：" + isCollected);
        if (initialOffset == 0) {
            setFocusStyle(0);
        } else {
            setNormalStyle(0);
        }
        this.detailInfo = detailInfo;
        // isLastEpisode is the inverse of detailInfo.isOver. A title that is not over therefore
        // counts as last, which picks the collect icons and, in setFocusStyle, the larger play
        // text.
        if (detailInfo.isOver) {
            isLastEpisode = false;
        } else {
            isLastEpisode = true;
        }
        // refresh comes last so it sees the new detailInfo and isLastEpisode. Unlike the comic
        // view, no button texts are gathered and no final focus style is applied here.
        refresh();

    }

}
