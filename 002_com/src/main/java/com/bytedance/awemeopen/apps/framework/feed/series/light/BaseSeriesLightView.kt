/*
 * Defines the abstract pager item view for series episodes: it inflates its subclass layout into
 * itself and runs a bind, select, unselect and unbind lifecycle. The public ISeriesLightView calls
 * update the bound and selected flags, then delegate to open onX hooks that subclasses override.
 * Episode data is read from and pushed back to a shared SeriesLightPagerOwner, chosen per Activity
 * when the context is one.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioHelper
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.ISeriesLightListener
import com.bytedance.awemeopen.export.api.series.light.ISeriesLightView
import com.bytedance.awemeopen.infra.base.log.AoLogger

abstract class BaseSeriesLightView(context: Context) : FrameLayout(context), ISeriesLightView {
    var data : SeriesItemEntity? = null
    var layoutRootView: View
    private var bound = false
    private var mSelected = false
    var feedPageListener: ISeriesLightListener? = null
    val audioHelper = AudioHelper()
    var position = -1
    /**
     * Resolved once at construction: an Activity context gets the owner keyed to that Activity,
     * and any other context uses the no-argument owner.
     */
    val lightPagerOwner: SeriesLightPagerOwner =
        if (this.context is Activity) {
            SeriesLightPagerOwner.get(this.context as Activity)
        } else {
            SeriesLightPagerOwner.get()
        }
    override fun getView(): View {
        return this
    }

    init {
        // Runs during base construction, so getLayoutId overrides execute before subclass
        // properties are initialised and must not read them; attachToRoot true makes this view the
        // parent.
        layoutRootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        feedPageListener = lightPagerOwner.seriesLightListener
    }

    abstract fun getLayoutId(): Int

    open fun updateData() {

    }

    open fun onBind(seriesId: Long, episodeId: Long, position: Int) {
        data = lightPagerOwner.getEpisodeData(seriesId, episodeId)
        AoLogger.d(TAG, "onBind data=$data")
    }

    open fun onUnBind() {

    }

    open fun onSelected() {
         // Publishes the current episode to the shared owner; this may be null if onBind found no
         // data.
         lightPagerOwner.setEpisodeData(this.data)
    }

    open fun onUnSelected() {

    }

    override fun bind(seriesId: Long, episodeId: Long, position: Int) {
        bound = true
        this.position = position
        onBind(seriesId, episodeId, position)
    }

    override fun selected() {
        // Repeated selected calls are ignored, so onSelected fires once per selection.
        if (mSelected) {
            return
        }
        mSelected = true
        onSelected()
    }

    override fun unSelected() {
        if (!mSelected) {
            return
        }
        mSelected = false
        onUnSelected()
    }

    override fun unBind() {
        // Deselecting first lets onUnSelected and onUnBind still see data and position, which are
        // reset only afterwards.
        unSelected()
        bound = false
        onUnBind()
        data = null
        position = -1
    }


    fun getViewPosition(): Int = position

    fun isBind(): Boolean {
        return bound
    }

    fun isItemSelected(): Boolean = mSelected
    companion object {
        private const val TAG = "BaseSeriesSlimView"
    }
}
