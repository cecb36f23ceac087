package com.bytedance.awemeopen.apps.framework.card.helper

/** Which orientation of videos a card asks AwemeCardHelper for. */
enum class VideoCardFetchType {
    LANDSCAPE_VIDEO,
    PORTRAIT_VIDEO
}
