/*
 * Pulls a page listener, an audio helper or a root view out of the lifecycle owner stored in
 * SeriesGroupParameters. Each getter repeats the same type check and differs only in the property
 * it reads, so any owner that is not a SeriesFeedLayout yields null.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.utils

import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedLayout
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.export.api.series.ISeriesPageListener

fun getFeedPageListener(feedGroupParameters: SeriesGroupParameters): ISeriesPageListener? {
    // A null lifecycleOwner also fails this check, so it returns null rather than throwing.
    return if (feedGroupParameters.lifecycleOwner is SeriesFeedLayout) {
        (feedGroupParameters.lifecycleOwner as SeriesFeedLayout).feedPageListener
    } else {
        null
    }
}

fun getFeedAudioHelper(feedGroupParameters: SeriesGroupParameters): AudioHelper? {
    return if (feedGroupParameters.lifecycleOwner is SeriesFeedLayout) {
        (feedGroupParameters.lifecycleOwner as SeriesFeedLayout).audioHelper
    } else {
        null
    }
}

fun getFeedBaseView(feedGroupParameters: SeriesGroupParameters): View? {
    return if (feedGroupParameters.lifecycleOwner is SeriesFeedLayout) {
        (feedGroupParameters.lifecycleOwner as SeriesFeedLayout).view
    } else {
        null
    }
}
