// Stand-in for the material (launch params) SDK's fetcher: no material is available.
package com.bytedance.android.dy.saas.a.a;

import android.content.Context;

public class c {
    private Object env;

    /** Environment for the fetch; kept. */
    public void a(Object env) {
        this.env = env;
    }

    /** Fetch: not available, reported to the callback at once as a failure. */
    public void a(String appId, Context context, String dirPath, b callback) {
        if (callback != null) {
            callback.materialGetFailed("material not available");
        }
    }
}
