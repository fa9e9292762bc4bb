package com.e.net.dispatch;

/**
 *  An interface for performing requests.
 */
public interface Network {

    /**
     * Performs the specified request.
     *
     * @param request Request to process
     * @return A {@link RawResponse} with data and headers
     */
    public RawResponse performRequest(Request request) throws RequestError;

}
