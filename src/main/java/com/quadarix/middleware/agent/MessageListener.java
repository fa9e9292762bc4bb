/*
 * Callback contract through which agent components deliver android.os.Message objects.
 */
package com.quadarix.middleware.agent;

import android.os.Message;

public interface MessageListener {
    public void onMessage(Message msg);
}
