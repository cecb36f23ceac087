package com.bytedance.awemeopen.export.api.card.base

/** The video a card item shows. */
class VideoItemInfo(val awemeId: String)
