/*
 * Drives the comment button in a feed card's right bar and the comment list panel it opens. On
 * bind, the element shows or hides itself from global and page config, seeds the model's comment
 * count from the item's statistics, and subscribes to page lifecycle and comment-publish events;
 * on unbind it removes both subscriptions. A click, raised by the view or through openComment,
 * builds page parameters from the bound item, records that item as the current one in shared
 * comment data, lazily creates a single list container and shows it. Resume, stop, detach and back
 * presses are passed on to that container.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import android.app.Activity

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.AosCommentListContainer
import com.bytedance.awemeopen.apps.framework.comment.AosCommentListDialog
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarElementPriority
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.bizmodels.utils.alsoReportAwemeShouldNotNull
import com.volcengine.zeus.transform.wrapperContext2Activity
import com.volcengine.zeus.transform.wrapperContext2Context
import com.volcengine.zeus.transform.wrapperContextForParams

class CommentElement(
    activity: Activity,
    fcvmi: FeedCardVMInterface,
    val pageOwner: AosPageOwner,
) :
    BaseElement<CommentEvent, CommentModel, CommentElementView, FeedItemEntity>(
        activity.wrapperContext2Context()
    ) {

    /**
     * Assigned only in onBind when comments are enabled; the click and publish handlers read it,
     * so they depend on such a bind having run first.
     */
    private lateinit var data: FeedItemEntity
    val activity = activity.wrapperContext2Activity()
    val vm: FeedCardVMInterface = fcvmi.wrapperContextForParams()

    private var aosCommentListDialog: AosCommentListDialog? = null

    /**
     * Null until the first click, so lifecycle, detach and back handling do nothing before then;
     * after that the same container is reused for every later click.
     */
    private var aosCommentListContainer: AosCommentListContainer? = null

    override fun createEvent(): CommentEvent {
        return CommentEvent().wrapperContextForParams()
    }

    override fun createModel(): CommentModel {
        return CommentModel().wrapperContextForParams()
    }

    override fun createView(): CommentElementView {
        return CommentElementView(context, event.wrapperContextForParams(), model.wrapperContextForParams()).wrapperContextForParams()
    }

    /**
     * Only resume and stop of the page lifecycle reach the container; every other event is
     * ignored.
     */
    private val lifecycleEventObserver = GenericLifecycleObserver { source, event ->
        source.wrapperContextForParams<LifecycleOwner>()
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                aosCommentListContainer?.onActivityResume()
            }
            Lifecycle.Event.ON_STOP -> {
                aosCommentListContainer?.onActivityStop()
            }
            else -> {}
        }
    }

    /**
     * The publish LiveData belongs to the page's view model store, so every bound card's observer
     * fires on a publish; comparing aid with the current aweme recorded on click limits the
     * increment to the matching card, e.g. its count goes from 12 to 13 while other cards stay
     * unchanged.
     */
    private val publishSuccessObserver = Observer<Any?> {
        if (CommentCommonDataViewModel.get(pageOwner.viewModelStoreOwner)?.currentAweme?.aid == data.aweme.aid) {
            model.wrapperContextForParams<CommentModel>().commentCount++
        }
    }

    override fun onCreate() {
        event.wrapperContextForParams<CommentEvent>().observeCommentClick {
            // Rebuilt on every click from the currently bound item; missing values fall back to
            // empty strings or 0, and the enable flag is the inverse of cmtSwt.
            val commentPageParams = CommentPageParam()
                .setAwemeId(data.aweme.aid)
                .setAuthorOpenId(data.aweme.author?.openId ?: "")
                .setEnableComment(!data.aweme.cmtSwt)
                .setCommentCount(data.aweme.statistics?.commentCount ?: 0L)
                .setFollowerCount(data.aweme.author?.followerCount)
                .setIsFamiliar(if (data.aweme.isFamiliar) 1 else 0)
                .setEventType(vm.sceneId())
                .setImprId(data.aweme.logPb?.imprId ?: "")
                .setHostRawData(data.aweme.hostRawData ?: "")
                .setPreviousPage(vm.pageConfig.previousPage ?: "")
                .setGroupSource(if (data.aweme.isHostVideo) "origin" else "sdk")
                .setBottomMargin(vm.pageConfig.commentBottomMargin)

            val dialogCallback = CommentBottomSheetCallback(this).wrapperContextForParams<IAosBottomSheetCallback>()

            // Written before the container is shown so the publish observer can later match the
            // item's aid.
            CommentCommonDataViewModel.get(pageOwner.viewModelStoreOwner)?.sceneId = vm.sceneId()
            CommentCommonDataViewModel.get(pageOwner.viewModelStoreOwner)?.previousPage = ""
            CommentCommonDataViewModel.get(pageOwner.viewModelStoreOwner)?.currentAweme = data.aweme

            if (aosCommentListContainer == null) {
                aosCommentListContainer = AosCommentListContainer(
                    activity, pageOwner,
                    commentPageParams, dialogCallback,ShowHeightChangeListener(this)
                ).apply {
                    init()
                }
            }
            // Callback and parameters are refreshed on each click because the container outlives a
            // single bind.
            aosCommentListContainer?.setBottomSheetCallback(dialogCallback)
            aosCommentListContainer?.updateCommentPageParams(
                commentPageParams,
                model.wrapperContextForParams()
            )

            // Already open: nothing to show and no click to report
            if (aosCommentListContainer?.isShowing() == true) {
                return@observeCommentClick
            }
            aosCommentListContainer?.show()

            // it is the isFromDetail flag passed to commentClick, so opens coming from detail are
            // not reported as button clicks.
            if (!it) {
                AosEventReporter.reportClickCommentButton(vm, data)
            }
        }
    }

    /**
     * Goes through the event so it takes the same path as a tap on the button.
     */
    fun openComment(isFromDetail: Boolean) {
        event.wrapperContextForParams<CommentEvent>().commentClick(isFromDetail)
    }


    /**
     * Closes an open panel when the element is detached.
     */
    override fun onDetach() {
        super.onDetach()
        if (aosCommentListContainer?.isShowing() == true) {
            aosCommentListContainer?.dismiss()
        }
    }

    override fun onBind(data: FeedItemEntity) {
        // All three conditions must hold; otherwise the element is hidden and neither data nor
        // observers are set.
        if (AosExtConfig.commentConfig.isEnableComment && vm.pageConfig.showComment && !vm.pageConfig.isTeenagerModel) {
            tryShow()
            this.data = data
            // The extension call binds to the 0L literal, so it runs only when statistics or its
            // count is null.
            model.wrapperContextForParams<CommentModel>().commentCount =
                data.aweme.statistics?.commentCount ?: 0L.alsoReportAwemeShouldNotNull()
            pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver.wrapperContextForParams())

            CommentInputContentViewModel.get(pageOwner.viewModelStoreOwner).publishSuccessLiveData.observe(pageOwner.lifecycleOwner, publishSuccessObserver)
        } else {
            hide()
        }
    }

    /**
     * Removal runs whether or not bind registered anything.
     */
    override fun onUnBind() {
        pageOwner.lifecycleOwner?.lifecycle?.removeObserver(lifecycleEventObserver.wrapperContextForParams())
        CommentInputContentViewModel.get(pageOwner.viewModelStoreOwner).publishSuccessLiveData.removeObserver(publishSuccessObserver)
    }


    override fun elementPriority(): IElementPriority = RightBarElementPriority.comment

    /**
     * Returns true when an open panel has taken the back press, false so the caller handles it
     * otherwise.
     */
    fun isCommentPannelNeedBack(): Boolean {
        return if (aosCommentListContainer?.isShowing() == true) {
            aosCommentListContainer!!.backPressed()
            true
        } else {
            false
        }
    }
}
