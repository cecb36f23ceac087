// Stand-in for the video app's open SDK's auth API (reading an authorization result intent).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

public class a_2 {
    private a_2() {
    }

    public static a_2 a(Activity activity) {
        return new a_2();
    }

    /** Handles an authorization result intent; there never is one, so false. */
    public boolean a(Intent intent, Object handler) {
        return false;
    }
}
