// Stand-in for the analytics SDK's data observer (id and config callbacks).
package com.bytedance.applog;

import org.json.JSONObject;

public interface g_2 {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid,
                       String oldSsid, String newSsid);

    void onRemoteConfigGet(boolean success, JSONObject config);
}
