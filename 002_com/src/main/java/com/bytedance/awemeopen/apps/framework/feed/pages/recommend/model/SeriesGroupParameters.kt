/*
 * Bundles the item view, its pager, the series view model, an optional activity, a lifecycle
 * owner, the page config and a bottom-margin supplier into one data class, which gets equality and
 * copy from Kotlin.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.ui.SeriesFuncitonPageConfig

data class SeriesGroupParameters(
    val itemView: View,
    val viewPager: ViewGroup,
    val vm: SeriesFeedFeedViewModel,
    val activity: Activity?,
    val lifecycleOwner: LifecycleOwner,
    val feedPageConfig: SeriesFuncitonPageConfig,
    val bottomMargin: ()->Int
)
