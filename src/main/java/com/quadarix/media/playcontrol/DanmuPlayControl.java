package com.quadarix.media.playcontrol;

import com.quadarix.playcontrol.LivePlayControl;

/**
 * The danmu play control of the small play window: the live play control with its danmu overlay,
 * as the play page pairs it with DanmuViewManager.
 */
public class DanmuPlayControl extends LivePlayControl {
}
