// Stands in for the speech cloud's error (com.iflytek.speech.SpeechError): a code and its text.
package com.iflytek.speech;

public class SpeechError {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return description + " (" + errorCode + ")";
    }
}
