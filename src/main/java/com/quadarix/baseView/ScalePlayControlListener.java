/*
 * Player state listener that relays each callback to the scale play view's player, passing the
 * event value through unchanged, and skips it when no player is set. The pairing is fixed:
 * buffering goes to changeSource, completion to changeDefinition, errors to setDecoderType, seek,
 * size, state and generic events to their handle methods, and visibility to setPlayPause. onStart
 * is the exception and goes to playerListener as a primary event with -1.
 */
package com.quadarix.baseView;

import com.quadarix.helper.LogReporter;
import com.quadarix.playcontrol.PlayerStateListener;

class ScalePlayControlListener
      implements PlayerStateListener
    {
        final ScalePlayView scalePlayView;

        @Override
        public void onBuffering(int event)
        {
            // player is read again on every call, so a player set or cleared later is picked up.
            if(scalePlayView.player != null)
                scalePlayView.player.changeSource(event);
        }

        @Override
        public void onComplete(int event)
        {
            if(scalePlayView.player != null)
                scalePlayView.player.changeDefinition(event);
        }

        @Override
        public void onError(int event)
        {
            if(scalePlayView.player != null)
                scalePlayView.player.setDecoderType(event);
        }

        @Override
        public void onEvent(int event, Object context)
        {
            if(scalePlayView.player != null)
                scalePlayView.player.handleEvent(event, context);
        }

        @Override
        public void onSeek(int event)
        {
            if(scalePlayView.player != null)
                scalePlayView.player.handleSeek(event);
        }

        @Override
        public void onSizeChanged(int event)
        {
            if(scalePlayView.player != null)
                scalePlayView.player.handleSizeChanged(event);
        }

        @Override
        public void onStart()
        {
            // Checks playerListener rather than player, so this fires even with no player set.
            if(scalePlayView.playerListener != null)
                scalePlayView.playerListener.onPrimaryEvent(-1);
        }

        @Override
        public void onStateChanged(int event)
        {
            if(scalePlayView.player != null)
                scalePlayView.player.onStateChanged(event);
        }

        @Override
        public void onVisibilityChanged(boolean event)
        {
            if(scalePlayView.player != null)
            {
                LogReporter.logDebug("test", "setPlayPause--onPlayPause");
                scalePlayView.player.setPlayPause(event);
            }
        }

    ScalePlayControlListener(ScalePlayView owner)
        {
            scalePlayView = owner;
        }
    }
