/*
 * Holds comment-area switches for entry, reporting and writing, a write hint text and click-area
 * expansion; every flag defaults to true.
 */
package com.bytedance.awemeopen.export.api.comment

data class AosCommentConfig(
    // 是否可以进入评论区
    val isEnableComment: Boolean = true,

    // 是否可以举报评论
    val isEnableCommentReport: Boolean = true,

    // 是否可以写评论
    val isEnableWriteComment: Boolean = true,

    // 写评论的引导文案
    val writeCommentHint: String = "善语结善缘，恶言伤人心",

    // 扩大评论按钮的响应区域
    val expandCommentClickArea: Boolean = true
)
