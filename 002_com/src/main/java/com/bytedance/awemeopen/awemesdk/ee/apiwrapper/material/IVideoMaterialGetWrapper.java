package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.material;

/** Host listener for the material (app parameters) fetch. */
public interface IVideoMaterialGetWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.material.IVideoMaterialGet";

    void getMaterialSuccess();

    void getMaterialFailed(String errorMsg);
}
