/*
 * Splits an aweme's desc into a slides title and the remaining description, using its textExtra
 * ranges. An entry of type 7 marks the title span and one of type 8 marks a separator, and each
 * counts only if its range lies inside desc. getTitle returns the title span. getDescription
 * returns the text after the separator, or after the title when there is no valid separator, or
 * the whole desc when there is no valid title. A null or empty desc gives an empty string from
 * both.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.utils

import android.text.TextUtils
import android.util.Log

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.export.api.utils.kts.atLeastEmptyString

object SlidesDescriptionHelper {
    /**
     * Example: desc "Trip|Day one" with a title at 0..4 and a separator at 4..5 gives "Day one";
     * without the separator it gives "|Day one".
     */
    fun getDescription(aweme: Aweme?): String {
        val title = ""
        if (TextUtils.isEmpty(aweme?.desc)) {
            return title
        }
        val slidesTitleTextExtra = getSlidesTitleTextExtra(aweme)
        return if (slidesTitleTextExtra != null) {
            val titleSeparatorExtra = getSlidesTitleSeparatorExtra(aweme)
            // The separator is looked at only once a valid title has been found.
            val descStart = titleSeparatorExtra?.end ?: slidesTitleTextExtra.end
            Log.d("slidestitle", "getDescription() descStart: $descStart")
            aweme?.desc?.subSequence(descStart, aweme.desc?.length ?: 0)?.toString() ?: title
        } else {
            aweme?.desc ?: title
        }
    }

    fun getTitle(aweme: Aweme?): String {
        if (TextUtils.isEmpty(aweme?.desc)) {
            return ""
        }
        // For the example above this returns "Trip", since the end index is exclusive.
        val textExtraStruct: TextExtraStruct? = getSlidesTitleTextExtra(aweme)
        return if (textExtraStruct != null) {
            java.lang.String.valueOf(
                if (aweme?.desc == null) null else aweme.desc?.subSequence(
                    textExtraStruct.start,
                    textExtraStruct.end
                )
            )
        } else ""
    }

    private fun getSlidesTitleTextExtra(aweme: Aweme?): TextExtraStruct? {
        if (!TextUtils.isEmpty(aweme?.desc)) {
            val slidesTitleTextExtra: List<TextExtraStruct>? = aweme?.textExtra
            if (slidesTitleTextExtra != null) {
                if (slidesTitleTextExtra.isEmpty()) {
                    return null
                }
                // Only the first entry of the title type counts: if its range is invalid, the
                // search stops with null and does not check later entries.
                for (textExtraStruct in slidesTitleTextExtra) {
                    if (TEXT_EXTRA_SLIDES_TITLE == textExtraStruct.type) {
                        // 范围需落在 desc 内
                        if (textExtraStruct.start < textExtraStruct.end &&
                            textExtraStruct.end <= atLeastEmptyString(aweme?.desc).length &&
                            textExtraStruct.start >= 0
                        ) {
                            return textExtraStruct
                        }
                        return null
                    }
                }
            }
        }
        return null
    }

    private fun getSlidesTitleSeparatorExtra(aweme: Aweme?): TextExtraStruct? {
        if (!TextUtils.isEmpty(aweme?.desc)) {
            val list: List<TextExtraStruct>? = aweme?.textExtra
            if (aweme != null && list != null) {
                // Null entries are skipped here, unlike in the title search, but the same
                // first-match rule applies.
                for (textExtraStruct in list.filterNotNull()) {
                    if (TEXT_EXTRA_SLIDES_TITLE_SEPARATOR == textExtraStruct.type) {
                        // 范围需落在 desc 内
                        if (textExtraStruct.start < textExtraStruct.end &&
                            textExtraStruct.end <= atLeastEmptyString(aweme.desc).length &&
                            textExtraStruct.start >= 0
                        ) {
                            return textExtraStruct
                        }
                        return null
                    }
                }
            }
        }
        return null
    }

    private const val TEXT_EXTRA_SLIDES_TITLE = 7
    private const val TEXT_EXTRA_SLIDES_TITLE_SEPARATOR = 8
}
