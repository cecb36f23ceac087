package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card;

/** Host callbacks of a horizontal-scroll video card. The boolean results tell whether the host handled it. */
public interface IVideoHozScrollCardWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard";

    boolean onPullToFeed();

    boolean onItemClick(int index);

    void onCardDataError();

    void onCloseClick();
}
