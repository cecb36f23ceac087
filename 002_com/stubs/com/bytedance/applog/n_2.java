// Stand-in for the analytics SDK's init config (app id, channel, app name and a few switches).
package com.bytedance.applog;

public class n_2 {
    private final String appId;
    private final String channel;
    private String appName;

    public n_2(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void a(String appName) {
        this.appName = appName;
    }

    public void a(int value) {
    }

    public void a(boolean value) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }
}
