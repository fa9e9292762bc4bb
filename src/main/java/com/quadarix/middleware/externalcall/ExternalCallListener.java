/*
 * Callback that handles external requests in place of launching the activity.
 */
package com.quadarix.middleware.externalcall;

public interface ExternalCallListener {
    public void onRequest(ExternalCallRequest ecr);
}
