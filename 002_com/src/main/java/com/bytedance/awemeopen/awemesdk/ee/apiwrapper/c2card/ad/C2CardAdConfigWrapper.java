package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad;

/** Host switch of the ads in the double-column cards. */
public interface C2CardAdConfigWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.c2card.ad.C2CardAdConfig";

    boolean getEnable();
}
