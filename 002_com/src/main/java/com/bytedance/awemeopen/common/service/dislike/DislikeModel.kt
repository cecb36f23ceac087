/*
 * Carries author, item and impression ids plus an auto-login flag; imprId is nullable and defaults
 * to an empty string.
 */
package com.bytedance.awemeopen.common.service.dislike

data class DislikeModel(
    val authorOpenId: String,
    val aid: String,
    val requireAutoLogin: Boolean,
    val imprId: String? = ""
)
