package com.bytedance.awemeopen.domain.dislike

/** One item to dislike, as the dislike requests send it. */
data class DislikeModelDm(
    val authorOpenId: String,
    val aid: String,
)
