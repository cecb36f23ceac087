/*
 * Mutable holder of optional fold and truncation state for a comment view; every field starts
 * null.
 */
package com.bytedance.awemeopen.bizmodels.comment

class CommentViewHolderParam @JvmOverloads constructor(
    var isFolded: Boolean? = null,
    var truncatedText: String? = null,
    var truncatedHeight: Int? = null,
    var isLongComment: Boolean? = null,
    var singleLineFold: Boolean? = null,
    var onSpanClick: (() -> Unit)? = null,
    var forceFolded: Boolean? = null
)
