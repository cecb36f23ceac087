package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live;

/** The host's live preview cover view, bridged by WrapperUtils. */
public interface EELivePreviewCoverViewWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.live.EELivePreviewCoverView";
}
