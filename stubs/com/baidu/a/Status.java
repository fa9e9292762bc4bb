// Part of the cloud drive stand-in (com.baidu.a): a request's outcome, a = 0 on success, else an
// error code with its message in b.
package com.baidu.a;

public class Status {
    public static final int OK = 0;
    public static final int NOT_FOUND = 31066;
    public static final int FAILED = 31021;

    public int a;
    public String b;

    Status(int code, String message) {
        a = code;
        b = message;
    }
}
