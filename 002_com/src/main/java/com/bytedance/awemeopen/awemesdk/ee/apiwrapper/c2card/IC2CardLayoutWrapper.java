package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card;

import android.view.View;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.api.ILifeCycleInterfaceWrapper;

/** A layout handed to the host: its view, the lifecycle the host drives, and hidden changes. */
public interface IC2CardLayoutWrapper extends ILifeCycleInterfaceWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.c2card.IC2CardLayout";

    View getView();

    void deliverHiddenChanged(boolean hidden);
}
