package com.bytedance.awemeopen.export.api.digg;

/** Host drawables for the digg (like) button: liked and not liked; null keeps the SDK's own. */
public interface IDiggResources {
    Integer getDiggRes();

    Integer getUnDiggRes();
}
