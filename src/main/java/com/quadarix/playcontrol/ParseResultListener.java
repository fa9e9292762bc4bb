package com.quadarix.playcontrol;

/**
 * Set via UrlParseManager.setCallback. May be called twice per URL, once for each parse pass.
 */
public interface ParseResultListener {
    /**
     * Receives the result of each video parse.
     *
     * @param playinfo
     */
    public void onParseEvent(PlayInfo playinfo);
}
