package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/** A host ad shown as a card of the double-column list, sized to the card width. */
public interface IHostC2CardInsertAdWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.c2card.ad.IHostC2CardInsertAd";

    View createView(Context context, int width);

    void setAdEventListener(AdListenerWrapper listener);

    void onBind(View itemView, JSONObject extra);

    void onUnBind(View itemView);

    /** Events of the ad, with the card view and the ad's extra data. */
    interface AdListenerWrapper {
        String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.c2card.ad.IHostC2CardInsertAd$AdListener";

        void onAdShow(View view, JSONObject extra);

        void onReportCPM(View view, JSONObject extra);

        void onAdClick(View view, JSONObject extra);
    }
}
