// Stand-in for the auth SDK's handler of an authorization result for an Activity.
package com.bytedance.android.dy.saas.auth.handler;

import android.app.Activity;

public class a {
    private final Activity activity;

    public a(Activity activity) {
        this.activity = activity;
    }
}
