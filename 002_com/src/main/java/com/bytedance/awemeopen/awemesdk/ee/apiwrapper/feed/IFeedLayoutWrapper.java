package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed;

import android.view.View;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.api.ILifeCycleInterfaceWrapper;

/** A layout handed to the host: its view, the lifecycle the host drives, and hidden changes. */
public interface IFeedLayoutWrapper extends ILifeCycleInterfaceWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.feed.IFeedLayout";

    View getView();

    void deliverHiddenChanged(boolean hidden);
}
