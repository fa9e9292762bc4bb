/*
 * Word list and flags from which VoiceSceneHandler builds its scene JSON.
 */
package com.quadarix.voiceadapter;

import java.util.ArrayList;

public class SceneParams {

	public ArrayList words;
	public boolean includeAll = true;
	public boolean hasPage;
	public boolean hasEpisode;
	public boolean hasPlay;

}
