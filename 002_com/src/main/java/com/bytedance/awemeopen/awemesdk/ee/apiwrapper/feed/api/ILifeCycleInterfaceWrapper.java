package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.api;

/** Lifecycle the host drives on a layout it embeds. */
public interface ILifeCycleInterfaceWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.feed.api.ILifeCycleInterface";

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();
}
