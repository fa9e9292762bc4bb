/*
 * Remote-control command passed to StatusCallback.dispatch: an int code plus five optional string
 * fields. PlaybackState uses it to send code 7 when the token becomes empty. The extra fields
 * start as null and stay null unless a setter is called.
 */
package com.quadarix.middleware.playback;

public class RemoteCommand {
    /**
     * Defaults to 0 until setCode runs; PlaybackState sets it to 7 before dispatching.
     */
    private int code;
    /**
     * The extra fields have no defaults, so a receiver must handle null for any it reads.
     */
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public String getExtra5() {
        return extra5;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public String getExtra4() {
        return extra4;
    }
}
