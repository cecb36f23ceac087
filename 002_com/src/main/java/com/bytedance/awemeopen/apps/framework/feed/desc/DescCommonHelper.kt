package com.bytedance.awemeopen.apps.framework.feed.desc

import android.content.Context

import com.byted.saas.video.R
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

/** Shared steps of the description views. */
object DescCommonHelper {

    /** Highlights the mentions and hashtags of the description. */
    fun setTextExtraList(extras: List<TextExtraStruct>?, view: MentionTextView) {
        view.setTextExtraList(extras, null)
    }

    /** What follows a truncated description: the ellipsis and the "expand" toggle. */
    fun getEndTextWhenTruncated(context: Context): String =
        "... " + context.getString(R.string.aos_expand)
}
