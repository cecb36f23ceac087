// Stand-in for the video app's open SDK's web authorization Activity: sign-in is not available, so it just finishes.
package com.bytedance.sdk.open.douyin.ui;

import android.app.Activity;
import android.os.Bundle;

public class DouYinWebAuthorizeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
