/*
 * Right-bar element for the music cover. Binding a feed item either hides the element or shows it
 * with that item's music, and attaching or detaching the card turns the cover animation on or off.
 * It creates its own event, model and MusicCoverElementView through the create hooks and changes
 * state only through the model. Its position among the right-bar elements comes from
 * RightBarElementPriority.musicCover.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.music.cover

import android.app.Activity

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.AoCustomConfigSettings
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface

class MusicCoverElement(val activity: Activity, val vm: FeedCardVMInterface) :
    BaseElement<MusicCoverEvent, MusicCoverModel, MusicCoverElementView, FeedItemEntity>(activity) {

    override fun elementPriority(): IElementPriority = RightBarElementPriority.musicCover

    override fun onCreate() {
    }

    override fun createEvent(): MusicCoverEvent = MusicCoverEvent()
    override fun createModel(): MusicCoverModel = MusicCoverModel()

    override fun createView(): MusicCoverElementView =
        MusicCoverElementView(context, event, model)

    override fun onBind(data: FeedItemEntity) {
        // Teenager mode or the global disable flag hides the element and returns early, so
        // setCoverMusic is not called for this item.
        if (vm.pageConfig.isTeenagerModel || AoCustomConfigSettings.disableMusic) {
            hide()
            return
        }
        val music = data.aweme.music
        // tryShow runs on every bind that passes the check, so a card that an earlier bind hid is
        // shown again.
        tryShow()
        model.setCoverMusic(music)
    }

    /**
     * Attach starts the music animation and detach stops it, so the animation runs only while the
     * card is attached.
     */
    override fun onAttach() {
        model.showMusicAnimation(true)
    }

    override fun onDetach() {
        model.showMusicAnimation(false)
    }

    override fun onUnBind() {
    }
}
