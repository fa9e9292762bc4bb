/*
 * Play control that treats the episodes of playData as alternative sources. onEnter attaches the
 * player, starts the first episode through retryPlayback and fills the parallel source lists.
 * playResolved picks a stream from the parse result and plays it. onPlayError retries once, then
 * falls back to the next source left in extraItems and exits when none remain, while toggleMenu
 * opens and closes the source menu by moving viewMode between 1 and 0.
 */
package com.quadarix.playcontrol;

import android.app.Activity;
import android.view.KeyEvent;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.model.KeyValue;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SportPlayControl extends BasePlayControl {
    /**
     * Display values of the sources, in the order of sourceCodes.
     */
    private ArrayList resolutionNames = new ArrayList();

    @Override
    public void onEnter() {
        // Without an episode list, the error screen shows and the player is never attached.
        if (playData.episodes == null) {
            retryType = 1;
            showPlayError(true);
            return;
        }

        // isOnDemand false makes NetworkChangeListener ignore refresh events and keeps
        // PlayEndListener's menu toggle active even while changingSource is true.
        changingSource = true;
        isOnDemand = false;
        sourceIndex = 0;

        initialMode = 1;

        playManager.attachPlayer((Activity) context, playerContainer, playRect);

        if (playData.episodes.size() != 0) {
            // Playback always starts with the first episode. retryPlayback runs before the lists
            // below are rebuilt, so it can rely only on keyValue.
            keyValue = ((KeyValue) playData.episodes.get(sourceIndex));
            LogReporter.logDebug("UrlParseHelper", "SportPlayControl-------setInitControl--");
            retryPlayback();

            extraItems.clear();
            extras.clear();
            sourceCodes.clear();
            resolutionNames.clear();
            // sourceCodes and resolutionNames stay index-aligned, extras maps each code to its
            // KeyValue, and extraItems holds the codes still open for fallback. For example,
            // episodes A/HD and B/SD give [A, B], [HD, SD] and [A, B].
            for (int i = 0; i < playData.episodes.size(); i++) {
                extras.put(((KeyValue) playData.episodes.get(i)).code,
                        (KeyValue) playData.episodes.get(i));
                sourceCodes.add(((KeyValue) playData.episodes.get(i)).code);
                extraItems.add(((KeyValue) playData.episodes.get(i)).code);
                resolutionNames.add(((KeyValue) playData.episodes.get(i)).value);
            }
            view.setResourceList(sourceCodes);
            view.setSourceNameList(resolutionNames);

            showLoading(true);
        }
    }

    /**
     * The left and right keys set the collect state to false and true respectively, and always
     * consume the key.
     */
    @Override
    public boolean onLeftKey(KeyEvent ke) {
        updateCollectState(false);
        return true;
    }

    @Override
    public boolean onRightKey(KeyEvent ke) {
        updateCollectState(true);
        return true;
    }

    @Override
    public void playResolved() {
        if (playInfo == null)
            return;

        StreamUrl playInfoByParseResult = UrlParseManager.getInstance().getPlayInfoByParseResult(
                playInfo.detail, definition);
        if (playInfoByParseResult != null) {
            showLoading(true);
            resetPlayPosition();

            // definition becomes the type of the stream actually chosen, which differs from the
            // request when no exact match existed.
            definition = PlayManager.parseDefinition(playInfoByParseResult.type);

            playManager.setScaleMode(currentPage, false);
            // Only the first segment's URL is played, and savedPosition, set by changeSource, lets
            // a new source resume where the old one stopped.
            String targetUrl = ((MediaSegment) playInfoByParseResult.segments.get(0)).url;

            playManager.playUrl(targetUrl, playInfo.detail, savedPosition * 1000,
                    context);
            super.playResolved();
        }

    }

    @Override
    public void onPlayError() {
        if (retryCount > 0) {
            // Do max 1 time retry.
            retryCount--;
            toggleProgressTimer(true);
        } else {
            // After the single retry, the failed source leaves extraItems until onEnter rebuilds
            // the list. With sourceCodes [A, B, C] and A failing, [B, C] remain and
            // changeSource(1) follows; once C also fails, the list is empty and playback exits.
            retryCount = 1;
            int currIndex = extraItems.indexOf(keyValue.code);
            if (currIndex >= 0) {
                extraItems.remove(currIndex);
            }

            if (extraItems.size() == 0) {
                exitPlay();
            } else {
                changeSource(sourceCodes.indexOf(extraItems.get(0)));
                CommonUtil.getInstance().showDialog(
                        NavController.getStringRes(R.string.play_control_change_resouce_fail), "",
                        null, 0);
            }
        }
    }

    @Override
    public void changeSource(int index) {
        // An out-of-range index skips the local switch but still reaches super.changeSource.
        if (index >= 0 && index < sourceCodes.size()) {
            retryCount = 1;
            changingSource = true;
            playManager.pause();

            sourceIndex = index;
            keyValue = (KeyValue) extras.get(sourceCodes.get(index));
            savedPosition = playPosition;
            // The value -1 drops the previous choice; playResolved sets it again from the stream
            // it picks.
            definition = -1;

            showLoading(true);

            LogReporter.logDebug("UrlParseHelper", "SportPlayControl-------setChangeResource---");
            retryPlayback();
        }

        super.changeSource(index);
    }

    @Override
    public boolean toggleMenu() {
        boolean showEndMenu = false;

        // takeSwitchCode returns true only when viewMode was 1 and always leaves viewMode at 0. A
        // call from mode 1 therefore closes the menu, and a call from any other mode opens it.
        showEndMenu = !takeSwitchCode();

        if (showEndMenu && viewMode != 1) {
            view.setSourceNameList(resolutionNames);
            view.showMenuItems(5, sourceCodes, null, sourceId, null, true, false, "");

            view.handleMessage(8, sourceIndex);
            view.handleMessage(5, currentPage);

            int decoderType = playManager.getDecoderType();
            view.handleMessage(10, decoderType);

            enterViewMode(1);
            // Loading is hidden while the menu is open, and takeSwitchCode shows it again on close
            // if showLoadingEnabled is still set.
            if (showLoadingEnabled)
                showLoading(false);
        }

        return true;
    }

    /**
     * Shows the tip for the current play state and resets the play state.
     * 
     * @return true if the play state was 1, otherwise false.
     */
    private boolean takeSwitchCode() {
        int currentCode = 0;
        boolean enabled = false;

        switch (viewMode) {
            case 1:
                currentCode = 4;
                enabled = true;
                if (showLoadingEnabled) {
                    viewMode = 0;
                    showLoading(true);
                }
                break;

            case 5:
                currentCode = 6;
                break;

            case 6:
                currentCode = 10;
                break;

            default:
                break;
        }

        if (currentCode > 0) {
            view.handleCommand(currentCode);
        }

        viewMode = 0;

        return enabled;
    }

}
