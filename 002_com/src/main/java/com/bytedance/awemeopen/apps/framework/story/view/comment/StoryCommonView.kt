/*
 * Builds the comment button shown on a story item. The constructor inflates the layout and finds
 * the icon and count views, onBind fills them from a StoryAwemeItem and the feed config, and
 * getView hands the root view to the caller. A tap sends two events and stores the story helper's
 * paging state and the item position in StoryTransientDataCache. It then opens
 * StoryProfileFeedActivity with a bundle asking it to open comments and seek to the shared
 * player's current position. The tap handler reads the last bound item, so onBind should run
 * before the view can be clicked.
 */
package com.bytedance.awemeopen.apps.framework.story.view.comment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.story.profile.StoryProfileFeedActivity
import com.bytedance.awemeopen.apps.framework.story.profile.StoryTransientDataCache
import com.bytedance.awemeopen.apps.framework.story.repo.StoryDataHelper
import com.bytedance.awemeopen.apps.framework.story.view.data.StoryAwemeItem
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.export.api.story.StoryFeedConfig
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.volcengine.zeus.transform.ZeusTransformUtils

class StoryCommonView(
    context: Context,
    val storyDataHelper: StoryDataHelper,
    val config: StoryFeedConfig,
    val feedPlayerHelper: FeedPlayerHelper?
) {

    val context: Context
    private var data: StoryAwemeItem? = null
    private val rootView: View
    private val commentImg: AoImageView
    private val commentCountTv: TextView


    /**
     * The wrapped context, not the constructor argument, is the one stored here and used both for
     * inflation and for opening the activity.
     */
    init {
        this.context = ZeusTransformUtils.wrapperContext(
            ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "com.byted.saas.video"
            ) as Context, "com.byted.saas.video"
        )

        rootView = ZeusTransformUtils.inflate(
            LayoutInflater.from(this.context),
            ZeusTransformUtils.mapRes(R.layout.aos_story_comment_layout, "layout", "aos_story_comment_layout"),
            null,
            "com.byted.saas.video"
        )

        commentImg = ZeusTransformUtils.preCheckCast(
            rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.story_comment_img, "id", "story_comment_img")),
            AoImageView::class.java,
            "com.byted.saas.video"
        ) as AoImageView

        commentCountTv = ZeusTransformUtils.preCheckCast(
            rootView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.story_comment_count_tv, "id", "story_comment_count_tv")),
            TextView::class.java,
            "com.byted.saas.video"
        ) as TextView


        // Events are reported first. Both report methods return early when no item or aweme is
        // bound, but the cache write and the navigation still happen.
        rootView.setOnClickListener {
            reportClickComment()
            reportStoryEnterOthersWorksFeed()
            // Paging state is cached so the profile screen can continue from the same cursor. With
            // nothing bound, the position falls back to 0.
            StoryTransientDataCache.cacheData(storyDataHelper.openId,
                    storyDataHelper.maxCursor,
                    storyDataHelper.hasMore(),
                    storyDataHelper.storyProfileData,
                    data?.position ?: 0
            )
            val bundle = Bundle()
            bundle.putBoolean("story_profile_need_open_comment", true)
            // Without a helper or a shared player, the seek position is 0L.
            bundle.putLong("story_video_seek_positon", feedPlayerHelper?.sharedPlayer?.currentPosition ?: 0L)
            StoryProfileFeedActivity.open(this.context,bundle)
        }

    }

    fun onBind(data: StoryAwemeItem) {
        this.data = data
        // A drawable set in the config takes precedence over the resource id.
        if (config.commentDrawable != null) {
            commentImg.setImageDrawable(config.commentDrawable)
        } else {
            commentImg.setImageResource(config.commentRes)
        }
        // A missing aweme or missing statistics counts as zero. Zero shows the label string
        // instead of a number: for example, 0 shows the label, while 1500 goes through
        // displayCount.
        val count = data.aweme?.statistics?.commentCount ?: 0L
        if (count == 0L) {
            commentCountTv.setText(ZeusTransformUtils.mapRes(R.string.aos_story_comment, "string", "aos_story_comment"))
        } else {
            commentCountTv.displayCount(count)
        }
    }

    fun getView(): View {
        return rootView
    }

    private fun reportStoryEnterOthersWorksFeed() {
        val item = data ?: return
        val aweme = item.aweme ?: return
        val eventService = AoServiceManager.get(
            IEventReportService::class.java
        )
        eventService.reportEnterOthersWorksFeed(
                eventPage = "others_story_page",
                enterMethod = "click_comment",
                uid = storyDataHelper.openId,
                awemeId = aweme.aid,
                impressionId = aweme.logPb?.imprId ?: ""
        )
    }

    private fun reportClickComment() {
        val item = data ?: return
        val aweme = item.aweme ?: return
        val eventService = AoServiceManager.get(
            IEventReportService::class.java
        )
        // Only the openId, the aweme id, the impression id and the author's follow flag vary with
        // the item. The other arguments are fixed values.
        eventService.reportClickCommentButton(
                "others_story_page",
                storyDataHelper.openId,
                aweme.aid,
                "",
                aweme.logPb?.imprId ?: "",
                "",
                aweme.author?.isFollowing ?: false,
                false,
                null,
                "",
                "",
                ""
        )
    }
}
