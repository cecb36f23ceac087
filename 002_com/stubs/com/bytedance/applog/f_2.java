// Stand-in for the analytics SDK's AppLog instance: events and headers are dropped; the install has
// one device id, made on first ask and kept in the app's storage; the user id is unknown ("").
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

public class f_2 {
    /** Event v3: dropped. */
    public void a(String eventName, JSONObject params) {
    }

    /** Custom header values: dropped. */
    public void a(Map<String, String> header) {
    }

    /** Device id: this install's, 19 digits, made once and kept; "" before AppLog.init. */
    public synchronized String n() {
        Context context = AppLog.context;
        if (context == null) {
            return "";
        }
        SharedPreferences store = context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE);
        String id = store.getString("device_id", null);
        if (id == null) {
            id = String.valueOf(1_000_000_000_000_000_000L + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000_000L);
            store.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /** User id: unknown. */
    public String r() {
        return "";
    }
}
