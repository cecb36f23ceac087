/*
 * Routes touches on the picture-detail gesture view to two handlers. A GestureDetector opens a
 * bottom panel on a long press inside the photo container. A shared feed touch listener handles
 * double taps and pauses and resumes auto-play. The init block builds the config, detector and
 * listener, then installs one touch listener on the gesture view that feeds each event to both. A
 * hasLongPressTrigger flag, reset on every ACTION_DOWN, keeps the rest of a long-pressed gesture
 * away from the feed listener.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.DiggLayout
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.AosPictureDetailLayout
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureGesturePresenterConfig
import com.bytedance.awemeopen.apps.framework.picturedetail.view.AosPictureDetailBottomPanelDialog
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.apps.framework.utils.BaseFeedListViewUtils
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.bizmodels.user.AOLoginType

/**
 * Implements WeakHandler.IHandler so that weakHandler can be handed to the feed touch utility;
 * handleMsg ignores every message.
 */
class GuesturePresenter(private val pgParameters: PictureDetailParameters) : AosBasePresenter<Unit>(pgParameters.rootView), WeakHandler.IHandler {

    private val weakHandler = WeakHandler(this)

    private val diggLayout: DiggLayout = findViewById(R.id.item_digg_layout)

    private val gestureView = findViewById<View>(R.id.item_gesture_fl)

    private val mPhotoRoot: FrameLayout = findViewById(R.id.photos_container)

    /**
     * Assigned in init before any touch can arrive; its doubleClickInterceptor is read on each
     * double click.
     */
    private lateinit var config: PictureGesturePresenterConfig

    override fun onBind(data: Unit) {
    }

    private fun clearDiggLayout() {
        // Removes children only while a like animation view is present.
        if (diggLayout.hasLikeView()) {
            diggLayout.removeAllViews()
        }
    }

    fun showLikeView(e: MotionEvent?) {
        // A null event places the like animation at (0, 0).
        diggLayout.showLikeView(e?.x ?: 0f, e?.y ?: 0f)
    }

    private var longPressGestureDetector: GestureDetector? = null

    /**
     * 手势识别
     * 1、长按事件
     */
    private fun initLongPressGesture(): GestureDetector {
        return GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return super.onFling(e1, e2, velocityX, velocityY)
            }

            override fun onLongPress(e: MotionEvent) {
                // Both sides are screen coordinates (rawX/rawY against getLocationOnScreen). With
                // the container at left 0, top 200, size 1080x1500, a press at y 150 fails the
                // test, so the panel stays closed and the flag stays false.
                if (!isLongPressPictureDistinct(e.rawX, e.rawY)) {
                    return
                }
                // Set before the panel opens so the remaining MOVE and UP events of this gesture
                // skip touchListener.
                hasLongPressTrigger = true
                showBottomPanel(e)
                reportLongPress(e)
            }
        })
    }

    fun isLongPressPictureDistinct(longPressX: Float, longPressY: Float): Boolean {
        val location = IntArray(2)
        // 图片新容器的位置，想要判断长按点的位置是否在其中，防止在长按左讲右划时，在非图片区域弹出面板
        mPhotoRoot.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right: Int = left + mPhotoRoot.width
        val bottom: Int = top + mPhotoRoot.height
        // Bounds are inclusive, so a press exactly on an edge counts as inside.
        return longPressX in left.toFloat()..right.toFloat() && longPressY in
            top.toFloat()..bottom.toFloat()
    }

    private fun reportLongPress(e: MotionEvent?) {
        if (e != null) {
            // Position as a fraction of screen size, e.g. rawX 540 on a 1080-wide screen gives
            // 0.5.
            val rawXPer = e.rawX / ScreenUtils.getScreenWidth(context)
            val rawYPer = e.rawY / ScreenUtils.getScreenHeight(context)
            AosEventReporter.reportLongPress(
                "",
                pgParameters.viewModel.sceneId(),
                pgParameters.aweme.aid,
                pgParameters.aweme.logPb?.imprId ?: "",
                rawXPer,
                rawYPer,
                pgParameters.viewModel.pageConfig?.previousPage ?: ""
            )
        }
    }

    /**
     * 长按展示合集底部面板
     */
    fun showBottomPanel(e: MotionEvent?) {
        // A synthetic ACTION_CANCEL is built from the long-press event's times and position and
        // sent to the parent feed view.
        if (e != null) {
            //  子页面上，长按某一个item时，父页面（媒体组 container）上面的长按库不会激活，需要手动dispatch MotionEvent.ACTION_CANCEL 事件
            getFeedBaseView(pgParameters)?.dispatchTouchEvent(
                MotionEvent.obtain(e.downTime, e.eventTime, MotionEvent.ACTION_CANCEL, e.x, e.y, e.metaState)
            )
        }
        val seriesBottomPanelDialog =
            AosPictureDetailBottomPanelDialog(pgParameters.getActivity(), pgParameters, object : IAosBottomSheetCallback {
                override fun onOpen() {
                }

                override fun onClose() {
                }
            })
        seriesBottomPanelDialog.setFeedBottomPanelListener(object : AosPictureDetailBottomPanelDialog.ISeriesBottomPanelListener {
            override fun onReportClicked() {
                // Throws if the activity is null; the report page opens only after the login step
                // runs the block.
                UserLoginUtil.doActionWithLogin(pgParameters.getActivity()!!, AOLoginType.AOLoginType_CLICK_REPORT) {
                    val authorOpenId = pgParameters.aweme.author?.openId ?: ""
                    WebReportActivity.show(context, 101, pgParameters.aweme.aid, authorOpenId, pgParameters.viewModel.sceneId())
                }
            }

            override fun onExit() {
                // The press that opened the panel posted a stop; closing the panel reopens auto-play.
                AutoPlayEventSender.postReopenEvent()
            }
        })
        seriesBottomPanelDialog.show()
    }

    /**
     * Smart cast lets the layout's view be read; any other lifecycle owner yields null, and the
     * cancel is skipped.
     */
    private fun getFeedBaseView(pgParameters: PictureDetailParameters): View? {
        if (pgParameters.lifecycleOwner is AosPictureDetailLayout) {
            return pgParameters.lifecycleOwner.view
        }
        return null
    }

    override fun handleMsg(msg: Message) {}

    private var hasLongPressTrigger = false
    private lateinit var touchListener: View.OnTouchListener


    override fun onUnBind() {
        clearDiggLayout()
    }

    /**
     * 手势识别
     */
    private fun initTouchListener() = BaseFeedListViewUtils.initViewHolderOnTouchListener(context, weakHandler,
        object : BaseFeedListViewUtils.ViewHolderTouchListener {
            override fun onDoubleClick(v: View?, firstDown: MotionEvent, secondDown: MotionEvent, lastUp: MotionEvent) {
                config.doubleClickInterceptor?.invoke(firstDown, secondDown, lastUp)
            }

            override fun onTouch(v: View?, motionEvent: MotionEvent?) {
                // Every event posts a stop; only ACTION_UP posts a reopen, so a cancelled gesture
                // leaves auto-play stopped.
                AutoPlayEventSender.postStopEvent()

                val action = motionEvent?.action

                if (null != action && action == MotionEvent.ACTION_UP) {
                    AutoPlayEventSender.postReopenEvent()
                }
            }

            override fun onLongPressSpeedUp(v: View?, event: MotionEvent) {

            }
        }
    )

    /**
     * Goes through the listener installed in init, so callers get the same long-press and
     * double-click handling.
     */
    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return gestureView.dispatchTouchEvent(ev)
    }

    /**
     * Must stay below the property declarations: Kotlin runs initializers in order, and the later
     * initializers of longPressGestureDetector and hasLongPressTrigger would otherwise overwrite
     * what this block sets.
     */
    init {
        config = PictureGesturePresenterConfig()
        // Records the digg, draws the default heart only when no custom digg resources are
        // configured, and returns false.
        config.doubleClickInterceptor = { firstDown, _, _ ->
            findOtherPresenter(DigBottomPresenter::class.java)?.doDigg(DiggType.from_double_click_video)
            val diggRes = AosExtConfig.getDiggResources()?.getDiggRes()
            if (diggRes == null) {
                showLikeView(firstDown)
            }
            false
        }

        // The detector and listener are built before the view listener that uses them is
        // installed.
        longPressGestureDetector = initLongPressGesture()
        touchListener = initTouchListener()

        gestureView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    hasLongPressTrigger = false
                }
                // The detector sees every event, including those after a long press, so it keeps
                // tracking the gesture.
                longPressGestureDetector?.onTouchEvent(event)
                // 长按过就不走这里的事件流了
                if (!hasLongPressTrigger) {
                    touchListener.onTouch(v, event)
                }
                // Consumes every event so the view keeps receiving the stream after ACTION_DOWN.
                return true
            }
        })
    }
}
