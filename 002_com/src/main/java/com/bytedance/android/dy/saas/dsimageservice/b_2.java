package com.bytedance.android.dy.saas.dsimageservice;

import android.graphics.Bitmap;

/** Told the loaded bitmap, or that loading failed. */
public interface b_2 {
    void onSuccess(Bitmap resource);

    void onFail();
}
