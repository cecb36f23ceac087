/*
 * Teenager mode feed requests, a refresh and a next page, each answering through a ListCallback of
 * awemes.
 */
package com.bytedance.awemeopen.common.service.young.feed

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.domain.base.template.ListCallback

/**
 * The feed of teenager mode.
 */
interface IYoungFeedService : IAoService {
    fun refreshFeed(context: Context, params: YoungFeedParams, callback: ListCallback<Aweme>)

    fun loadMore(context: Context, params: YoungFeedParams, callback: ListCallback<Aweme>)
}
