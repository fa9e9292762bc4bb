/*
 * Value listener for the scale play view. Any primary event, whatever its value, calls handleBack,
 * and secondary events 0 to 3 are logged and passed to the view's callback as index codes 2 to 5.
 */
package com.quadarix.baseView;

import com.quadarix.helper.LogReporter;
import com.quadarix.playcontrol.ValueListener;

class ScalePlayEventListener
      implements ValueListener
    {
        final ScalePlayView scalePlayView;

        @Override
        public void onPrimaryEvent(int event)
        {
            scalePlayView.handleBack();
        }

        @Override
        public void onSecondaryEvent(int event)
        {
            // The mapping is event + 2, e.g. event 1 becomes 3; other values or a null callback do
            // nothing.
            if(scalePlayView.callback != null)
                if(event == 0)
                {
                    LogReporter.logDebug("scalePlay", "----scalePlay---EVENT_PLAYREADY-------");
                    scalePlayView.callback.onIndexChanged(2);
                } else
                if(event == 1)
                {
                    LogReporter.logDebug("scalePlay", "----scalePlay---EVENT_PLAYERROR-------");
                    scalePlayView.callback.onIndexChanged(3);
                } else
                if(event == 2)
                {
                    LogReporter.logDebug("scalePlay", "----scalePlay---EVENT_PLAYFINISH-------");
                    scalePlayView.callback.onIndexChanged(4);
                } else
                if(event == 3)
                {
                    LogReporter.logDebug("scalePlay", "----scalePlay---EVENT_PLAYCHANGE-------");
                    scalePlayView.callback.onIndexChanged(5);
                }
        }

    ScalePlayEventListener(ScalePlayView owner)
        {
            scalePlayView = owner;
        }
    }
