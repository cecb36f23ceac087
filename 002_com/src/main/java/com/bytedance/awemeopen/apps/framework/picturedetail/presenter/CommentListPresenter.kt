/*
 * Sets up the bottom comment list of a picture detail page and keeps its count in step with the
 * page. onBind fills the shared CommentCommonDataViewModel with the scene, previous page and
 * current aweme. It then links a CommentModel whose count is forwarded to the page view model,
 * gives the list view its parameters and owner, seeds the count from the aweme statistics, and
 * listens for successful publishes. onUnBind removes only the publish listener.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.CommentListView
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment.CommentModel
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.view.CustomCoordinatorLayout
import com.bytedance.awemeopen.bizmodels.utils.alsoReportAwemeShouldNotNull

class CommentListPresenter(private val pgParameters: PictureDetailParameters): AosBasePresenter<Unit>(pgParameters.rootView) {
    /**
     * Assigned in onBind from the instance shared through the store owner, so other comment
     * components can change currentAweme too.
     */
    private var commentCommonDataViewModel:CommentCommonDataViewModel? = null
    private val commentListView: CommentListView = findViewById(R.id.comment_list_view)
    private val scrollContainer: CustomCoordinatorLayout = findViewById(R.id.custom_coordinator)

    private val pageBtmBar: ViewGroup = findViewById(R.id.page_btm_bar)


    private val commentModel = CommentModel()
    // A comment published on this aweme bumps the local count
    private val publishSuccessObserver = Observer<Int?> {
        // The publish signal is shared, so the count goes up only when the shared current aweme is
        // this page's aweme, for example from 12 to 13.
        val aId = commentCommonDataViewModel?.currentAweme?.aid
        if (aId == pgParameters.aweme.aid) {
            commentModel.commentCount++
        }
    }

    override fun onBind(data: Unit) {
        commentCommonDataViewModel = CommentCommonDataViewModel.get(pgParameters.viewModelStoreOwner)
        commentCommonDataViewModel?.sceneId = "graphic_detail_bottom_comment"
        commentCommonDataViewModel?.previousPage = pgParameters.viewModel.pageConfig?.previousPage ?: ""
        commentCommonDataViewModel?.currentAweme = pgParameters.aweme
        // Registered before the count is seeded below, so changes to the model, including the
        // seed, can be passed on to the page view model.
        commentModel.observeCommentCount(Observer<Long?> {
            it?.let {
                pgParameters.viewModel.setCommentCount(it.toLong())
            }
        })
        commentListView.setPageParam(commentPageParam(), commentModel)
        commentListView.setPageOwner(AosPageOwner(pgParameters.activity, pgParameters.rootView, scrollContainer as ViewGroup,pgParameters.lifecycleOwner,pgParameters.viewModelStoreOwner))
        // If statistics are missing, the count falls back to 0, and alsoReportAwemeShouldNotNull
        // is called on that 0.
        commentModel.commentCount = pgParameters.aweme.statistics?.commentCount ?: (0L.alsoReportAwemeShouldNotNull())
        // This observer is tied to lifecycleOwner and is also removed in onUnBind.
        CommentInputContentViewModel.get(pgParameters.viewModelStoreOwner).publishSuccessLiveData.observe(pgParameters.lifecycleOwner, publishSuccessObserver)
    }

    override fun onUnBind() {
        CommentInputContentViewModel.get(pgParameters.viewModelStoreOwner).publishSuccessLiveData.removeObserver(publishSuccessObserver)
    }

    private fun commentPageParam() : CommentPageParam {
        // Comments are enabled only when cmtSwt is exactly false, so both null and true disable
        // them. Missing author, impression and raw-data values become empty strings. The group
        // source is "origin" for host videos and "sdk" otherwise.
        return CommentPageParam().setAwemeId(pgParameters.aweme.aid)
            .setAuthorOpenId(pgParameters.aweme.author?.openId ?: "")
            .setEnableComment(pgParameters.aweme.cmtSwt == false)
            .setCommentCount(pgParameters.aweme.statistics?.commentCount ?: 0)
            .setFollowerCount(pgParameters.aweme.author?.followerCount)
            .setIsFamiliar(if (pgParameters.aweme.isFamiliar) 1 else 0)
            .setImprId(pgParameters.aweme.logPb?.imprId ?: "")
            .setHostRawData(pgParameters.aweme.hostRawData ?: "")
            .setGroupSource(if (pgParameters.aweme.isHostVideo) "origin" else "sdk")
            .setOnlyNeedList(true)
    }
}
