package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live;

/** The host's live follow list view, bridged by WrapperUtils. */
public interface EELiveFollowListViewWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.live.EELiveFollowListView";
}
