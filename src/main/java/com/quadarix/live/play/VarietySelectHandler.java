/*
 * Switches playback to a selected variety item. It hides the variety view, clears the load title,
 * shows the choose-source message and resets the source to pid.
 */
package com.quadarix.live.play;

import android.view.View;

import com.dralavan.moa.R;

class VarietySelectHandler implements com.quadarix.baseView.play.OnEpisodeSelectListener {
    final VodPlayController controller;

    VarietySelectHandler(final VodPlayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onEpisodeSelected(final String pid) {

        // Unlike EpisodeSelectHandler, nothing here pauses the player or updates the menu and exit
        // text before resetSource.
        this.controller.varietyView.setVisibility(View.INVISIBLE);
        this.controller.loadTitleView2.setText("");
        this.controller.definitionText = this.controller.context.getString(R.string.play_control_chose_source);
        this.controller.loadMessageView2.setText(this.controller.definitionText);
        this.controller.resetSource(pid);
    }
}
