/*
 * Binds one feed video as a card in a two-column grid. It sizes the cover from the screen width
 * and the video's aspect ratio, fills in the title, author name, like count and avatar, and loads
 * the cover, showing a fallback icon if the load fails. The column width is computed once at
 * construction and reused on every bind. A click preloads the video, then lets the page listener
 * claim the click or else opens the home feed at that video, and reports a click event. Every bind
 * also reports a show event.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.c2feed.model.AosC2GroupParameters
import com.bytedance.awemeopen.apps.framework.c2feed.utils.FontModeUtils
import com.bytedance.awemeopen.apps.framework.c2feed.view.C2PaddingDecoration
import com.bytedance.awemeopen.apps.framework.card.CardJumpToFeedCache
import com.bytedance.awemeopen.apps.framework.comment.util.setHeight
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemePreloadManager
import com.bytedance.awemeopen.export.api.c2.IC2PageListener
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder
import com.bytedance.awemeopen.infra.base.image.AoBitmapLoadCallback
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

class AosC2AwemeViewHolder(
    private val groupParameters: AosC2GroupParameters,
    listener: IC2PageListener?
) : AosRecyclerItemViewHolder<FeedItemEntity>(groupParameters.itemView) {
    private val c2PageListener: IC2PageListener? = listener
    /**
     * Width of one column is the screen width minus six paddings, halved and floored. For example,
     * a 1080 px screen with a padding of 10 gives (1080 − 60) / 2 = 510.
     */
    private var properWidth: Int
    private val coverIv: AoImageView?
    private val coverFailIv: AoImageView?
    private val titleTextView: DuxTextView?
    private val avatarView: AoImageView?
    private val userName: DuxTextView?
    private val likeCount: DuxTextView?

    init {
        properWidth = Math.floor(
            ((ScreenUtils.getScreenWidth(groupParameters.activity as Context) - C2PaddingDecoration.C2_PADDING * 2 * 3) / 2f).toDouble()
        ).toFloat().toInt()
        coverIv = groupParameters.itemView.findViewById(R.id.c2_item_cover)
        coverFailIv = groupParameters.itemView.findViewById(R.id.c2_item_cover_fail)
        titleTextView = groupParameters.itemView.findViewById(R.id.c2_item_text)
        avatarView = groupParameters.itemView.findViewById(R.id.c2_avatar)
        userName = groupParameters.itemView.findViewById(R.id.user_name)
        likeCount = groupParameters.itemView.findViewById(R.id.like_count)
    }

    // Own JVM name: onBind(Object, int) is taken by the bridge of the generic onBind override.
    @JvmName("onBindAny")
    fun onBind(dataItem: Any, position: Int) {
        // Throws ClassCastException for any item that is not a FeedItemEntity.
        onBind(dataItem as FeedItemEntity, position)
    }

    override fun onBind(data: FeedItemEntity, position: Int) {
        // Reset first because a recycled holder may still show the failure icon from a previous
        // item. The load callback shows it again if this cover fails.
        coverFailIv?.visibility = View.GONE
        // Height follows the snapped ratio, so a 510 px wide cover at 4:3 gets 510 × 1.3333334 =
        // 680 px.
        coverIv?.setHeight((getAdjustedRatio(data.aweme) * properWidth).toInt())
        titleTextView?.text = getTitle(data.aweme)
        val titleText = titleTextView?.text
        // Hidden for a null or empty title so it takes no space in the card.
        titleTextView?.visibility =
            if (titleText == null || titleText.isEmpty()) View.GONE else View.VISIBLE
        userName?.text = getUserName(data.aweme)
        userName?.contentDescription = "用户名${userName?.text}"
        likeCount?.text = getLikeCount(data.aweme)
        likeCount?.contentDescription = "点赞数${likeCount?.text}"
        val urlList = data.aweme.author?.avatarThumb?.urlList
        if (urlList != null && avatarView != null) {
            AoLoadImageOptions(urlList).apply {
                centerCrop()
                round(true)
                centerCrop()
            }.also {
                avatarView.loadImage(it)
            }
        }
        val coverList = data.aweme.video?.cover?.urlList
        if (coverList != null && coverIv != null) {
            AoLoadImageOptions(coverList)
                .apply {
                    centerCrop()
                    // Placeholder follows the app-wide night mode flag defined below.
                    this.placeHolder(if (isNightModel) R.drawable.c2_cover_default_bg_dark else R.drawable.c2_cover_default_bg)
                    this.roundCornersWithTBLF(8, 8, 0, 0)
                    bitmapLoadCallback(object : AoBitmapLoadCallback {
                        override fun onSuccess() {
                            coverFailIv?.visibility = View.GONE
                        }

                        override fun onFail(exception: Exception?) {
                            coverFailIv?.visibility = View.VISIBLE
                        }

                    })
                }.also {
                    coverIv.loadImage(it)
                }
        }
        // Replaced on every bind so a click always acts on this item's data.
        groupParameters.itemView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                if (v == null) {
                    return
                }
                AosAwemePreloadManager.put(data.aweme)
                val listener: IC2PageListener? = c2PageListener
                // A listener returning true takes over navigation, and the cache then records that
                // the feed is entered from a card with this aid.
                if (listener != null && listener.onCardClick(v, data.aweme.aid)) {
                    CardJumpToFeedCache.setFromCardEntrance(true)
                    CardJumpToFeedCache.setCardJumpAid(data.aweme.aid)
                } else {
                    AosHomeFeedActivity.open(
                        itemView.context,
                        FeedsHomePageConfigBuilder.obtain().withEnterAid(data.aweme.aid)
                            .withIgnoreOnBackTest(true)
                            .build()
                    )
                }
                // Runs after either branch, once navigation has been handled.
                reportC2VideoCardClick(data.aweme)
            }
        })
        // Runs on every bind, so a card rebound after scrolling back reports a show again.
        reportC2VideoCardShow(data)
    }

    /**
     * Reads only the default mode set through AppCompatDelegate, so MODE_NIGHT_FOLLOW_SYSTEM
     * counts as day even when the system is dark.
     */
    val isNightModel: Boolean
        get() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    private fun reportC2VideoCardShow(entity: FeedItemEntity) {
        val aweme = entity.aweme
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // A maxCount below Int.MAX_VALUE marks a limited square, and exactly Int.MAX_VALUE marks
        // an unbounded one.
        map["event_page"] =
            if (groupParameters.vm.maxCount < Int.MAX_VALUE) "limit_square" else "infinite_suqare"
        map["author_id"] = aweme.author?.openId ?: ""
        map["group_id"] = aweme.groupId
        map["impr_id"] = aweme.logPb?.imprId ?: ""
        map["card_type"] = if (!aweme.isEmpty)  "square" else "ad"
        map["impr_id"] = if (aweme.logPb == null || aweme.logPb!!.imprId == null) "" else aweme
            .logPb!!.imprId
        AosEventReporter.reportCommentEvent("video_card_show", map)
    }

    fun reportC2VideoCardClick(aweme: Aweme) {
        // Empty items report no click event.
        if (aweme.isEmpty) {
            return
        }
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["event_page"] =
            if (groupParameters.vm.maxCount < Int.MAX_VALUE) "limit_square" else "infinite_suqare"
        map["author_id"] = aweme.author?.openId ?: ""
        map["group_id"] = aweme.groupId
        map["impr_id"] = aweme.logPb?.imprId ?: ""
        map["card_type"] = if (!aweme.isEmpty)  "square" else "ad"
        map["impr_id"] = if (aweme.logPb == null || aweme.logPb!!.imprId == null) "" else aweme
            .logPb!!.imprId
        AosEventReporter.reportCommentEvent("video_card_click", map)
    }

    // Snaps the cover aspect ratio (height / width) to 3:4, 1:1 or 4:3
    private fun getAdjustedRatio(aweme: Aweme?): Float {
        // A missing height defaults to 4 and a missing width to 3. For example, 720 / 1280 =
        // 0.5625 snaps to 0.75, while a zero width divides to Infinity and snaps to 4:3.
        val original = (aweme?.video?.height ?: 4).toFloat() / (aweme?.video?.width ?: 3)
        return if (original < 1) 0.75f else if (original == 1f) 1f else 1.3333334f
    }

    private fun getTitle(aweme: Aweme): String? {
        // Prefers previewTitle and falls back to desc, which may also be null.
        return if (aweme.previewTitle != null) aweme.previewTitle else aweme.desc
    }

    private fun getUserName(aweme: Aweme): String? {
        return aweme.author?.nickname
    }

    private fun getLikeCount(aweme: Aweme): String {
        // Missing statistics pass -1, and the w suffix in the count text is replaced by 万.
        return FontModeUtils.getCountDisplayText(aweme.statistics?.diggCount ?: -1L, "喜欢", false)
            .replace("w", "万")
    }

    /**
     * Nothing to release on unbind.
     */
    override fun onUnBind() {}

    companion object {
        private const val TAG = "C2AwemeViewHolder"
        /**
         * Layout resource for this card's item view.
         */
        val layout: Int
            get() = R.layout.c2_item_default
    }
}
