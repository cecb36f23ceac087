/*
 * Lays out one video card of a two-column grid and reports its show and click events. The card
 * width comes from the screen width minus six padding units, split between two columns, and the
 * cover height is that width times a ratio chosen from the video's shape. Binding fills the title,
 * author, like count and images, installs the click handler and sends a show event each time. Each
 * event carries the page mode, the author, group and impression ids, and the host entry source.
 */
package com.bytedance.awemeopen.apps.c2feed.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.c2feed.model.AosC2GroupParameters
import com.bytedance.awemeopen.apps.c2feed.utils.FontModeUtils
import com.bytedance.awemeopen.apps.c2feed.view.C2PaddingDecoration
import com.bytedance.awemeopen.apps.framework.comment.util.setHeight
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.c2.IC2PageListener
import com.bytedance.awemeopen.infra.base.image.AoBitmapLoadCallback
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.volcengine.zeus.transform.ZeusTransformUtils

class AosC2AwemeViewHolder(
    val groupParameters: AosC2GroupParameters,
    val c2PageListener: IC2PageListener?,
) : AosRecyclerItemViewHolder(groupParameters.itemView) {

    companion object {
        private const val TAG = "C2AwemeViewHolder"
        val layout = R.layout.c2_item_default
    }

    /**
     * Example: a 1080 px screen with a padding of 10 gives (1080 - 60) / 2 = 510 px per card.
     */
    private var properWidth = Math.floor(
        (
            (ScreenUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getActivity(this.groupParameters, "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context) -
                C2PaddingDecoration.c2_PADDING * 2 * 3) / 2f
            ).toDouble()
    ).toFloat().toInt()

    private val coverIv = groupParameters.itemView.findViewById<View?>(R.id.c2_item_cover) as AoImageView?
    private val coverFailIv = groupParameters.itemView.findViewById<View?>(R.id.c2_item_cover_fail) as AoImageView?
    private val titleTextView = groupParameters.itemView.findViewById<View?>(R.id.c2_item_text) as DuxTextView?
    private val avatarView = groupParameters.itemView.findViewById<View?>(R.id.c2_avatar) as AoImageView?
    private val userName = groupParameters.itemView.findViewById<View?>(R.id.user_name) as DuxTextView?
    private val likeCount = groupParameters.itemView.findViewById<View?>(R.id.like_count) as DuxTextView?

    override fun onBind(data: Any?, position: Int) {
        (data as FeedItemEntity).onBind(position)
    }

    fun FeedItemEntity.onBind(position: Int) {

        // Holders are reused, so the failure image left by a previous item is hidden before the
        // new cover loads.
        coverFailIv?.visibility = View.GONE
        // With a width of 510, a tall video gives 510 × 1.3333334 ≈ 680 px and a wide one 510 ×
        // 0.75 ≈ 382 px.
        coverIv?.setHeight((properWidth * getAdjustedRatio(aweme)).toInt())
        titleTextView?.apply {
            text = getTitle(aweme)
            // The title row is hidden when neither a preview title nor a description exists.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        userName?.text = getUserName(aweme)
        // The label is prefixed to the value so screen readers announce what the number or name
        // means.
        userName?.contentDescription = "用户名" + userName?.text
        likeCount?.text = getLikeCount(aweme)
        likeCount?.contentDescription = "点赞数" + likeCount?.text

        aweme?.author?.avatarThumb?.urlList?.let { avatar ->
            avatarView?.loadImage(
                AoLoadImageOptions(avatar).apply {
                    centerCrop()
                    round(true)
                    centerCrop()
                }
            )
        }
        aweme?.video?.cover?.urlList?.let { urlList ->
            coverIv?.loadImage(
                AoLoadImageOptions(urlList).apply {
                    centerCrop()
                    // The placeholder follows the app's default night mode as read by
                    // isNightModel.
                    placeHolder(if (isNightModel()) R.drawable.c2_cover_default_bg_dark else R.drawable.c2_cover_default_bg)
                    roundCornersWithTBLF(8, 8, 0, 0)
                    // The failure image is shown on a failed load and hidden again on success.
                    bitmapLoadCallback(object : AoBitmapLoadCallback {
                        override fun onSuccess() {
                            coverFailIv?.visibility = View.GONE
                        }

                        override fun onFail(e: Exception) {
                            coverFailIv?.visibility = View.VISIBLE
                        }
                    })
                }
            )
        }

        groupParameters.itemView.setOnClickListener {
            // A missing listener or a null result from onItemClick falls through to openVideoPage
            // and a click report; any non-null result skips both.
            if (c2PageListener?.onItemClick(aweme, position, it) == null) {
                c2PageListener?.openVideoPage(aweme, position)
                reportC2VideoCardClick(aweme)
            }
        }
        // Sent on every bind, so a card scrolled back into view is reported again.
        reportC2VideoCardShow(this)
    }

    fun isNightModel(): Boolean {
        // Only MODE_NIGHT_YES counts; follow-system and other modes return false even when the
        // screen is dark.
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
    }

    private fun reportC2VideoCardShow(feedItemEntity: FeedItemEntity) {
        val aweme = feedItemEntity.aweme
        val extraMap = mutableMapOf<String, Any?>().apply {
            // A finite maxCount marks a limited grid; Int.MAX_VALUE marks an endless one.
            put("event_page", if (groupParameters.vm.maxCount < Int.MAX_VALUE) "limit_square" else "infinite_suqare")
            put("author_id", aweme.author?.openId ?: "")
            put("group_id", aweme.groupId)
            put("impr_id", aweme.logPb?.imprId ?: "")
            // An empty aweme is labelled as an ad card.
            put("card_type", if (!aweme.isEmpty) "square" else "ad")
            put("impr_id", aweme.logPb?.imprId ?: "")
            put("host_enter_from", groupParameters.vm.pageConfig.hostEnterFrom)
        }
        AosEventReporter.reportCommentEvent("video_card_show", extraMap)
    }

    fun reportC2VideoCardClick(aweme: Aweme) {
        // Because of this early return, click events always carry the "square" card type.
        if (aweme.isEmpty) return
        val extraMap = mutableMapOf<String, Any?>().apply {
            put("event_page", if (groupParameters.vm.maxCount < Int.MAX_VALUE) "limit_square" else "infinite_suqare")
            put("author_id", aweme.author?.openId ?: "")
            put("group_id", aweme.groupId)
            put("impr_id", aweme.logPb?.imprId ?: "")
            put("card_type", if (!aweme.isEmpty) "square" else "ad")
            put("impr_id", aweme.logPb?.imprId ?: "")
            put("host_enter_from", groupParameters.vm.pageConfig.hostEnterFrom)
        }
        AosEventReporter.reportCommentEvent("video_card_click", extraMap)
    }

    override fun onUnBind() {
    }

    private fun getAdjustedRatio(aweme: Aweme?): Float {
        // Without video data the ratio defaults to 3 wide by 4 tall, which gives 1.3333334.
        val widthRatio = aweme?.video?.width ?: 3
        val heightRatio = aweme?.video?.height ?: 4
        val ratio = heightRatio.toFloat() / widthRatio
        // Only three heights are produced. Example: 1920 × 1080 gives 0.5625 and maps to 0.75. A
        // zero width gives an infinite ratio and takes the tall branch.
        return when {
            ratio < 1 -> 0.75f
            ratio == 1f -> 1f
            else -> 1.3333334f
        }
    }

    private fun getTitle(data: Aweme): String? {
        return data.previewTitle ?: data.desc
    }

    private fun getUserName(data: Aweme): String? {
        return data.author?.nickname
    }

    private fun getLikeCount(data: Aweme): String {
        // A missing statistics block passes -1 to the formatter.
        val likeCount = data.statistics?.diggCount ?: -1L
        // Any "w" in the formatted text is replaced by the Chinese ten-thousand character.
        return FontModeUtils.getCountDisplayText(likeCount, "喜欢", false).replace("w", "万")
    }
}
