/*
 * Feed-card element that shows the music title of a video item. It pairs a MusicTitleEvent and
 * MusicTitleModel with a MusicTitleElementView. onBind computes the title through MusicUtil and
 * then either hides the element or shows it and pushes the title into the model. onAttach and
 * onDetach flip the model's marquee flag, which the view observes to start or stop scrolling. The
 * model is the only state the element and the view share.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import android.content.Context

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.AoCustomConfigSettings
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.utils.MusicUtil
import com.volcengine.zeus.transform.ZeusTransformUtils
import com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast
import com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContext

class MusicTitleElement(context: Context, fcvmi: FeedCardVMInterface) :
    BaseElement<MusicTitleEvent, MusicTitleModel, MusicTitleElementView, FeedItemEntity>(
        context = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java, "com.byted.saas.video"
        ) as Context
    ) {

    /**
     * Supplies pageConfig to onBind, where its teenager-mode flag can hide the element.
     */
    val vm: FeedCardVMInterface = ZeusTransformUtils.wrapperContextForParams(
        fcvmi,
        FeedCardVMInterface::class.java, "com.byted.saas.video"
    ) as FeedCardVMInterface

    override fun elementPriority(): IElementPriority {
        return InformationElementPriority.Music
    }

    override fun onCreate() {
    }

    override fun onShow() {
    }

    override fun onUnBind() {
    }

    override fun createEvent(): MusicTitleEvent {
        return MusicTitleEvent()
    }

    override fun createModel(): MusicTitleModel {
        return MusicTitleModel()
    }

    override fun createView(): MusicTitleElementView {
        return MusicTitleElementView(
            wrapperContext(context, "com.byted.saas.video") as Context,
            event as MusicTitleEvent, model as MusicTitleModel
        )
    }

    /**
     * The title is built from the item's music, author and aweme, all read from the same
     * FeedItemEntity.
     */
    override fun onBind(data: FeedItemEntity) {
        val musicTitle = MusicUtil.getMusicTitle(
            wrapperContext(context, "com.byted.saas.video") as Context?,
            data.aweme.music,
            data.aweme.author,
            data.aweme
        )
        // Any one condition hides the element: an empty title, teenager mode, music disabled
        // without the force-enable flag, or the marquee hidden. For example, disableMusic true
        // with forceEnableMusicInfo true still shows, unless hideMusicMarquee is set.
        if ((preCheckCast(musicTitle,CharSequence::class.java,"com.byted.saas.video") as CharSequence).isEmpty() || vm.pageConfig.isTeenagerModel || (AoCustomConfigSettings.disableMusic && !AoCustomConfigSettings.forceEnableMusicInfo) || AoCustomConfigSettings.hideMusicMarquee) {
            this.hide()
            // The early return skips setMusicTitle, so a hidden element keeps whatever title the
            // model held before.
            return
        }
        // The element is shown first, and the title is written to the model after that.
        this.tryShow()
        model.setMusicTitle(musicTitle)
    }

    override fun onAttach() {
        // The marquee scrolls only while the element is attached.
        model.setMarquee(true)
    }

    override fun onDetach() {
        // Detaching clears the flag, which the view turns into stopMarquee.
        model.setMarquee(false)
    }
}
