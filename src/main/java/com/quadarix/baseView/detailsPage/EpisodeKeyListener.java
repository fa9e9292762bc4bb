/*
 * Receives episode-list callbacks for a DetailPageView. Return-to-grid and page selection go to
 * owner.listener as focus lost and focus moved. On each key-down it recomputes the last-episode
 * flag for DetailPageView.currentDetail into the static DetailPageView.isLastEpisode, copies it to
 * EpisodeKeyState, and restyles the desc and asc sort icons and labels according to the key and
 * that flag. onFocusEdge toggles the detail layout's vertical offset by a scaled 300 and animates
 * the move.
 */
package com.quadarix.baseView.detailsPage;

import android.util.Log;
import android.view.KeyEvent;

import com.quadarix.app.NavController;
import com.quadarix.baseView.episode.EpisodeViewCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.EpisodeKeyState;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

class EpisodeKeyListener implements EpisodeViewCallback {
    final DetailPageView owner;

    EpisodeKeyListener(DetailPageView detailPageView) {
        super();
        owner = detailPageView;
    }

    @Override
    public void onReturnToGrid() {
        // Nothing is sent while the owner has no listener.
        if(owner.listener != null)
            owner.listener.onFocusLost();
    }

    @Override
    public void onPageSelected(int index) {
        if(owner.listener != null)
            owner.listener.onFocusMoved(index);
    }

    @Override
    public void onKeyEvent(KeyEvent event, boolean backward) {
        int keyCode = event.getKeyCode();
        int unfocusedColor;
        int selectedColor;
        int focusedColor;

        // Key-up events and other actions leave the styling untouched.
        boolean keyDown = (event.getAction() == KeyEvent.ACTION_DOWN);
        if (keyDown) {
            // Recomputed on every key-down and copied to EpisodeKeyState, so both static flags
            // match the current detail before any branch reads them.
            DetailPageView.isLastEpisode = owner.isLastEpisodeOf(DetailPageView.currentDetail);
            EpisodeKeyState.isLastEpisode = DetailPageView.isLastEpisode;
            // The selected, unfocused and focused colours for the two sort labels are read again
            // on each key-down.
            selectedColor = owner.getResources().getColor(R.color.all_detail_page_selected);
            unfocusedColor = owner.getResources().getColor(R.color.all_detail_page_unfocused);
            focusedColor = owner.getResources().getColor(R.color.all_detail_page_focused);

            // Keys without a case fall to default and change nothing.
            switch (keyCode) {
                default:
                    break;

                // DPAD_CENTER forwards the backward flag as the scroll direction. True highlights desc, and
                // false highlights asc.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Unlike the other forwarding methods, this call has no null check, so
                    // owner.listener must be set before centre is pressed.
                    owner.listener.onScrolled(backward);
                    if (backward) {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        owner.descSortView.setTextColor(focusedColor);
                        owner.ascSortView.setTextColor(unfocusedColor);
                    } else {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_focused);
                        owner.descSortView.setTextColor(unfocusedColor);
                        owner.ascSortView.setTextColor(focusedColor);
                    }
                    break;

                // Left always focuses desc; asc is unfocused normally and selected on the last
                // episode.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!DetailPageView.isLastEpisode) {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        owner.descSortView.setTextColor(focusedColor);
                        owner.ascSortView.setTextColor(unfocusedColor);
                    } else {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_selected);
                        owner.descSortView.setTextColor(focusedColor);
                        owner.ascSortView.setTextColor(selectedColor);
                    }
                    break;

                // Right always focuses asc; desc is selected normally and unfocused on the last
                // episode.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!DetailPageView.isLastEpisode) {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_selected);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_focused);
                        owner.descSortView.setTextColor(selectedColor);
                        owner.ascSortView.setTextColor(focusedColor);
                    } else {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_focused);
                        owner.descSortView.setTextColor(unfocusedColor);
                        owner.ascSortView.setTextColor(focusedColor);
                    }
                    break;

                // Up applies the same styling as left.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!DetailPageView.isLastEpisode) {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        owner.descSortView.setTextColor(focusedColor);
                        owner.ascSortView.setTextColor(unfocusedColor);
                    } else {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_selected);
                        owner.descSortView.setTextColor(focusedColor);
                        owner.ascSortView.setTextColor(selectedColor);
                    }
                    break;

                // Down focuses neither icon: desc is selected normally and asc on the last
                // episode, and the other one is unfocused.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!DetailPageView.isLastEpisode) {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_selected);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        owner.descSortView.setTextColor(selectedColor);
                        owner.ascSortView.setTextColor(unfocusedColor);
                        return;
                    } else {
                        owner.sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
                        owner.sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_selected);
                        owner.descSortView.setTextColor(unfocusedColor);
                        owner.ascSortView.setTextColor(selectedColor);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFocusEdge(boolean down) {
        Log.i("DetailRightView", "\u5411\u4e0a\u6eda\u52a82" + down);
        // Two-state toggle of the vertical offset. With totalEpisodes 0, only down true proceeds
        // and sets maxEpisodes to a scaled 300. With a nonzero value, only down false proceeds and
        // brings it back down by that amount, for example to 0.
        if (owner.totalEpisodes == 0)
            if (!down)
                return;
            else
                owner.maxEpisodes = owner.totalEpisodes + ViewScaler.scaleUniform(300);
        else if (down)
            return;
        else
            owner.maxEpisodes = owner.totalEpisodes - ViewScaler.scaleUniform(300);

        // The slide is skipped when the navigation attribute "_episode_detail_right_to_play" is
        // true, and a missing attribute counts as false. dirty is only checked and cleared inside
        // this branch, so a later edge call animates only after something sets it again.
        if (null == NavController.getAttribute("_episode_detail_right_to_play") || !((Boolean) NavController.getAttribute("_episode_detail_right_to_play")).booleanValue()) {
            // Only a dirty owner slides: the layout moves up by maxEpisodes over 300 ms, so with
            // no scaling, down true ends at translationY -300 and down false returns to 0.
            if (owner.dirty)
                ViewPropertyAnimator.animate(owner.detailLayout).translationY(-owner.maxEpisodes).setDuration(300L);

            owner.dirty = false;
        }
        // Stored even when the slide is skipped, so the toggle always advances once a direction
        // passes the checks above.
        owner.totalEpisodes = owner.maxEpisodes;
    }
}
