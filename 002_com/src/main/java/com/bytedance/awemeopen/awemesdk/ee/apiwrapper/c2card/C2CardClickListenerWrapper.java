package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card;

/** Host click listener of the double-column cards; true when the host handled the click. */
public interface C2CardClickListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.c2card.C2CardClickListener";

    boolean onCardClick(String aid);
}
