/*
 * Mutable holder for a server's name, URL and IP; the fields are public, so the getters and
 * setters are not the only way to reach them.
 */
package com.quadarix.middleware.config;

public class ServerInfo {
    public String name;
    public String url;
    public String ip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
