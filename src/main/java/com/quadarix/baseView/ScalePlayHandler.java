/*
 * Handler bound to a scale play view: a message with what 0 makes it leave scale mode, and any
 * other message is ignored.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

class ScalePlayHandler extends Handler
    {
        final ScalePlayView scalePlayView;

        @Override
        public void handleMessage(Message message)
        {
            switch(message.what)
            {
            case 0:
                scalePlayView.exitScaleMode();
                break;
            }
        }

    ScalePlayHandler(ScalePlayView owner)
        {
            scalePlayView = owner;
        }
    }
