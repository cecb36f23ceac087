// Stand-in for the analytics SDK's AppLog instance: events and headers are dropped, ids are unknown ("").
package com.bytedance.applog;

import org.json.JSONObject;

import java.util.Map;

public class f_2 {
    /** Event v3: dropped. */
    public void a(String eventName, JSONObject params) {
    }

    /** Custom header values: dropped. */
    public void a(Map<String, String> header) {
    }

    /** Device id: unknown. */
    public String n() {
        return "";
    }

    /** User id: unknown. */
    public String r() {
        return "";
    }
}
