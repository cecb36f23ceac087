/*
 * Loads the next page of series episodes when the user pulls up in the chooser dialog. It checks
 * connectivity first; when offline it shows a toast and stops the load indicator. It also stops
 * when the adapter already holds the last segment page. Otherwise it asks the dialog's view model
 * for the page after the adapter's last one. Every path, including failure, ends by calling
 * finishLoadMore so the footer does not keep spinning.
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as b
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 上拉加载时加载下一页
 */
class SeriesLoadMoreListener(private val pocketLayout: PocketRefreshLayout, private val dialog: SeriesListChooseDialog) :
    b {
    override fun onLoadMore(refreshLayout: i) {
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
            // Ends the load state so the user can pull again once the network is back.
            dialog.refreshLayout?.finishLoadMore()
            return
        }
        val lastPageInAdapter = dialog.seriesChooseItemAdapter.getLastPageInAdapter()
        // 已经是最后一页，无需再加载
        if (lastPageInAdapter >= dialog.segmentCount - 1) {
            dialog.refreshLayout?.finishLoadMore()
            return
        }
        val nextPage = lastPageInAdapter + 1
        dialog.vm.loadSegmentData(nextPage, ZeusTransformUtils.preCheckCast(object : ListCallbackWithRefresh<SeriesItemEntity> {
            public override fun onSuccess(
                data: List<SeriesItemEntity>,
                isEnd: Boolean,
                isSeriesTaken: Boolean,
            ) {

                // Scrolls to the last episode of the loaded page, using episodeSeq 0 when the
                // returned list is empty.
                dialog.changeDataAndScroll(nextPage, (ZeusTransformUtils.preCheckCast(data.lastOrNull(), SeriesItemEntity::class.java, "com.byted.saas.video") as SeriesItemEntity?)?.episodeSeq ?: 0, false)
                dialog.refreshLayout?.finishLoadMore()
            }

            public override fun onFail(e: Exception?, errorCode: Int) {
                dialog.refreshLayout?.finishLoadMore()
            }
        }, ListCallbackWithRefresh::class.java, "com.byted.saas.video") as ListCallbackWithRefresh<SeriesItemEntity>)
    }
}
