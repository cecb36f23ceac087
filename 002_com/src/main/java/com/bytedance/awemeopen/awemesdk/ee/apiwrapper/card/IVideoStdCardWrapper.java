package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card;

/** Host callbacks of a standard video card. onItemClick returns true when the host handled it. */
public interface IVideoStdCardWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.card.IVideoStdCard";

    boolean onItemClick();

    void onCardDataError();

    void onCloseClick();
}
