package com.quadarix.live.play;

import android.view.View;

import com.quadarix.helper.PlayEvent;
import com.dralavan.moa.R;

class EpisodeSelectHandler implements com.quadarix.baseView.play.OnEpisodeSelectedListener {
    final VodPlayController controller;

    EpisodeSelectHandler(final VodPlayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onEpisodeSelected(final String sid) {

        // The player is reset first. The episode view becomes INVISIBLE, which keeps its
        // layout space, before the chosen source loads.
        this.controller.pausePlayer();
        this.controller.episodeView.setVisibility(View.INVISIBLE);
        this.controller.loadTitleView2.setText("");
        this.controller.definitionText = this.controller.context.getString(R.string.play_control_chose_source);
        this.controller.loadMessageView2.setText(this.controller.definitionText);
        // Menu and exit text are updated before resetSource runs.
        this.controller.onMenuChanged(true);
        this.controller.onExitText(PlayEvent.userExit);
        this.controller.resetSource(sid);
    }
}
