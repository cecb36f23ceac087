/*
 * Builds the like button of a story item and keeps it in step with the shared digg service. The
 * constructor inflates the layout, loads a JSON animation from the asset named by
 * config.diggAnimation, and wires a tap that toggles the like through IDiggService. onBind shows
 * the current state and count for a StoryAwemeItem. Every like state and count is asked of the
 * service rather than read from the item. onViewAttached and onViewDetached add and remove one
 * status listener, so changes reported for the bound aweme redraw this view without animation.
 */
package com.bytedance.awemeopen.apps.framework.story.view.digg

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.story.view.data.StoryAwemeItem
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.digg.DiggCallback
import com.bytedance.awemeopen.common.service.digg.DiggStatusListener
import com.bytedance.awemeopen.common.service.digg.IDiggService
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.export.api.story.StoryFeedConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.util.IOUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.io.IOException

/**
 * Construction throws IOException when the animation asset cannot be opened, because the asset is
 * read synchronously in init.
 */
class StoryDiggView @Throws(IOException::class) constructor(activity: Activity, config: StoryFeedConfig) {
    val config: StoryFeedConfig
    /**
     * Set to true just before a like or unlike request is sent. While a flag is set, doDigg or
     * doUnDigg returns before sending another request of the same kind.
     */
    internal var isDigging = false
    internal var isUnDigging = false
    private var data: StoryAwemeItem? = null
    private val storyDiggLayout: View
    private val diggCountTv: TextView
    private val diggAnimationView: AoAnimationLottieView
    val activity: Activity
    private val diggListener: DiggStatusListener

    companion object {
        private const val TAG = "STORY_DIGG_VIEW"
    }

    init {
        this.activity = ZeusTransformUtils.wrapperContext2Activity(
            ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.saas.video") as Activity,
            "com.byted.saas.video"
        )
        this.config = config

        storyDiggLayout = ZeusTransformUtils.inflate(
            LayoutInflater.from(ZeusTransformUtils.preCheckCast(this@StoryDiggView.activity, Context::class.java, "com.byted.saas.video") as Context),
            ZeusTransformUtils.mapRes(R.layout.aos_story_digg_layout, "layout", "aos_story_digg_layout"),
            null, "com.byted.saas.video"
        )

        diggCountTv = ZeusTransformUtils.preCheckCast(
            storyDiggLayout.findViewById<View>(ZeusTransformUtils.mapRes(R.id.story_digg_count_tv, "id", "story_digg_count_tv")),
            TextView::class.java,
            "com.byted.saas.video"
        ) as TextView

        diggAnimationView = ZeusTransformUtils.preCheckCast(
            storyDiggLayout.findViewById<View>(ZeusTransformUtils.mapRes(R.id.story_digg_animation_view, "id", "story_digg_animation_view")),
            AoAnimationLottieView::class.java,
            "com.byted.saas.video"
        ) as AoAnimationLottieView

        // Created once and kept in a field, so that onViewDetached removes the same instance that
        // onViewAttached added.
        diggListener = object : DiggStatusListener {
            override fun onChange(aid: String) {
                val awemeId = data?.aweme?.aid
                // Notifications carry only an id. Those for other awemes are ignored; for the
                // bound one, the state is read again from the service and drawn with showAnim set
                // to false.
                if (aid == awemeId) {
                    data?.aweme?.let {
                        val digService = ZeusTransformUtils.preCheckCast(AoServiceManager.get(IDiggService::class.java),
                            IDiggService::class.java, "com.byted.saas.video"
                        ) as IDiggService
                        val digged = digService.isDigged(
                            ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.getActivity(this@StoryDiggView, "com.byted.saas.video"),
                                Context::class.java, "com.byted.saas.video"
                            ) as Context, it
                        )
                        updateDigg(digged, false, it)
                    }
                }
            }
        }

        // The whole asset is read into a string on the calling thread and handed to the animation
        // view as a JSON string.
        val diggAnimation = this.activity.assets.open(config.diggAnimation)
        val lottiesJsonAnim = IOUtils.fromInputStream(diggAnimation)
        diggAnimationView.setAnimationConfigAndStartLoad(
            AoAnimConfig(AoAnimConfig.ResMode.JSON_STRING, lottiesJsonAnim,
            lifecycleListener = ZeusTransformUtils.preCheckCast(DiggLifecycleListener(), AoAnimConfig.LifecycleListener::class.java, "com.byted.saas.video") as AoAnimConfig.LifecycleListener,
            callback = ZeusTransformUtils.preCheckCast(DiggAnimationCallback, Function1::class.java,
                "com.byted.saas.video"
            ) as Function1<Boolean, Unit>)
        )

        // Toggles the like: a liked item is unliked, and any other item is liked. Taps before a
        // successful onBind do nothing, because data is still null.
        storyDiggLayout.setOnClickListener {
            val awemeItem = data
            val aweme = awemeItem?.aweme ?: return@setOnClickListener
            val service = AoServiceManager.get(IDiggService::class.java)
            if (service.isDigged(ZeusTransformUtils.preCheckCast(this@StoryDiggView.activity, Context::class.java, "com.byted.saas.video") as Context, aweme)) {
                doUnDigg(aweme)
            } else {
                doDigg(aweme)
            }
        }
    }

    fun getView(): View {
        return storyDiggLayout
    }

    fun onBind(data: StoryAwemeItem) {
        // An item without an aweme is ignored entirely, which leaves the previously bound item in
        // place for taps and listener updates.
        if (data.aweme == null) {
            return
        }
        this.data = data
        val awemeItem = this.data!!
        val aweme = awemeItem.aweme ?: return
        val service = AoServiceManager.get(IDiggService::class.java)
        val digged = service.isDigged(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video") as Context, aweme)
        displayDiggCount(aweme)
        if (digged) {
            // Only the static image is set here. The animation is started only from updateDigg.
            diggAnimationView.setImageResource(config.diggRes)
        } else {
            diggAnimationView.setImageResource(config.unDiggRes)
        }
    }


    /**
     * The state is checked again here. No request is sent when the item is already unliked or an
     * unlike is already pending.
     */
    private fun doUnDigg(aweme: Aweme) {
        val digService = AoServiceManager.get(IDiggService::class.java)
        val digged = digService.isDigged(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video") as Context, aweme)
        if (!digged) return
        if (isUnDigging) return
        isUnDigging = true
        digService.undigg(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video") as Context,
            aweme,
            LoginConfig(
                activity,
                "story"
            ),
            ZeusTransformUtils.preCheckCast(DoUnDiggCallback(aweme, this), DiggCallback::class.java, "com.byted.saas.video") as DiggCallback
        )
    }

    /**
     * Mirrors doUnDigg: returns when the item is already liked or a like request is pending.
     */
    private fun doDigg(aweme: Aweme) {
        val digService = AoServiceManager.get(IDiggService::class.java)
        val digged = digService.isDigged(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video") as Context, aweme)
        if (digged) return
        if (isDigging) return
        isDigging = true
        digService.digg(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video") as Context,
            aweme,
            LoginConfig(
                activity,
                "story"
            ),
            ZeusTransformUtils.preCheckCast(DoDiggCallback(aweme, this), DiggCallback::class.java, "com.byted.saas.video") as DiggCallback
        )
    }

    /**
     * The animation plays only for a like with showAnim set to true, while an unlike just swaps
     * the image. The count is refreshed on both paths.
     */
    fun updateDigg(digged: Boolean, showAnim: Boolean, aweme: Aweme) {
        if (!digged) {
            diggAnimationView.setImageResource(config.unDiggRes)
        } else {
            diggAnimationView.setImageResource(config.diggRes)
            if (showAnim) {
                diggAnimationView.start()
            }
        }
        displayDiggCount(aweme)
    }

    /**
     * The count comes from the service rather than from the aweme's statistics. Zero shows the
     * label string instead of a number, and any other value goes through displayCount.
     */
    private fun displayDiggCount(aweme: Aweme) {
        val digService = AoServiceManager.get(IDiggService::class.java)
        val count = digService.diggedCount(
            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video") as Context,
            aweme
        )
        if (count == 0L) {
            diggCountTv.setText(ZeusTransformUtils.mapRes(R.string.aos_story_digg, "string", "aos_story_digg"))
        } else {
            diggCountTv.displayCount(count)
        }
    }

    /**
     * A null awemeDetail is reported with empty ids and false flags. feed_index is the bound
     * item's position as text. With no item bound it becomes the string "null", because Kotlin's
     * toString on a null receiver returns that.
     */
    internal fun reportStoryVideLike(awemeDetail: Aweme?) {
        val eventService = AoServiceManager.get(
                IEventReportService::class.java
        )
        val aweme_id = awemeDetail?.aid ?: ""
        val aweme_log_pb = awemeDetail?.logPb?.imprId ?: ""
        val feed_index = data?.position.toString()
        val follower_status = awemeDetail?.let { AoServiceManager
                .get(IFollowService::class.java).isFollowed(it) } ?: false
        val is_autoplay = awemeDetail?.isAutoplay ?: false
        eventService.reportLike(
                "others_story_page",
                aweme_id,
                "",
                aweme_log_pb,
                "",
                feed_index,
                follower_status,
                is_autoplay,
                false,
                null,
                "",
                awemeDetail?.author?.openId ?: "",
                "",
                ""
        )
    }

    /**
     * Uses the same fields as the like event, except for feed_index, which is not sent.
     */
    internal fun reportStoryVideoUnLike(awemeDetail: Aweme?) {
        val eventService = AoServiceManager.get(
                IEventReportService::class.java
        )
        val aweme_id = awemeDetail?.aid ?: ""
        val aweme_log_pb = awemeDetail?.logPb?.imprId ?: ""
        val follower_status = awemeDetail?.let { AoServiceManager
                .get(IFollowService::class.java).isFollowed(it) } ?: false
        val is_autoplay = awemeDetail?.isAutoplay ?: false
        eventService.reportLikeCancel(
                "others_story_page",
                aweme_id,
                "",
                aweme_log_pb,
                "",
                follower_status,
                is_autoplay,
                false,
                null,
                "",
                awemeDetail?.author?.openId ?: "",
                "",
                ""
        )
    }

    /**
     * Pair each call with onViewDetached so the listener does not stay registered with the service
     * after the view is gone.
     */
    fun onViewAttached() {
        val digService = AoServiceManager.get(IDiggService::class.java)
        digService.addDiggStatusListener(ZeusTransformUtils.preCheckCast(diggListener, DiggStatusListener::class.java, "com.byted.saas.video") as DiggStatusListener)
    }

    fun onViewDetached() {
        val digService = AoServiceManager.get(IDiggService::class.java)
        digService.removeDiggStatusListener(ZeusTransformUtils.preCheckCast(diggListener, DiggStatusListener::class.java, "com.byted.saas.video") as DiggStatusListener)
    }


}
