/*
 * Builds an episode's description text: the localized current-episode label for its seq alone, or,
 * when an intro exists, that label, a coloured separator and the intro.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.byted.saas.video.R
import com.bytedance.awemeopen.domain.series.EpisodeInfo
import com.bytedance.awemeopen.infra.base.context.AoContext

fun EpisodeInfo.getDescWithSeriesEpisode(): CharSequence {
    // A null or empty intro returns a plain String with no span.
    return if (intro.isNullOrEmpty()) {
        AoContext.application.resources.getString(R.string.aos_series_current_episode, seq)
    } else {
        val header = AoContext.application.resources.getString(
            R.string.aos_series_current_episode,
            seq
        )
        // Example: a 5-character header gives header + " | ", the span covers index 6 only, and
        // the intro starts at index 8.
        SpannableStringBuilder(header).apply {
            append(" | ")
            // Colour only the "|" separator that follows the episode header
            setSpan(ForegroundColorSpan(AoContext.application.resources.getColor(R.color.series_des_separator)), header.length + 1, header.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(intro)
        }
    }
}
