/*
 * Checked exception, optionally carrying a message, declared by AdController's loadAd, showAd and
 * request.
 */
package com.d.a.a.a.error;

public class ReportException extends Exception {

    public ReportException() {
    }

    public ReportException(String message) {
        super(message);
    }
}
