package com.bytedance.awemeopen.infra.base.image;

import android.graphics.Bitmap;

/** Receives the decoded bitmap of an image load. */
public interface BitmapReadyCallback {
    void onSuccess(Bitmap resource);

    void onFail();
}
