package com.bytedance.awemeopen.bizmodels.ad

/**
 * Where full-screen (fit container) ads of the ad SDK are placed.
 */
enum class CsjAdScene {
    FIT_CONTAINER_FEED,
    FIT_CONTAINER_FOLLOW
}
