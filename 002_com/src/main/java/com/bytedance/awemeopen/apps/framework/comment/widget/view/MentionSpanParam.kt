/*
 * Immutable value holder for one mention span; @JvmOverloads gives Java callers a constructor that
 * omits textExtra, which then defaults to null.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import com.bytedance.awemeopen.apps.framework.comment.write.model.TextExtraStruct

data class MentionSpanParam @JvmOverloads constructor(
    val color: Int,
    val text: String?,
    val id: String?,
    val type: Int,
    val atUserType: String?,
    val secid: String?,
    val followStatus: Int,
    val textExtra: TextExtraStruct? = null
)
