/*
 * Ready callback for a poster image: it logs the poster's listener and, when one is set, tells it
 * loading is complete; with no listener it only logs.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.ReadyCallback;
import com.quadarix.helper.LogReporter;

class PosterImageListener
      implements ReadyCallback
    {
        final PosterShow posterShow;

        @Override
        public void onReady()
        {
            LogReporter.logDebug("PosterShow", (new StringBuilder()).append("imageLoadingComplete -> mListener:").append(posterShow.listener).toString());
            if(posterShow.listener != null)
                posterShow.listener.onLoadComplete();
        }

    PosterImageListener(PosterShow owner)
        {
            posterShow = owner;
        }
    }
