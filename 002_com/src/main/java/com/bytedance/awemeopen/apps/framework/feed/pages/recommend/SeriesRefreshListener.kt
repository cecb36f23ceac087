/*
 * Loads the previous page of series episodes when the user pulls down in the chooser dialog,
 * working like the load-more listener in the opposite direction. When offline it shows a toast and
 * clears the refresh state. When the adapter already starts at page 0 it just finishes. Otherwise
 * it requests the page before the adapter's first one through the dialog's view model. Both
 * success and failure finish the refresh indicator.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.content.Context
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.widget.PocketRefreshLayout
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.util.NetworkUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout as i
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as d
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 下拉刷新时加载上一页
 */
class SeriesRefreshListener(private val pocketLayout: PocketRefreshLayout, private val dialog: SeriesListChooseDialog) :
    d {
    override fun onRefresh(refreshLayout: i) {
        if (!NetworkUtils.isNetworkAvailable(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(pocketLayout.getContext(),
                    "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context
            )
        ) {
            DmtToast.makeNegativeToast(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(pocketLayout.getContext(),
                    "com.byted.saas.video"), Context::class.java, "com.byted.saas.video") as Context,
                ZeusTransformUtils.mapRes(R.string.aos_network_unavailable, "string",
                    "aos_network_unavailable")
            ).show()
            dialog.refreshLayout?.finishRefresh()
            // Only this offline path also clears the refreshing flag explicitly after finishing.
            dialog.refreshLayout?.setRefreshing(false)
            return
        }
        val firstPageInAdapter = dialog.seriesChooseItemAdapter.getFirstPageInAdapter()
        // Page 0 is the earliest page, so there is nothing before it to fetch; a first page of 3
        // would instead request page 2.
        if (firstPageInAdapter == 0) {
            dialog.refreshLayout?.finishRefresh()
            return
        }
        val nextPage = firstPageInAdapter - 1
        dialog.vm.loadSegmentData(nextPage, ZeusTransformUtils.preCheckCast(object : ListCallbackWithRefresh<SeriesItemEntity> {
            public override fun onSuccess(
                data: List<SeriesItemEntity>,
                isEnd: Boolean,
                isSeriesTaken: Boolean,
            ) {
                // Scrolls to the first episode of the loaded page, falling back to episodeSeq 0
                // for an empty result.
                dialog.changeDataAndScroll(nextPage, (ZeusTransformUtils.preCheckCast(data.firstOrNull(), SeriesItemEntity::class.java, "com.byted.saas.video") as SeriesItemEntity?)?.episodeSeq ?: 0, false)
                dialog.refreshLayout?.finishRefresh()
            }

            public override fun onFail(e: Exception?, errorCode: Int) {
                dialog.refreshLayout?.finishRefresh()
            }
        }, ListCallbackWithRefresh::class.java, "com.byted.saas.video") as ListCallbackWithRefresh<SeriesItemEntity>)
    }
}
