package com.quadarix.media.player;

import com.quadarix.i.player.LiveOverlay;

/**
 * The kids' live window overlay: the live-channel overlay with its intro panel and play number.
 */
public class KidLiveViewManager extends LiveOverlay {
}
