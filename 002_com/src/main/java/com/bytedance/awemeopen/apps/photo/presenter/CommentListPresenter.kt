/*
 * Binds the picture detail page's comment list to the shared comment view models and keeps a
 * comment count in step with it. onBind fills the shared common-data model with the scene,
 * previous page and current aweme. It then configures the list view with a page param and page
 * owner, and seeds commentModel from the aweme statistics. A count observer copies every change
 * into the page view model, and a publish-success observer adds one per comment posted on this
 * aweme. onUnBind removes only the publish observer.
 */
package com.bytedance.awemeopen.apps.photo.presenter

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
import com.bytedance.awemeopen.apps.photo.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.photo.view.CustomCoordinatorLayout
import com.bytedance.awemeopen.bizmodels.utils.alsoReportAwemeShouldNotNull

class CommentListPresenter(private val pgParameters: PictureDetailParameters) : AosBasePresenter(
    pgParameters.rootView
) {
    private val commentListView: CommentListView = findViewById(R.id.comment_list_view)
    private var commentCommonDataViewModel: CommentCommonDataViewModel? = null
    private val scrollContainer = findViewById<CustomCoordinatorLayout>(R.id.custom_coordinator)
    private val pageBtmBar = findViewById<ViewGroup>(R.id.page_btm_bar)
    private val commentModel: CommentModel = CommentModel()
    /**
     * Publish events come from a view model shared through the store owner, so the aid check keeps
     * comments on other awemes from counting; e.g. a count of 12 becomes 13 only when currentAweme
     * matches this page.
     */
    private val publishSuccessObserver = Observer<Any?> {
        if (commentCommonDataViewModel?.currentAweme?.aid == pgParameters.aweme.aid) {
            // 评论数+1
            commentModel.commentCount+=1L
        }
    }
    override fun onBind(data: Unit) {

        // get can return null; every later step on this model uses a safe call, so all of that
        // setup is then skipped.
        commentCommonDataViewModel = CommentCommonDataViewModel.get(pgParameters.viewModelStoreOwner)?.apply {
            sceneId = "graphic_detail_bottom_comment"
        }
        // Falls back to an empty string when the page config or its previousPage is null.
        commentCommonDataViewModel?.previousPage = pgParameters.viewModel.pageConfig?.previousPage ?: ""
        commentCommonDataViewModel?.currentAweme = pgParameters.aweme

        // Null counts are skipped; any other value is written as a Long into the page view model.
        commentModel.observeCommentCount { commentCount ->
            commentCount?.let {
                pgParameters.viewModel.commentCount = it.toLong()
            }
        }

        commentListView.setPageParam(commentPageParam(), commentModel)
        commentListView.setPageOwner(AosPageOwner(
            pgParameters.activity,
            pgParameters.rootView,
            scrollContainer as ViewGroup,
            pgParameters.lifecycleOwner,
            pgParameters.viewModelStoreOwner))

        // The 0L fallback, and its report, run only when statistics or its commentCount is null.
        commentModel.commentCount = pgParameters.aweme.statistics?.commentCount ?: 0L.alsoReportAwemeShouldNotNull()
        // Registered against the page lifecycle owner and also removed explicitly in onUnBind.
        CommentInputContentViewModel.get(pgParameters.viewModelStoreOwner).publishSuccessLiveData.observe(pgParameters.lifecycleOwner, publishSuccessObserver)
    }

    /**
     * Comments are enabled when cmtSwt is false; the group source is "origin" for host videos and
     * "sdk" otherwise, and missing author or log fields become empty strings.
     */
    private fun commentPageParam():CommentPageParam {
        return CommentPageParam()
            .setAwemeId(pgParameters.aweme.aid)
            .setAuthorOpenId(pgParameters.aweme.author?.openId ?: "")
            .setEnableComment(!pgParameters.aweme.cmtSwt)
            .setCommentCount(pgParameters.aweme.statistics?.commentCount ?: 0)
            .setFollowerCount(pgParameters.aweme.author?.followerCount)
            .setIsFamiliar(if (pgParameters.aweme.isFamiliar) 1 else 0)
            .setImprId(pgParameters.aweme.logPb?.imprId ?: "")
            .setHostRawData(pgParameters.aweme.hostRawData ?: "")
            .setGroupSource(if (pgParameters.aweme.isHostVideo) "origin" else "sdk")
            .setOnlyNeedList(true)
    }

    override fun onUnBind() {
        // Passes the same observer instance that onBind registered, so the removal matches it.
        CommentInputContentViewModel.get(pgParameters.viewModelStoreOwner).publishSuccessLiveData.removeObserver(publishSuccessObserver)
    }
}
