package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/** A host ad shown as an item of the list: its view, its item lifecycle and its event listener. */
public interface IHostSeriesInsertAdWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.ad.IHostSeriesInsertAd";

    View createView(Context context);

    void setAdEventListener(AdListenerWrapper listener);

    void onBind(View itemView, JSONObject extra);

    void onUnBind(View itemView);

    void onSelected();

    void onUnSelected();

    /** Events of the ad, with the item view and the ad's extra data. */
    interface AdListenerWrapper {
        String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.ad.IHostSeriesInsertAd$AdListener";

        void onAdShow(View itemView, JSONObject extra);

        void onPlayStart(View itemView, JSONObject extra);

        void onPlayResume(View itemView, JSONObject extra);

        void onPlayPause(View itemView, JSONObject extra);

        void onPlayStop(View itemView, JSONObject extra);

        void onPlayComplete(View itemView, JSONObject extra);

        /** The ad's price, as "cpm" (and "ad_source") in extra. */
        void onReportCPM(View itemView, JSONObject extra);

        void onAdClick(View itemView, JSONObject extra);
    }
}
