/*
 * Callback receiving the id of the entry the user confirmed.
 */
package com.quadarix.baseView.play;

public interface OnEpisodeSelectedListener {

    /**
     * 回调当前被选中的片源ID
     * @param sid
     */
    void onEpisodeSelected(String sid);
}
