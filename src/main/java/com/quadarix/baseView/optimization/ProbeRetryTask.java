/*
 * Posted by ServerProbe.sendRequest to run one server check a short delay later, using the stored
 * address and the probe's response handler.
 */
package com.quadarix.baseView.optimization;

import com.quadarix.helper.DataManager;

class ProbeRetryTask implements Runnable {
    final ServerProbe owner;
    private final String url;

    ProbeRetryTask(ServerProbe owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        DataManager.getInstance().checkServer(this.url, this.owner.responseHandler);
    }
}
