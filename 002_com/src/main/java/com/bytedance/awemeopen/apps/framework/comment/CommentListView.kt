/*
 * Shows and manages the comment panel for one aweme. It inflates its layout and runs a
 * RecyclerView whose adapter is wrapped for a header and footer. It also acts as the view that the
 * list, digg and reply presenters call back with results. The first load runs setPageParam,
 * rebindPresenter, initFromParam, presenter.loadList and then onLoadResult, while scroll
 * preloading and the adapter's load-more listener both go through loadMoreAction to
 * onLoadMoreResult. List contents are kept in mCommentDataManager and pushed to the adapter after
 * each change, and reply expand or collapse is applied with diffList against a snapshot.
 * Presenters are dropped on detach, so setPageParam must run again before the list can load.
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.AosPhotoRefactorService
import com.bytedance.awemeopen.apps.framework.base.view.AbstractLoadingLayout
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.comment.data.CommentDataManager
import com.bytedance.awemeopen.apps.framework.comment.data.CommentReplyButton
import com.bytedance.awemeopen.apps.framework.comment.model.CommentDiggModel
import com.bytedance.awemeopen.apps.framework.comment.model.CommentListModel
import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyListModel
import com.bytedance.awemeopen.apps.framework.comment.model.WriteCommentModel
import com.bytedance.awemeopen.apps.framework.comment.presenter.CommentDiggPresenter
import com.bytedance.awemeopen.apps.framework.comment.presenter.CommentListPresenter
import com.bytedance.awemeopen.apps.framework.comment.presenter.CommentReplyListPresenter
import com.bytedance.awemeopen.apps.framework.comment.report.AosCommentPassDialog
import com.bytedance.awemeopen.apps.framework.comment.util.doNeedLogin
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListAdapter
import com.bytedance.awemeopen.apps.framework.comment.view.ICommentDiggView
import com.bytedance.awemeopen.apps.framework.comment.view.ICommentListView
import com.bytedance.awemeopen.apps.framework.comment.view.ICommentReplyListView
import com.bytedance.awemeopen.apps.framework.comment.view.holder.ICommentReplyButtonViewHolder
import com.bytedance.awemeopen.apps.framework.comment.view.widget.CommentLoadingLayout
import com.bytedance.awemeopen.apps.framework.comment.write.AbsWriteCommentEntranceView
import com.bytedance.awemeopen.apps.framework.comment.write.IWriteCommentCallback
import com.bytedance.awemeopen.apps.framework.comment.write.WriteCommentEntranceView
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces.ICommentInputManagerProxy
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment.CommentModel
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.HeaderAndFooterWrapper
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.WrapLinearLayoutManager
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.apps.framework.utils.I18nUiKit
import com.bytedance.awemeopen.apps.framework.utils.LiveUtil
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.diffList
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.comment.Comment
import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult
import com.bytedance.awemeopen.bizmodels.comment.CommentDelResult
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.common.service.comment.CommentDelCallback
import com.bytedance.awemeopen.common.service.comment.ICommentService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.util.NetworkUtils
import com.bytedance.awemeopen.infra.util.ToastUtils
import com.bytedance.bdp.bdpbase.manager.BdpManager

import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * Comment panel for one aweme. It acts as the view for the list, digg and reply presenters, and
 * the adapter reports item events back to it. Presenters are rebound when the awemeId changes or
 * after a detach dropped them.
 */
class CommentListView : FrameLayout, CommentListViewCallback, ICommentDiggView, ICommentListView,
    ICommentReplyListView {
        
    /**
     * Returns with a toast when offline. Ownership is decided by comparing the comment author's
     * openId with the openId of the current access token, so an empty or null author openId always
     * takes the report branch. Both branches log tap_comment, create the shared commentPassDialog
     * lazily, and leave early if that dialog is already showing.
     */
    override fun onItemLongClicked(comment: Comment) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(
                context,
                R.string.aos_network_unavailable)
            return
        }
        // Own comment: offer delete; otherwise offer report
        if(!comment.user?.openId.isNullOrEmpty() && comment.user?.openId == AoServiceManager.get(
                IUserInfoService::class.java
            ).getAccessToken()?.openId){
            AosEventReporter.reportCommentEvent(
                "tap_comment",
                mutableMapOf<String, Any?>().apply {
                    put("enter_from", mPageParam.eventType)
                    put("enter_method", "long_press")
                    put("author_openid", mPageParam.authorOpenId)
                    put("group_id", mPageParam.awemeId)
                    put("comment_id",comment.cid)
                    put("comment_category","original")
                }
            )
            // One dialog instance is reused across long presses; the listener set below is
            // replaced each time so it acts on this comment.
            if(commentPassDialog == null) {
                commentPassDialog = AosCommentPassDialog(context)
            }
            // This return exits onItemLongClicked itself, so a long press while the dialog is open
            // does nothing.
            commentPassDialog?.let { dialog ->
                if (dialog.isShowing) {
                    return
                }
            }
            commentPassDialog?.setOnDeleteListener(object : AosCommentPassDialog.ClickDeleteListener {
                override fun onClickDelete() {
                    // The delete request goes through writeCommentModel, and its result arrives on
                    // the callback below.
                    writeCommentModel.deleteComment(comment.cid, object : CommentDelCallback {
                        override fun onSuccess(data: CommentDelResult) {
                            ToastUtils.showToast(AoContext.getApplication(), "删除成功")
                            // The count and the list are touched only when the adapter still finds
                            // this comment. If the position is null, the list stays as it is, but
                            // the delete_comment event below is still reported.
                            mAdapter?.getSpecificCommentPosition(comment)?.let {
                                // The assignment is skipped when commentModel is null, and a null
                                // count becomes 0. For example, a count of 12 becomes 11.
                                commentModel?.commentCount = 
                                    commentModel?.commentCount?.minus(1)
                                        ?: 0L
                                // The elvis binds tighter than the comparison, so a null adapter
                                // counts as 0 items. With more than one item, only this row's
                                // removal is notified. Otherwise the adapter is cleared and
                                // showLoadEmpty hides the footer and sets state 3.
                                if (mAdapter?.itemCount ?: 0 > 1) {
                                    mAdapter?.notifyItemRemoved(it)
                                } else {
                                    mAdapter?.clearData()
                                    showLoadEmpty()
                                }
                            }
                    
                            AosEventReporter.reportCommentEvent(
                                "delete_comment",
                                mutableMapOf<String, Any?>().apply {
                                    put("enter_from", mPageParam.eventType)
                                    put("enter_method", "long_press")
                                    put("author_openid", mPageParam.authorOpenId)
                                    put("group_id", mPageParam.awemeId)
                                    put("comment_id",comment.cid)
                                    put("comment_category","original")
                                }
                            )
                        }

                        // On failure, only a toast is shown and the list is left unchanged.
                        override fun onFail(e: Exception?) {
                            ToastUtils.showToast(AoContext.getApplication(), "删除评论失败")
                        }

                    })
                }
            })
            // The delete branch passes (true, false) and the report branch passes (false, true),
            // matching the listener each branch installs.
            commentPassDialog?.setFunctionState(true, false)
            commentPassDialog?.show()
        }else {
            // The report branch runs only when the context resolves to an Activity, because the
            // toast, the login flow and the report page all take one. Otherwise the long press has
            // no effect.
            LiveUtil.context2Activity(context)?.let { activity ->
                AosEventReporter.reportCommentEvent(
                    "tap_comment",
                    mutableMapOf<String, Any?>().apply {
                        put("enter_from", mPageParam.eventType)
                        put("enter_method", "long_press")
                        put("author_openid", mPageParam.authorOpenId)
                        put("group_id", mPageParam.awemeId)
                        put("comment_id",comment.cid)
                        put("comment_category","original")
                        // Unlike the delete branch, this event also carries group_source and
                        // previous_page, with empty strings in place of null.
                        put("group_source", mPageParam.groupSource ?: "")
                        put("previous_page", mPageParam.previousPage
                            ?: "")
                    }
                )
                if(commentPassDialog == null) {
                    commentPassDialog = AosCommentPassDialog(context)
                }
                commentPassDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        return
                    }
                }
                commentPassDialog?.setOnReportListener(object : AosCommentPassDialog.ClickReportListener {
                    override fun onClickReport() {
                        AosEventReporter.reportCommentEvent(
                            "click_report",
                            mutableMapOf<String, Any?>().apply {
                                put("enter_from", mPageParam.eventType)
                                put("author_openid", mPageParam.authorOpenId)
                                put("group_id", mPageParam.awemeId)
                                put("enter_method", "click_comment_button")
                                put("object_id", comment.cid)
                                put("object_type", "comment")
                                put("group_source", mPageParam.groupSource)
                                put("previous_page", mPageParam.previousPage)
                                put("impr_id",mPageParam.imprId)
                                // is_card_sdk is "1" only when extraMap has is_card_mode equal to
                                // the string "1". A missing map, a missing key or any other value
                                // gives "0".
                                val isCardSdk = mPageOwner?.extraMap?.let {
                                    if (it.contains("is_card_mode")) {
                                        if (it["is_card_mode"] == "1") {
                                            return@let "1"
                                        } else {
                                            return@let "0"
                                        }
                                    } else {
                                        "0"
                                    }
                                } ?: "0"
                                put("is_card_sdk", isCardSdk)
                            },mPageParam.hostRawData
                        )
                        // When the comment service asks for a toast and in-app reporting is turned
                        // off in the ext config, a neutral tip is shown and the report page is not
                        // opened.
                        if (AoServiceManager.get(ICommentService::class.java).commentReportUseToast()
                            && !AosExtConfig.getCommentConfig().isEnableCommentReport) {
                            DmtToast.makeNeutralToast(
                                activity,
                                R.string.aos_comment_report_to_douyin_tip,
                                0
                            ).show()
                            return
                        }
                        // The report page opens only inside the login-gated action. The extra map
                        // holds is_card_mode "1" when the owner's extraMap value equals 1;
                        // otherwise it is empty, including when there is no owner or map.
                        UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_CLICK_REPORT, mPageOwner?.extraMap?.let {
                            if (it.containsKey("is_card_mode")) {
                                if (it["is_card_mode"] == 1) {
                                    return@let mapOf("is_card_mode" to "1")
                                }
                            }
                            return@let mutableMapOf<String, String>()
                        } ?: mutableMapOf<String, String>()) {
                            // Passes the comment id and the author's openId, or an empty string
                            // when the author is missing, to the report page.
                            WebReportActivity.show(activity,
                                        82, comment.cid, comment.user?.openId ?: "", "aweme_open_comment_report"
                            )
                        }
                    }

                })
                commentPassDialog?.setFunctionState(false, true)
                commentPassDialog?.show()
            }
        }
    }

    /**
     * Source of the list the adapter shows. First loads, load-mores and reply expand or collapse
     * all change it before the adapter receives getAdapterData.
     */
    private var mCommentDataManager = CommentDataManager()
    /**
     * Assigned once in init, which both constructors call. getAdapter() dereferences it with !!.
     */
    private var mAdapter: CommentListAdapter? = null
    var mRecyclerView: RecyclerView? = null
    var mWriteComment: ViewGroup? = null
    /**
     * Replaced as a whole by setPageParam. The adapter receives the initial instance at
     * construction and the current one through updateCommentPageParams in initFromParam.
     */
    private var mPageParam = CommentPageParam()
    var mLoadingLayout: CommentLoadingLayout? = null
    private var mInputManagerProxy: ICommentInputManagerProxy? = null
    /**
     * These presenters are null until bindPresenter runs and again after unbindPresenter. Safe
     * calls made through them in the meantime do nothing.
     */
    private var mCommentListPresenter: CommentListPresenter? = null
    private var mCommentDiggPresenter: CommentDiggPresenter? = null
    /**
     * Created lazily on the first reply-button click rather than in bindPresenter.
     */
    private var mReplyListPresenter: CommentReplyListPresenter? = null
    var mTitleView: TextView? = null
    var mForbidViewStub: ViewStub? = null
    /**
     * Inflated from mForbidViewStub the first time an aweme has comments disabled, then reused.
     */
    var mForbidCommentView: View? = null
    var hostActivity: Activity? = null

    private var writeCommentView: AbsWriteCommentEntranceView? = null
    var mPageOwner: AosPageOwner? = null
    /**
     * setWriteCommentView reads the current mPageParam. The picture-detail choice and the awemeId
     * it applies therefore come from whatever setPageParam last stored.
     */
    fun setPageOwner(mPageOwner: AosPageOwner) {
        hostActivity = mPageOwner.getActivity()
        this.mPageOwner = mPageOwner
        setWriteCommentView(mPageOwner)
        // Taken from the owner's viewModelStoreOwner. Its publishSuccessLiveData is incremented on
        // each publish, and its publishContentLiveData is drained by addFreshComment.
        inputContentViewModel = CommentInputContentViewModel.get(mPageOwner.viewModelStoreOwner)
    }

    var inputContentViewModel: CommentInputContentViewModel? = null

    /**
     * Optional count holder from the caller. Deletes decrement it, and the observer set in
     * setPageParam rewrites the title from it.
     */
    private var commentModel: CommentModel? = null
    private val writeCommentModel = WriteCommentModel()

    private fun setWriteCommentView(pageOwner: AosPageOwner) {
        // The entrance is built only when the ext config enables writing. Otherwise
        // writeCommentView keeps its previous value, which is null if never set, and the safe
        // calls below are skipped.
        if (AosExtConfig.getCommentConfig().isEnableWriteComment) {
            // Picture-detail pages get the entrance from the photo service and get null if that
            // service is absent. Other pages build a WriteCommentEntranceView on this view.
            writeCommentView = if (mPageParam.isForPictureDetail) {
                val photoService = BdpManager.getInst().getService(AosPhotoRefactorService::class.java)
                photoService?.getWriteCommentEntranceView(pageOwner.rootView, object : IWriteCommentCallback {
                    override fun onPublishSuccess(result: CommentCreateResult) {
                        // Both callbacks raise the publish counter by one, which stays null if it
                        // was null, and then insert the new comment at the top.
                        inputContentViewModel?.publishSuccessLiveData?.value =
                            inputContentViewModel?.publishSuccessLiveData?.value?.plus(1)
                        createComment(result.commentData?.comment)
                    }

                })
            } else {
                WriteCommentEntranceView(
                    this@CommentListView,
                    callback = object : IWriteCommentCallback {
                        override fun onPublishSuccess(result: CommentCreateResult) {
                            inputContentViewModel?.publishSuccessLiveData?.value =
                                inputContentViewModel?.publishSuccessLiveData?.value?.plus(1)
                            createComment(result.commentData?.comment)
                        }

                    }
                )
            }
            writeCommentView?.init()
            writeCommentView?.setAwemeId(mPageParam.awemeId)
            writeCommentView?.refreshData()
        }
        writeCommentView?.setPageOwner(pageOwner, false)
        // Picture-detail mode hides the title, the close button and the in-panel write bar, even
        // when no entrance was built.
        if (mPageParam.isForPictureDetail) {
            mTitleView?.visibility = View.GONE
            mCloseCommentButton?.visibility = View.GONE
            mWriteComment?.visibility = View.GONE
        }
    }

    /**
     * A null comment skips the labelling step but still switches the loading layout to success and
     * is passed to insertData.
     */
    private fun createComment(comment: Comment?) {
        comment?.let {
            val labelText = it.labelText as CharSequence?
            if (TextUtils.isEmpty(labelText)) {
                // A comment with no label gets a fixed label string before it is inserted.
                comment.labelText = "我"
            }
        }

        // 插入数据
        this.showLoadSuccess()
        mAdapter?.insertData(comment, 0)
        // 如果发布前评论为空 首次发表评论
        if (mAdapter != null && mAdapter?.getItemCount() == 1) {
            mAdapter?.setShowFooter(true)
            mAdapter?.showLoadMoreEmpty()
        } else {
            mRecyclerView?.post { mRecyclerView?.scrollToPosition(0) }
        }
    }

    /**
     * Inserts comments published elsewhere and queued in publishContentLiveData, skipping any
     * whose cid is already listed, then empties the queue. onLoadResult calls it after each
     * first-page load.
     */
    fun addFreshComment() {
        // Skip while the loading layout is in state -1, loading (1) or error (2)
        if (mLoadingLayout?.state == -1) return
        if (mLoadingLayout?.state == 1) return
        if (mLoadingLayout?.state == 2) return
        // Each queued comment goes through createComment at position 0, so later entries end up
        // above earlier ones.
        inputContentViewModel?.publishContentLiveData?.value?.forEach {
            if (!inCurrentData(it)) createComment(it)
        }
        inputContentViewModel?.publishContentLiveData?.value?.clear()
    }

    /**
     * Linear scan by cid. A null or empty adapter list returns false.
     */
    private fun inCurrentData(comment: Comment): Boolean {
        mAdapter?.data?.forEach {
            if (comment.cid == it.cid) {
                return true
            }
        }
        return false
    }

    var mCloseCommentButton: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : super(
        context,
        set
    ) {
        init()
    }
    var mCommentConstraintWrap: ViewGroup? = null
    /**
     * Inflates the layout into this FrameLayout, caches the child views, and sets up retry, scroll
     * preloading and the wrapped adapter. mPageParam still holds its default at this point.
     */
    fun init() {
        inflate(
            context,
            R.layout.aos_comment_list_view,
            this
        )
        mCommentConstraintWrap = findViewById(R.id.comment_constraint_wrap)
        mTitleView = findViewById(R.id.title)
        mForbidViewStub = findViewById(R.id.forbid_view_stub)
        mCloseCommentButton = findViewById(R.id.close_comment)
        mWriteComment = findViewById(R.id.layout_write_comment)
        mLoadingLayout = findViewById(R.id.comment_loading_layout)
        // Tapping the error state retries the first page for the current awemeId. Tapping the
        // empty state does nothing.
        mLoadingLayout?.setListener(object : AbstractLoadingLayout.Listener {
            override fun onClickError(layout: AbstractLoadingLayout) {
                mCommentListPresenter?.loadList(mPageParam.awemeId)
            }

            override fun onClickEmpty(layout: AbstractLoadingLayout) {
            }
        })

        mRecyclerView = findViewById<RecyclerView?>(R.id.recycler_view)?.apply {
            setItemViewCacheSize(10)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Preload check. Only non-negative deltas count. dy accumulates in mDy, and the
                // end test runs once the total passes 40dp in pixels. For example, at density 3.0
                // the threshold is 120 px, so three 50 px events trigger one check and then mDy
                // resets.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!isEnablePreload) {
                        return
                    }
                    // A negative delta returns before accumulating, so scrolling up neither adds
                    // to mDy nor resets it.
                    if (dx < 0 || dy < 0) {
                        return
                    }
                    // Converted from the system display metrics on first use and then cached,
                    // since 0 marks it as not yet computed.
                    if (mCheckPreloadDistance == 0) {
                        mCheckPreloadDistance = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 40f,
                            Resources.getSystem().displayMetrics
                        ).roundToInt()
                    }
                    mDy += dy
                    if (mDy > mCheckPreloadDistance) {
                        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager?)!!
                        // Preload once the last visible item is within 6 items of the end
                        val thresholdPos = layoutManager.itemCount - 1 - 6
                        val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                        // Records the furthest position seen for getMaxConsumeMainCommentCount.
                        if (mMaxConsumeCommentPos < lastVisibleItemPos) {
                            mMaxConsumeCommentPos = lastVisibleItemPos
                        }
                        // With 30 items the threshold is 23, and reaching position 23 or beyond
                        // calls loadMoreAction once. mLastTriggerPreloadPosition blocks repeats
                        // until itemCount changes and moves the threshold.
                        if (layoutManager.childCount > 0 && lastVisibleItemPos >= thresholdPos
                            && thresholdPos != mLastTriggerPreloadPosition
                        ) {
                            mLastTriggerPreloadPosition = thresholdPos
                            loadMoreAction()
                        }

                        // Reset after every check, whether or not a load was triggered.
                        mDy = 0
                    }
                }
            })
            val layoutManager =
                    (WrapLinearLayoutManager(context) as LinearLayoutManager).apply {
                        // Lets the layout manager prefetch 5 items on its first layout pass.
                        initialPrefetchItemCount = 5
                    }
            setLayoutManager(layoutManager as RecyclerView.LayoutManager)
        }
        // The adapter's own load-more listener also calls loadMoreAction, so it shares the
        // isLoadMoreLoading and hasMore guard with the scroll preload.
        val adapter =
            CommentListAdapter(this as CommentListViewCallback, mPageParam).apply {
                setLoadMoreListener{ loadMoreAction() }
            }
        // The RecyclerView gets the wrapper, while mAdapter keeps the inner adapter that every
        // later call in this class uses.
        this.mRecyclerView?.adapter =
            HeaderAndFooterWrapper(adapter) as RecyclerView.Adapter<*>
        this.mAdapter = adapter
    }

    /**
     * isDifferentAweme is computed before mPageParam is overwritten. A new awemeId, or presenters
     * dropped by a detach, rebinds presenters, reloads the list and points the write bar at the
     * aweme. The same awemeId with live presenters keeps the current data.
     */
    fun setPageParam(pageParam: CommentPageParam, commentModel: CommentModel?) {
        val refreshData = isDifferentAweme(pageParam) || mCommentListPresenter == null
        this.mPageParam = pageParam
        this.commentModel = commentModel
        // Each call registers an observer. Non-null counts rewrite the title through updateTotal.
        commentModel?.observeCommentCount {
            if(it != null) {
                updateTotal(it.toLong())
            }
        }
        if (refreshData) {
            rebindPresenter()
            initFromParam()
            writeCommentView?.setAwemeId(pageParam.awemeId)
            writeCommentView?.refreshData()
        }
        // Picture-detail styling is applied on every call, whether or not data was refreshed.
        if (pageParam.isForPictureDetail) {
            mCommentConstraintWrap?.setBackground(
                context.getDrawable(R.drawable.aos_feed_bottom_panel_shape_light)
            )
            mLoadingLayout?.adapteForPictureDetail()
            mLoadingLayout?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mAdapter?.setLoadingTextColor(context.resources.getColor(R.color.aos_text_tertiary_light))
        }
    }

    /**
     * Largest last-visible position seen since the last initFromParam. It only grows.
     */
    private var mMaxConsumeCommentPos = 0

    /**
     * Updates the maximum with the current last visible position, then asks the adapter how many
     * main comments lie up to it. Falls back to the raw position when the adapter is null, and
     * returns 0 when the layout manager is not linear.
     */
    fun getMaxConsumeMainCommentCount(): Int {
        if (mRecyclerView?.layoutManager is LinearLayoutManager) {
            val lastVisibleItemPos = (mRecyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            if (mMaxConsumeCommentPos < lastVisibleItemPos) {
                mMaxConsumeCommentPos = lastVisibleItemPos
            }
            return mAdapter?.getMainCommentCount(mMaxConsumeCommentPos) ?: mMaxConsumeCommentPos
        }
        return 0
    }

    /**
     * TextUtils.equals treats two nulls as equal, so two null awemeIds count as the same aweme.
     */
    private fun isDifferentAweme(newPageParam: CommentPageParam): Boolean =
        !TextUtils.equals(newPageParam.awemeId, mPageParam.awemeId)

    /**
     * Unbinding first detaches the old presenters from this view before new ones bind to it.
     */
    private fun rebindPresenter() {
        unbindPresenter()
        bindPresenter()
    }

    /**
     * Clears isLoadMoreLoading, the consumed position and the adapter data before branching.
     * Enabled comments show the count and start the first-page load. Disabled comments set the
     * closed title, show the forbid view and hide the loading layout.
     */
    private fun initFromParam() {
        isLoadMoreLoading = false
        mMaxConsumeCommentPos = 0
        mAdapter?.setData(ArrayList())
        mAdapter?.updateCommentPageParams(mPageParam)
        if (mPageParam.isEnableComment) {
            updateTotal(mPageParam.commentCount)
            mForbidCommentView?.visibility = View.GONE
            mLoadingLayout?.visibility = View.VISIBLE
            this.mCommentListPresenter?.loadList(mPageParam.awemeId)
        } else {
            mTitleView?.text = (context.getString(R.string.aos_ad_comment_close_title))
            if (mForbidCommentView == null) {
                mForbidCommentView = mForbidViewStub?.inflate()
            }
            mForbidCommentView?.visibility = View.VISIBLE
            mLoadingLayout?.visibility = View.GONE
        }
    }

    private var isLoadMoreLoading = false
    private val isEnablePreload = true
    /**
     * Starts at -1 so the first threshold reached never matches it.
     */
    private var mLastTriggerPreloadPosition = -1
    private var mCheckPreloadDistance = 0
    private var mDy = 0

    /**
     * Only the list and digg presenters are built here; the reply presenter waits for
     * onClickReplyButton.
     */
    private fun bindPresenter() {
        mCommentListPresenter = CommentListPresenter().apply {
            bindModel(CommentListModel())
            bindView(this@CommentListView)
        }
        mCommentDiggPresenter = CommentDiggPresenter().apply {
            bindModel(CommentDiggModel())
            bindView(this@CommentListView)
        }
    }

    /**
     * Each presenter releases its view and model before its field is nulled, including a lazily
     * created reply presenter.
     */
    private fun unbindPresenter() {
        mCommentListPresenter?.unBindView()
        mCommentListPresenter?.unBindModel()
        mCommentListPresenter = null

        mCommentDiggPresenter?.unBindView()
        mCommentDiggPresenter?.unBindModel()
        mCommentDiggPresenter = null

        mReplyListPresenter?.unBindView()
        mReplyListPresenter?.unBindModel()
        mReplyListPresenter = null
    }

    /**
     * After detach, the presenters stay null until the next setPageParam rebuilds them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyView()
    }

    /**
     * Public, so a host can release the presenters without a detach. Loads through the null
     * presenters are skipped until setPageParam rebinds them.
     */
    fun onDestroyView() {
        mInputManagerProxy?.destroy()
        unbindPresenter()
    }


    /**
     * Formats the count with I18nUiKit into the title string.
     */
    override fun updateTotal(commentCount: Long) {
        mTitleView?.text = (context.getString(
            R.string
                .aos_comment_total, I18nUiKit.getDisplayCount(commentCount)
        ))
    }

    override fun showLoading() {
        mLoadingLayout?.state = 1
    }

    /**
     * Hides the load-more footer with a full refresh before switching the loading layout to state
     * 2.
     */
    override fun showLoadError(exception: Exception?) {
        if (adapter.isShowFooter()) {
            adapter.setShowFooter(false)
            adapter.notifyDataSetChanged()
        }
        mLoadingLayout?.state = 2
    }

    /**
     * Same footer handling as the error case, followed by the empty state 3.
     */
    override fun showLoadEmpty() {
        if (adapter.isShowFooter()) {
            adapter.setShowFooter(false)
            adapter.notifyDataSetChanged()
        }
        mLoadingLayout?.state = 3
    }

    override fun showLoadSuccess() {
        mLoadingLayout?.state = 0
    }

    /**
     * First-page result. The manager is reset with createData and clear and then refilled,
     * replacing any earlier list. The footer shows no-more or resets depending on hasMore, and
     * queued local publishes are merged afterwards.
     */
    override fun onLoadResult(data: List<Comment>?, hasMore: Boolean) {
        this.hasMore = hasMore
        adapter.run {
            setShowFooter(true)
            if (!hasMore) {
                showLoadMoreEmpty()
            } else {
                resetLoadMoreState()
            }
            mCommentDataManager.createData()
            mCommentDataManager.clear()
            if (data != null) {
                mCommentDataManager.addComments(data)
            }
            setData(mCommentDataManager.getAdapterData())
        }
        mLoadingLayout?.state = 0

        addFreshComment()
    }

    override fun showLoadMoreLoading() {
        adapter.showLoadMoreLoading()
    }

    /**
     * Clearing the flag lets the next scroll or footer action retry.
     */
    override fun showLoadMoreError(e: Exception?) {
        isLoadMoreLoading = false
        adapter.showLoadMoreError()
    }

    /**
     * Unlike onLoadResult, the manager is not cleared, so the new page is added to what it already
     * holds before setDataAfterLoadMore hands the list to the adapter.
     */
    override fun onLoadMoreResult(data: List<Comment>?, hasMore: Boolean) {
        this.hasMore = hasMore
        isLoadMoreLoading = false
        adapter.run {
            if (!hasMore) {
                showLoadMoreEmpty()
            } else {
                resetLoadMoreState()
            }
            mCommentDataManager.createData()
            if (data != null) {
                mCommentDataManager.addComments(data)
            }
            setDataAfterLoadMore(mCommentDataManager.getAdapterData())
        }
    }

    /**
     * Offline returns with a toast; otherwise doNeedLogin wraps the action. Own comments are
     * refused with a toast. The request toggles: userDigged 0 sends 1 and any other value sends 0.
     * It is skipped when the digg presenter is null or has no view.
     */
    override fun onClickDigg(comment: Comment, position: Int) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(
                context,
                R.string.aos_network_unavailable
            )
            return
        }
        context.doNeedLogin(
            aOLoginType = AOLoginType.AOLoginType_LIKE_COMMENT, action = {
                if (!TextUtils.isEmpty(comment.user?.openId)
                    && comment.user?.openId.equals(
                        AoServiceManager.get(
                            IUserInfoService::class.java
                        ).getAccessToken()?.openId)
                ) {
                    ToastUtils.showToast(
                        context,
                        R.string.aos_comment_self_disabled
                    )
                    return@doNeedLogin
                }
                mCommentDiggPresenter
                    ?.takeIf { it.view != null }?.let {
                        it.digg(comment.cid, mPageParam.awemeId, if(comment.userDigged == 0) 1 else 0)
                    }
            }, tag = "CommentListView"
        )
    }

    /**
     * Ignores empty replies and reply-button positions outside the basic item range. The manager
     * inserts the replies at the button position, and diffList compares the earlier snapshot with
     * adapter.data to dispatch the item updates.
     */
    override fun onExpandReplyList(position: Int, data: List<Comment>?) {
        if(data.isNullOrEmpty()){
            return
        }
        val adapter = this.adapter
        val replyButtonPosition = adapter.getReplyButtonPosition(position)
        if (replyButtonPosition < 0 || replyButtonPosition >= adapter.getBasicItemCount()) {
            return
        }
        // The snapshot is a copy taken before the mutation, so diffList still has the old contents
        // to compare against.
        val oldList = getOldCommentList(adapter)
        mCommentDataManager.addReplyComments(replyButtonPosition, data)
        diffList(
            adapter,
            oldList,
            adapter.data
        )
    }

    /**
     * Also requires at least data.size items before the button. For example, a button at 2 with 3
     * replies gives -1 and is ignored, while a button at 5 with 3 replies proceeds.
     */
    override fun onCollapseReplyList(position: Int, data: List<Comment>?) {
        if(data.isNullOrEmpty()){
            return
        }
        val adapter = this.adapter
        val replyButtonPosition = adapter.getReplyButtonPosition(position)
        if (replyButtonPosition < 0 || replyButtonPosition >= adapter.getBasicItemCount()
            || replyButtonPosition - data.size < 0
        ) {
            return
        }
        val oldList = getOldCommentList(adapter)
        mCommentDataManager.removeReplyComments(data)
        diffList(
            adapter,
            oldList,
            adapter.data
        )
    }

    /**
     * Shows a failure toast and passes false for the cid to updateDigg; the success path passes
     * true.
     */
    override fun onDiggFailed(cid: String, e: Exception) {
        ToastUtils.showToast(
            AoContext.getApplication(), R.string.aos_digg_failed
        )
        adapter.updateDigg(cid, false)
    }

    override fun onDiggSuccess(cid: String) {
        adapter.updateDigg(cid, true)
    }

    override fun getPageParam(): CommentPageParam {
        return mPageParam
    }

    override fun getAdapter(): CommentListAdapter {
        return mAdapter!!
    }

    /**
     * The reply presenter is built on first use with the mPageParam and mCommentDataManager
     * current at that moment. unbindPresenter drops it, so the next click after a rebind builds
     * one with the newer param.
     */
    override fun onClickReplyButton(
        replyButton: CommentReplyButton,
        viewHolder: ICommentReplyButtonViewHolder
    ) {
        if (mReplyListPresenter == null) {
            mReplyListPresenter = CommentReplyListPresenter(mPageParam, mCommentDataManager).apply {
                bindModel(CommentReplyListModel())
                bindView(this@CommentListView)
            }
        }
        mReplyListPresenter?.onClickReplyButton(replyButton, viewHolder)
    }

    /**
     * Copies the adapter list into a new ArrayList. A null or empty list yields an empty copy.
     */
    private fun getOldCommentList(adapter: CommentListAdapter): List<Comment> {
        val oldList: MutableList<Comment> = ArrayList()
        val data = adapter.data
        if (!data.isNullOrEmpty()) {
            oldList.addAll(data)
        }
        return oldList
    }

    /**
     * Starts true and is overwritten by each first-page and load-more result.
     */
    private var hasMore = true
    /**
     * Runs only when no load-more is in flight and more pages exist. isLoadMoreLoading is set
     * before the request and cleared by onLoadMoreResult, showLoadMoreError or initFromParam.
     */
    private fun loadMoreAction() {
        if (!(isLoadMoreLoading)
            && this.hasMore
        ) {
            isLoadMoreLoading = true
            mCommentListPresenter?.loadMoreList(mPageParam.awemeId)
        }
    }

    /**
     * The click only runs the supplied action; this view does nothing else when closed.
     */
    fun setCloseCommentButton(closeAction: () -> Unit) {
        mCloseCommentButton?.setOnClickListener {
            closeAction()
        }

    }
    /**
     * Shared by both long-press branches, which each replace its listener before showing it.
     */
    private var commentPassDialog: AosCommentPassDialog? = null
    companion object {
        private const val TAG = "CommentListView"
    }
}
