/*
 * Relays player events to a SubjectPage. A playback start or a missing source advances to the next
 * item. A scale change hides or restores the focus decorations and reselects the matching poster.
 * Progress, duration, start and stop events are ignored.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.play.PlayControlListener;
import com.quadarix.helper.AppSettings;

class PlayerEventListener
implements PlayControlListener
{
    final SubjectPage page;

    PlayerEventListener(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onPlay()
    {
        this.page.playNext();
    }

    @Override
    public void onProgress(int progress)
    {
    }

    @Override
    public void onDurationChanged(int duration, int position)
    {
    }

    @Override
    public void onScaleChanged(boolean scaled)
    {
        // A scaled player hides the shadow and focus frame. Unscaled, they return only while the
        // play control holds focus.
        if (scaled)
        {
            this.page.shadowView.setVisibility(View.INVISIBLE);
            this.page.focusView.setVisibility(View.INVISIBLE);
        }
        else if (this.page.playControlFocused)
        {
            this.page.shadowView.setVisibility(View.VISIBLE);
            this.page.focusView.setVisibility(View.VISIBLE);
        }
        if (this.page.vodPlayView != null)
        {
            int volumeKeySwitch;
            // With direction-volume on, the page's current index picks the poster; otherwise the
            // index the player reports as playing does.
            if (AppSettings.getInstance().isDirectionVolumeOn())
            {
                volumeKeySwitch = this.page.currentIndex;
            }
            else
            {
                volumeKeySwitch = this.page.vodPlayView.getPlayingIndex();
            }
            this.page.longExhibitionHandler.selectPosterAt(volumeKeySwitch);
        }
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onNoSource()
    {
        this.page.playNext();
    }
}
