package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card;

import android.view.View;

/** A video card created for the host; the host adds its view. */
public interface ICardViewWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.card.ICardView";

    View getView();
}
