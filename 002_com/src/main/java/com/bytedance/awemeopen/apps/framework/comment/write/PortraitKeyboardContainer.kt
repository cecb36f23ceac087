/*
 * Shows a portrait comment input panel as an overlay on the activity's content view: the panel
 * slides up from the bottom while a full-screen background fades from transparent to a shade
 * color. init must run first. It inflates the root layout, creates the panel, builds the
 * background view and starts a KeyboardFakePopupWindow, whose callbacks pass soft keyboard open
 * and close events to the panel and size the panel holder. showView adds the background and root
 * views to android.R.id.content once, then plays the enter animations after layout. hideView calls
 * release on the popup window and plays the exit animations, after which both views are removed
 * and mState records the change.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.util.CommentKeyboardUtils
import com.bytedance.awemeopen.apps.framework.comment.util.getWRITE_COMMENT_TAG
import com.bytedance.awemeopen.apps.framework.comment.write.arch.IPageOwner
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PortraitInputPanel
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyboardFakePopupWindow
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyboardUtils
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Serves as the keyboard view handed to the panel (this is passed to PortraitInputPanel) and as a
 * page owner whose root view, lifecycle and view model store all come from pageOwner.
 */
class PortraitKeyboardContainer(val pageOwner: AosPageOwner) : IKeyboardView, IPageOwner {
    companion object {
        /**
         * mState starts at AOS_NONE, becomes AOS_SHOWING inside the posted show step and AOS_HIDE
         * once the exit slide ends.
         */
        const val AOS_NONE = -1
        const val AOS_SHOWING = 1
        const val AOS_REMOVED = 2
        const val AOS_HIDE = 3
        /**
         * The enter durations apply to both the slide and the background fade; the exit durations
         * do as well.
         */
        const val ANIMATION_DURATION_IN = 200L
        const val ANIMATION_DURATION_OUT = 300L
    }

    private var mState = AOS_NONE
    private var mParam: KeyboardParam? = null
    /**
     * The panel is created when the container is constructed; setPanel may replace it with null,
     * and getPanel then throws because of its !!.
     */
    private var panel: PortraitInputPanel? = PortraitInputPanel(pageOwner.getActivity(), this, pageOwner)
    fun getInputPanel(): PortraitInputPanel? = panel
    fun setPanel(panel: PortraitInputPanel?) {
        this.panel = panel
    }

    var mRootView: View? = null
    var mBackgroundView: View? = null
    var mContentView: ViewGroup? = null
    private var keyboardFakePopupWindow: KeyboardFakePopupWindow? = null
    private var bgSDAnim: ValueAnimator? = null
    private var containerView: View? = null
    /**
     * Both colors stay 0 until init resolves them from resources.
     */
    private var transColor = 0
    private var sdColor = 0
    /**
     * Blocks a second exit animation while one is running; it is cleared on end or cancel.
     */
    private var isQuitingAnimation = false
    private var panelHolder: ViewGroup? = null

    private val layoutId: Int
        get() = R.layout.aos_comment_keyboard_portrait_view

    /**
     * Forwards the parameters to the current panel at once; init forwards mParam again before
     * create.
     */
    fun setArgument(param: KeyboardParam?) {
        mParam = param
        panel?.setArguments(mParam)
    }

    fun getCurrentPageOwner(): AosPageOwner {
        return pageOwner
    }

    fun init() {
        AoLogger.d(getWRITE_COMMENT_TAG(), "#onCreate begin")
        // Inflated with no parent, so it gets layout params only when showView adds it to the
        // content frame.
        mRootView = View.inflate(pageOwner.getActivity(), layoutId, null)
        mContentView = pageOwner.getActivity().findViewById(android.R.id.content)
        // The panel needs its root view and arguments before create(), and the holder lookups come
        // after.
        panel?.setRootView(mRootView!!)
        panel?.setArguments(mParam)
        panel?.create()
        panelHolder = mRootView?.findViewById(R.id.panel_holder)
        containerView = mRootView?.findViewById(R.id.layout_content)
        transColor = pageOwner.getActivity().resources.getColor(R.color.aos_transparent)
        sdColor = pageOwner.getActivity().resources.getColor(R.color.aos_sd_tertiary)
        keyboardFakePopupWindow = KeyboardFakePopupWindow(pageOwner.getActivity(), mRootView!!)
        keyboardFakePopupWindow?.setOnKeyboardStateListener(object : KeyboardFakePopupWindow.OnKeyboardStateListener {
            override fun onOpened(keyboardHeight: Int) {
                panel?.updateSoftKeyboardState(true, keyboardHeight)
                // The holder takes the stored keyboard height from CommentKeyboardUtils, not the
                // reported keyboardHeight; e.g. holder 0 and stored 800 gives height 800 and a
                // relayout, while equal heights skip the layout pass.
                val panelHeight = CommentKeyboardUtils.getKeyboardHeight()
                AoLogger.d(
                    getWRITE_COMMENT_TAG(),
                    "KeyboardFragment#onOpened: panelHeight=$panelHeight"
                )
                val result = panelHolder?.height == panelHeight
                if (!result) {
                    panelHolder?.layoutParams?.height = panelHeight
                    panelHolder?.requestLayout()
                }
            }

            override fun onClosed() {
                // On close the panel still gets KeyboardUtils' pixel height rather than zero.
                panel?.updateSoftKeyboardState(false, KeyboardUtils.getKeyBoardHeightInPx())
            }
        })
        keyboardFakePopupWindow?.show()
        val viewTreeObserver = mRootView?.getViewTreeObserver()
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // One-shot listener: it removes itself on the first frame and returns true, so
                    // that draw goes ahead. The observer taken before the view was attached has been
                    // merged into the window's by now, so the view's current one is asked.
                    mRootView?.viewTreeObserver?.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
        // Runs after transColor is resolved, so the background starts transparent.
        initBackgroundView()
        AoLogger.d(getWRITE_COMMENT_TAG(), "#onCreate finish")
    }

    private fun initBackgroundView() {
        mBackgroundView = View(pageOwner.getActivity())
        val mLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mBackgroundView?.layoutParams = mLayoutParams
        mBackgroundView?.setBackgroundColor(transColor)
    }

    override fun getRootView(): View {
        return pageOwner.rootView
    }

    override fun getPageLifecycleOwner(): LifecycleOwner {
        return pageOwner.lifecycleOwner
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return pageOwner.viewModelStoreOwner
    }

    override fun showView(tag: String) {
        AoLogger.d(getWRITE_COMMENT_TAG(), "#showDialog:")
        if (pageOwner.getActivity().isFinishing()) {
            return
        }
        keyboardFakePopupWindow?.show()
        // mRootView!! throws if init has not run. The root is hidden before it is added, so it
        // does not flash at its final position; playInAnimation makes it visible when the slide
        // starts. The background is added first so it sits below the root.
        val needAddRootView = mContentView?.indexOfChild(mRootView!!) == -1
        //如果已经添加过了背景和内容布局，后续不需要再次添加
        if (needAddRootView) {
            mRootView?.let { mRootView?.inVisible() }
            mContentView?.addView(mBackgroundView)
            mContentView?.addView(mRootView)
        }
        show()
    }

    override fun isShowing(): Boolean {
        return mState == AOS_SHOWING
    }

    fun show() {
        if (mState == AOS_SHOWING) {
            return
        }
        // Posting waits for layout, so measuredHeight is known when the slide starts.
        mRootView?.post {
            playInAnimation(mRootView!!)
            showBgAnim(true)
            mState = AOS_SHOWING
        }
    }

    private fun playInAnimation(view: View) {
        // Starts one full view height below the final position, e.g. a 600px root begins at
        // translationY 600 and slides to 0.
        val moveY = ObjectAnimator.ofFloat(
            view, "translationY",
            view.measuredHeight.toFloat(), 0f
        )
        moveY.duration = ANIMATION_DURATION_IN
        moveY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mRootView?.visible()
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        moveY.start()
    }

    private fun showBgAnim(isShow: Boolean) {
        // Cancels any running fade so two animators do not write the color at once, then jumps to
        // the start color. Showing fades transparent to shade over 200ms; hiding fades back over
        // 300ms.
        bgSDAnim?.cancel()
        mBackgroundView?.setBackgroundColor(if (isShow) transColor else sdColor)
        bgSDAnim = ValueAnimator.ofObject(
            ArgbEvaluator(), if (isShow) transColor else sdColor,
            if (isShow) sdColor else transColor
        )
        bgSDAnim?.duration = if (isShow) ANIMATION_DURATION_IN else ANIMATION_DURATION_OUT
        bgSDAnim?.addUpdateListener { animation -> mBackgroundView?.setBackgroundColor(animation.animatedValue as Int) }
        bgSDAnim?.start()
    }

    override fun hideView() {
        AoLogger.d(getWRITE_COMMENT_TAG(), "Fragment#hideFragment")
        // The popup window is released before the views animate out.
        keyboardFakePopupWindow?.release()
        dismissWithAnimation()
    }

    fun dismissWithAnimation() {
        mRootView?.post {
            mRootView?.let { view ->
                showBgAnim(false)
                playOutAnimation(pageOwner.getActivity(), view)
            }
        }
    }

    private fun playOutAnimation(activity: Activity?, view: View) {
        // A null activity skips the slide, so dismissed is never reached and the views stay
        // attached.
        if (activity == null) {
            return
        }
        if (isQuitingAnimation) {
            return
        }
        isQuitingAnimation = true
        val moveY = ObjectAnimator.ofFloat(
            view, "translationY", 0f,
            view.measuredHeight.toFloat(),
        )
        moveY.duration = ANIMATION_DURATION_OUT
        moveY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Views are removed only when the slide ends; a cancel resets the flag but leaves the
            // views and mState unchanged.
            override fun onAnimationEnd(animation: Animator) {
                isQuitingAnimation = false
                moveY.removeListener(this)
                dismissed()
            }

            override fun onAnimationCancel(animation: Animator) {
                isQuitingAnimation = false
                moveY.removeListener(this)
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        moveY.start()
    }

    private fun dismissed() {
        mState = AOS_HIDE
        // Removal is conditional on the root still being a child, so repeated calls do nothing;
        // afterwards showView sees it missing and adds both views again.
        val hasAdded = mContentView?.indexOfChild(mRootView!!) != -1
        if (hasAdded) {
            mContentView?.removeView(mBackgroundView)
            mContentView?.removeView(mRootView)
        }
    }

    override fun getPanel(): IKeyboardInterface {
        // Throws if the panel was set to null through setPanel.
        return panel!!
    }
}
