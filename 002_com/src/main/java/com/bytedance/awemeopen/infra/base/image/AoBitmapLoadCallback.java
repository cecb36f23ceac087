package com.bytedance.awemeopen.infra.base.image;

/** Told whether an image load into a view succeeded. */
public interface AoBitmapLoadCallback {
    void onSuccess();

    void onFail(Exception e);
}
