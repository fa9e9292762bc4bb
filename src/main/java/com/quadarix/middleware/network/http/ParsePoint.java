package com.quadarix.middleware.network.http;

public class ParsePoint {
    public String type = "";
    public int time = 0;
    public String info = "";
}
