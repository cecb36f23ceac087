package com.bytedance.awemeopen.export.api.feed;

/** Host draw ads in the feed: on or off. */
public class FeedDrawAdConfig {
    private boolean enable;

    public FeedDrawAdConfig() {
    }

    public FeedDrawAdConfig(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
