/*
 * Runnable posted with the display delay; it shows the message at the current index.
 */
package com.quadarix.baseView;

class MessagePromptShowTask
      implements Runnable
    {
        final MessagePromptView promptView;

        @Override
        public void run()
        {
            promptView.showCurrent();
        }

    MessagePromptShowTask(MessagePromptView messagePromptView)
        {
            promptView = messagePromptView;
        }
    }
