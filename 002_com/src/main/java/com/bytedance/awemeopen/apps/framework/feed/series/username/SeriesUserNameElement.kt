/*
 * Shows a series item's album title as the user name in the feed's information area. The base
 * element builds the event, model and view through the create methods. createView keeps the view
 * in a field and casts the shared event and model to their concrete types. Each bind shows the
 * element, stores the item and pushes the title into the model, using an empty string when the
 * album info or its title is null.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import android.app.Activity
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

class SeriesUserNameElement(val activity: Activity, val vm: SeriesFeedPagerListViewModel) :
    BaseElement<SeriesUserNameEvent, SeriesUserNameModel, SeriesUserNameElementView, SeriesItemEntity>(activity) {
    private lateinit var seriesUserNameElementView: SeriesUserNameElementView
    private var data: SeriesItemEntity? = null

    override fun createEvent(): SeriesUserNameEvent {
        return SeriesUserNameEvent()
    }

    override fun createModel(): SeriesUserNameModel {
        return SeriesUserNameModel()
    }

    /**
     * Casts the inherited event and model to the types that createEvent and createModel return.
     */
    override fun createView(): SeriesUserNameElementView {
        seriesUserNameElementView =
            SeriesUserNameElementView(context, event as SeriesUserNameEvent, model as SeriesUserNameModel)
        return seriesUserNameElementView
    }

    override fun onBind(data: SeriesItemEntity) {
        tryShow()

        this.data = data

        // 以合集标题作为显示名称
        (model as SeriesUserNameModel).setUserName(data.openAlbumInfo.albumInfo?.title ?: "")
    }


    override fun onCreate() {
        (event as SeriesUserNameEvent).observeUserNameClick(Observer {

        })
    }

    /**
     * The distinct JVM name avoids a signature clash with the erased form of the generic onBind
     * override. Any argument that is not a SeriesItemEntity throws ClassCastException.
     */
    @JvmName("onBindAny")
    fun onBind(newData: Any) {
        onBind(newData as SeriesItemEntity)
    }

    override fun onUnBind() {
    }

    override fun onShow() {
    }

    override fun elementPriority(): IElementPriority = InformationElementPriority.UserName
}
