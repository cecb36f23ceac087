package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

import org.json.JSONObject;

/** Result of the host's pay dialog: the rights bought, or the price that was not paid. */
public abstract class AoSeriesPayResultCallbackWrapper {
    public static final String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.AoSeriesPayResultCallback";

    public abstract void onPaySuccess(int rights);

    public abstract void onPayFail(JSONObject priceJson);
}
