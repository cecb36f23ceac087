/*
 * A page for one series episode that supplies a single information group, built once from the
 * activity, lifecycle owner and list view model. Its own create, bind, unbind and update hooks are
 * empty, so everything this page adds on top of BasePage comes through that one group.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.IConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.page.BasePage
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

class SeriesVideoFeedPage(
    activity: Activity,
    owner: LifecycleOwner,
    val vm: SeriesFeedPagerListViewModel,
    config: IConfig,
    group: ViewGroup
) : BasePage<SeriesItemEntity>(
    activity,
    group,
    config
) {

    val activity: Activity = activity

    val lifecycleOwner: LifecycleOwner = owner

    private val informationGroup = SeriesInformationGroup(this.activity, lifecycleOwner, vm)

    /**
     * A new list is built on each call, but it always holds the same informationGroup instance
     * that was created with the page.
     */
    override fun getGroups(): ArrayList<BaseGroup<*, *, SeriesItemEntity>> {
        return arrayListOf(informationGroup)
    }

    override fun onCreate() {

    }

    override fun onBind(data: SeriesItemEntity) {

    }

    override fun onUnBind() {

    }

    override fun updateData() {

    }
}
