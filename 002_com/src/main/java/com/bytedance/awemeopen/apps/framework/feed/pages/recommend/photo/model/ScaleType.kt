package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

/** How a photo is fitted into the photo pager. */
enum class ScaleType {
    /** Crop or fit depending on the photo's shape. */
    AUTO_MODE,
    CENTER_CROP,
    FIT_CENTER,
    /** Always as wide as the pager, however tall that makes the photo. */
    ALWAYS_FIT_WIDTH
}
