package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed;

import org.json.JSONObject;

/** Receives the MaaS token (in the result JSON) or the failure message. */
public interface IGetMassTokenCallbackWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.feed.IGetMassTokenCallback";

    void onSuccess(JSONObject ret);

    void onFail(String errMsg);
}
