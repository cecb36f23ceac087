package com.bytedance.awemeopen.export.api.card.base

import android.view.View
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IVideoCardListener

/** A video item the host places in its own list: binding, selection, player and back handling. */
interface IFeedVideoItemView {
    fun getView(): View

    fun bind(videoItemInfo: VideoItemInfo, position: Int)

    fun preRender()

    fun unBind()

    fun selected()

    fun unSelected()

    fun setVideoCardListener(listener: IVideoCardListener)

    fun showLongPressPanel(): Boolean

    fun handleBackPress(): Boolean

    fun getPlayerInfo(): IPlayerInfo

    fun hasDialogInterruptAutoPlay(): Boolean

    fun releasePlayer()
}
