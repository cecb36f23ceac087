package com.bytedance.awemeopen.export.api.c2;

/** Host ads in the double-column list: on or off. */
public class HostAdInC2Config {
    private boolean enable;

    public HostAdInC2Config() {
    }

    public HostAdInC2Config(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
