/*
 * Shows a series video's description cut to two lines ending in "..." with an expand/fold toggle,
 * and animates between that cut text and the full text. A new description from the model resets
 * the text view, sets the full text and registers a one-shot pre-draw listener. On that pre-draw,
 * preformOnPreDraw reads the measured layout and, when the text runs past two lines, builds the
 * cut text from line widths and shows the toggle. Toggle clicks, a forced-narrow signal and a
 * reset signal then go through onToggleClick or resetViewStatus, which share the cached full and
 * cut texts and their measured heights. The cut text's height is read in a posted task, so it
 * exists only after the view has laid out the cut text.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnPreDrawListener
import android.widget.TextView

import androidx.core.view.postDelayed
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.desc.ClickLinkMovementMethod
import com.bytedance.awemeopen.apps.framework.feed.desc.ClickLinkScrollMovementMethod
import com.bytedance.awemeopen.apps.framework.feed.desc.DescCommonHelper
import com.bytedance.awemeopen.apps.framework.feed.desc.FeedLongDescAnimator
import com.bytedance.awemeopen.apps.framework.feed.desc.HashTagUtil
import com.bytedance.awemeopen.apps.framework.feed.desc.ScrollMentionTextView
import com.bytedance.awemeopen.apps.framework.feed.desc.substringSafely
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/**
 * Number of lines the collapsed description is cut to. It is also used as the line count when the
 * TextView reports zero lines, and 2 is not above the limit, so an unmeasured view is never
 * truncated.
 */
private const val PLACE_HOLDER_LINE_COUNT = 2

/**
 * State lives in private fields shared by the model observers, the pre-draw pass and the toggle
 * logic. onCreate binds the lateinit views, so it must run before any observer or helper touches
 * them.
 */
class SeriesDescElementView(context: Context, event: SeriesDescEvent, model: SeriesDescModel) :
    BaseElementView<SeriesDescEvent, SeriesDescModel>(context, event, model) {
    private val TAG = "DescElementView"
    /**
     * printLog writes only while this is true; it starts false, so logging is silent by default.
     */
    private var openLog = false
    private lateinit var mDescView: ScrollMentionTextView
    private lateinit var mDescToggleContainer: ViewGroup
    private lateinit var mDescToggleView: TextView
    private lateinit var mDescContainer: ViewGroup
    private lateinit var mRootContainer: ViewGroup
    /**
     * Set once the toggle has been shown for a truncated text. While true, the short-text branch
     * of preformOnPreDraw leaves the toggle and descFullText untouched; resetViewStatus clears it.
     */
    private var mHasShowFullDescToggle = false
    private var finalMaxLines = 2
    private var enableScroll = false
    /**
     * Current toggle state. onToggleClick returns early when asked to reach the state it already
     * holds, so repeated collapse requests do nothing.
     */
    private var expand = false
    private var descExpanded = false
    /**
     * Full description captured at pre-draw before the view text is replaced. It is the expand
     * target and must be non-null before a toggle click does anything.
     */
    private var descFullText: SpannableStringBuilder? = null
    /**
     * Height the expand animation ends at, which is also where the next collapse animation starts.
     */
    private var descExpandTextHeight: Int = 0
    /**
     * Layout height plus top padding of the full text, read in preformOnPreDraw before the text is
     * cut. Zero means it was never measured.
     */
    private var descFullTextHeight: Int = 0
    /**
     * Cached result of computeDescExpandedHeight; 0 means it has not been computed. The
     * forced-narrow observer clears it so the next expansion measures again from the current
     * position.
     */
    private var descComputedExpandedHeight: Int = 0
    /**
     * Collapsed text with its "..." suffix, and its view height read in a posted task after the
     * text is set.
     */
    private var descTruncatedText: SpannableStringBuilder? = null
    private var descTruncatedTextHeight: Int = 0
    private var expectWidthForTail: Int = 0

    /**
     * Tag key that stores the expand state as a Boolean on the toggle container. A missing tag is
     * read as false, so the first click expands.
     */
    private val tagOfDescExpand =
        R.id.aos_common_feed_desc_expand

    private var descOriginLineCount = 0
    private var descCollapseLineCount = 0
    private var descLineReduced = false

    private var leftAreaHeightPercent = 0F
    private var descAreaHeightInLeftPercent = 0F
    private var descAreaHeightInScreenPercent = 0F

    override fun createView(parentView: ViewGroup): View {
        // attachToRoot is false, so parentView only supplies layout params; attaching the returned
        // view is left to the caller.
        return LayoutInflater.from(context).inflate(
            R.layout.aos_common_feed_layout_video_desc_long,
            parentView,
            false
        )
    }

    override fun onCreate() {
        mRootContainer = rootView.findViewById(R.id.desc_container_fl)
        mDescContainer = rootView.findViewById(R.id.description_ll)
        mDescView = rootView.findViewById(R.id.desc)
        mDescToggleContainer = rootView.findViewById(R.id.container_toggle)
        mDescToggleView = rootView.findViewById(R.id.tv_toggle)
        // Clicks within 500 ms are debounced. Both texts are required because they are set only
        // after preformOnPreDraw has truncated the description.
        mDescToggleContainer.setOnClickListener(object : DebounceOnClickListener(500) {
            override fun doClick(v: View) {
                if (descFullText == null || descTruncatedText == null) return
                // The tag holds the state reached by the last toggle. A null or false tag means
                // collapsed, so this click expands to the full text; a true tag collapses back to
                // the cut text.
                val cur = mDescToggleContainer.getTag(tagOfDescExpand) ?: false
                val toExpand = cur == false
                if (toExpand) {
                    onToggleClick(descFullText!!, toExpand)
                } else {
                    onToggleClick(descTruncatedText!!, toExpand)
                }
            }
        })
        // Forced narrowing collapses with animation. onToggleClick ignores it when the toggle is
        // hidden or the view is already collapsed. Clearing the cached height first makes the next
        // expansion recompute it.
        model.observeForceNarrowDesc(Observer {
            if (descTruncatedText == null) return@Observer
            descComputedExpandedHeight = 0
            onToggleClick(descTruncatedText!!, false)
        })
        // Clears cached state and drops any pending pre-draw listener, so a measurement queued for
        // the old text cannot run after the reset.
        model.observeReset(Observer {
            resetViewStatus()
            descViewClearOnPreDrawListener()
        })

        // Each new description restarts the flow: the toggle is hidden, the view goes back to two
        // lines, the full text and its extra spans are applied, and configVideoDesc queues the
        // pre-draw measurement that decides whether truncation happens.
        model.observeDesc(Observer { desc ->
            mDescToggleContainer.inVisible()
            mDescToggleView.inVisible()
            mDescToggleView.text =
                context.getString(R.string.aos_expand)
            mDescView.maxLines = 2
            mDescView.minLines = 0
            setDescSafely(desc.desc)
            DescCommonHelper.setTextExtraList(desc.textExtraList, mDescView)
            configVideoDesc()
            mDescToggleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // The view may keep a scroll offset from an earlier expanded, scrollable state. The
            // offset is cleared so the new text starts at its first line.
            if (mDescView.scrollY != 0) {
                val oldScrollY = mDescView.scrollY
                mDescView.scrollTo(0, 0)
                printLog("should reset last scroll status, $oldScrollY")
            }
            // Scrolling is switched off and the height goes back to WRAP_CONTENT, so the pre-draw
            // pass measures the new text at its natural size rather than at any fixed height set
            // earlier.
            mDescView.canScroll = false
            val layoutParams = mDescView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mDescView.layoutParams = layoutParams
            // The view's bottom padding and the container padding, which expansion can add for the
            // toggle, are cleared for the new text.
            val paddingBottom = 0
            mDescView.setPadding(
                mDescView.paddingLeft, mDescView.paddingTop,
                mDescView.paddingRight, paddingBottom
            )
            mDescContainer.setPadding(0, 0, 0, 0)
            // Setting the width to the screen width fixes the width that line widths are measured
            // against in the pre-draw pass.
            mDescView.width = ScreenUtils.getScreenWidth(context)
            if (mDescView.y < 0) {
                printLog("asyncConfigView: descView.y: ${mDescView.y}")
                mDescView.y = 0F
            }
        })
    }

    /**
     * Returns every cached text, height and flag to its starting value and clears the expand tag,
     * so the next description starts collapsed and a later click expands.
     */
    private fun resetViewStatus() {
        setDescSafely("")
        mHasShowFullDescToggle = false
        finalMaxLines = 2
        enableScroll = false
        expand = false
        descFullText = null
        descFullTextHeight = 0
        descComputedExpandedHeight = 0
        descTruncatedText = null
        descTruncatedTextHeight = 0
        expectWidthForTail = 0
        mDescToggleContainer.setTag(tagOfDescExpand, null)

        descOriginLineCount = 0
        descCollapseLineCount = 0
        descLineReduced = false

        leftAreaHeightPercent = 0F
        descAreaHeightInLeftPercent = 0F
        descAreaHeightInScreenPercent = 0F
    }

    /**
     * Mention and hashtag spans take the current text colour in bold, and the non-scrolling
     * movement method is used. Any queued pre-draw listener is replaced, so one measurement runs
     * for the latest text.
     */
    private fun configVideoDesc() {
        mDescView.setSpanColor(mDescView.currentTextColor)
        mDescView.setSpanStyle(Typeface.BOLD)
        mRootContainer.invalidate()
        updateDescMovementMethod(false)
        descViewClearOnPreDrawListener()
        descViewAddOnPreDrawListener(OnPreDrawListener)
    }

    /**
     * Tracks the listeners added to the view tree observer so they can be removed later by clear
     * or remove.
     */
    private val OnPreDrawListeners: MutableList<OnPreDrawListener> = mutableListOf()
    /**
     * The listener removes itself before measuring. The measuring pass changes the text and causes
     * further layouts, and removing it first means it fires once per registration. Returning true
     * lets the frame draw.
     */
    private val OnPreDrawListener = object : OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            descViewRemoveOnPreDrawListener(this)
            preformOnPreDraw()
            return true
        }
    }

    /**
     * Removes every tracked listener from the observer and empties the list. Used before adding a
     * new listener and on reset.
     */
    private fun descViewClearOnPreDrawListener() {
        OnPreDrawListeners.forEach {
            mDescView.viewTreeObserver.removeOnPreDrawListener(it)
        }
        OnPreDrawListeners.clear()
    }

    private fun descViewAddOnPreDrawListener(listener: OnPreDrawListener) {
        OnPreDrawListeners.add(listener)
        mDescView.viewTreeObserver.addOnPreDrawListener(listener)
    }

    private fun descViewRemoveOnPreDrawListener(listener: OnPreDrawListener) {
        OnPreDrawListeners.remove(listener)
        mDescView.viewTreeObserver.removeOnPreDrawListener(listener)
    }

    /**
     * Decides whether truncation is needed from the laid-out full text. If the text runs past two
     * lines, it finds the cut position at the end of line two, backs it off when the ellipsis and
     * toggle would not fit, refines it with truncatePreciseText, appends "..." and shows the
     * toggle. Otherwise it hides the toggle and keeps the full text.
     */
    private fun preformOnPreDraw() {
        val descView = mDescView
        val endTextLength = DescCommonHelper.getEndTextWhenTruncated(context).length
        // Fallback back-off when an emoji sits at the cut. For example, an end text of length 4
        // gives 5, so the cut moves back 5 characters.
        val mostCharLengthForTail = endTextLength
        var endCharIndexOfLastLine =
            mostCharLengthForTail + 1
        val fullText = descView.text
        var lineCount = if (descView.lineCount == 0) PLACE_HOLDER_LINE_COUNT else descView.lineCount
        descOriginLineCount = lineCount
        val layout = descView.layout
        if (layout != null) {
            // Measured before any cut text is set, so it is the full text's height and serves as
            // the expand limit in computeDescExpandedHeight.
            descFullTextHeight = layout.height + descView.paddingTop
        }
        printLog("onPreDraw, maxLines: $PLACE_HOLDER_LINE_COUNT, lineCount is ${descView.lineCount} content is ${descView.text}")
        if (lineCount > PLACE_HOLDER_LINE_COUNT) {
            finalMaxLines = PLACE_HOLDER_LINE_COUNT
            //获取截断后最后一行的宽度，用于计算该行剩余的宽度
            var curSecondLastLineWidth: Float = 0f
            if (layout != null) {
                try {
                    // Line index 1 is the second line. If reading it throws, the width stays 0,
                    // which treats the whole view width as free space.
                    curSecondLastLineWidth = layout.getLineWidth(PLACE_HOLDER_LINE_COUNT - 1)
                } catch (ex: Exception) {
                }
            }

            var curLastLineEnd: Int
            var curLastLineLength = 0
            if (layout != null) {
                //获取截断后最后一行文字的结束位置和长度
                curLastLineEnd = layout.getLineEnd(PLACE_HOLDER_LINE_COUNT - 1)
                curLastLineLength = curLastLineEnd - layout.getLineStart(
                    PLACE_HOLDER_LINE_COUNT - 1
                )
                printLog("onPreDraw endCharIndexOfLastLine: $curLastLineEnd, lengthOfLastLine: $curLastLineLength, text.length: ${descView.text.length}")
            } else {
                curLastLineEnd = 0
            }
            var remainingLineText = fullText

            //默认截取到的最后一个字符是文字部分的一半
            var numCount = if (curLastLineEnd == 0) fullText.length / 2 else curLastLineEnd
            //最后一行剩余的宽度
            var curRemainedWidth = descView.width - curSecondLastLineWidth
            //省略号和展开按钮需要预留的宽度
            val expectWidthForTail = getExpectedTailWidth(descView, "")
            var eclipsedText: CharSequence
            //截取用于拼接省略号的文字内容
            eclipsedText = if (curRemainedWidth >= expectWidthForTail) {
                printLog("get eclipsedText, remainedWidth[$curRemainedWidth] >= expectWidthForTail[$expectWidthForTail]")
                substringSafely(remainingLineText, 0, numCount).removeSuffix("\n")
            } else {
                var tmpIndex = numCount - endCharIndexOfLastLine
                //如果截断处的两个字符含有emoji，直接在此处截断
                if (tmpIndex >= 0
                    && tmpIndex + 2 <= fullText.length
                    && HashTagUtil.containEmoji(
                        fullText.subSequence(tmpIndex, tmpIndex + 2)
                            .toString()
                    )
                ) {
                    printLog("onPreDraw get eclipsedText, endTextLength: $endTextLength, end: $tmpIndex")
                    numCount = kotlin.math.max(0, tmpIndex)
                } else {
                    // moreWidth is the pixel shortfall. For example, a 200 px tail with 180 px
                    // free gives 20, and getTruncateTextLength counts how many characters before
                    // the cut cover it.
                    var moreWidth = expectWidthForTail - curRemainedWidth.toInt()
                    val truncatedLength =
                        getTruncateTextLength(
                            descView as TextView,
                            fullText,
                            numCount,
                            curLastLineLength,
                            moreWidth
                        )
                    tmpIndex = numCount - truncatedLength
                    printLog("onPreDraw get eclipsedText, truncatedLength: $truncatedLength, end: $tmpIndex")
                    numCount = kotlin.math.max(0, tmpIndex)
                }
                substringSafely(fullText, 0, numCount).removeSuffix("\n")
            }
            // The rough cut is applied first so truncatePreciseText can read the line count and
            // layout of this shorter text.
            setDescSafely(eclipsedText)
            printLog("onPreDraw eclipsedText: $eclipsedText")
            // Built from the text captured before setDescSafely replaced it.
            // SpannableString.valueOf keeps the spans on the copy.
            descFullText =
                SpannableStringBuilder(SpannableString.valueOf(fullText))
            // The refinement reserves room for the tail through expectWidthForTail, and "..." is
            // appended only after the final cut is chosen.
            val finalEclipsedText: SpannableStringBuilder =
                truncatePreciseText(
                    descView as TextView,
                    PLACE_HOLDER_LINE_COUNT,
                    fullText,
                    expectWidthForTail,
                    numCount,
                    curRemainedWidth,
                    eclipsedText
                ).append("...")
            printLog("onPreDraw eclipsedText finally: $finalEclipsedText")
            setDescSafely(finalEclipsedText)
            handleToggleFullDesc(
                truncatedBuilder = finalEclipsedText,
                fullBuilder = descFullText!!
            )
            descTruncatedText = finalEclipsedText
            // Posted so the height is read after the view has laid out the cut text. onToggleClick
            // uses it as the collapsed height, so a toggle before this runs animates from 0.
            mDescView.post {
                descTruncatedTextHeight = descView.height
            }
        } else {
            // A text that fits in two lines gets no toggle. The full text is still stored, unless
            // a toggle was already shown for the current text.
            if (!mHasShowFullDescToggle) {
                mDescToggleContainer.gone()
                mDescToggleView.gone()
                descFullText =
                    SpannableStringBuilder(SpannableString.valueOf(fullText))
            }
        }
    }

    /**
     * Switches the view between the cut and full text. It sets the text, resets the scroll, picks
     * the movement method, works out the target height and any bottom padding for the toggle, then
     * animates height and padding together while clicks are blocked.
     */
    private fun onToggleClick(
        target: SpannableStringBuilder,
        toExpand: Boolean,
        animate: Boolean = true
    ) {
        // A hidden toggle means the text was never truncated, so there is nothing to switch.
        if (mDescToggleContainer.visibility != View.VISIBLE) return
        if (expand == toExpand) return
        expand = toExpand
        mDescToggleContainer.setTag(tagOfDescExpand, toExpand)
        if (!toExpand && animate) {
            // On collapse the full text stays visible while the height shrinks, and the cut text
            // is set after 250 ms. It is also set again when the animation ends.
            mDescView.postDelayed(200L + 50) {
                setDescSafely(target)
            }
        } else {
            setDescSafely(target)
        }
        mDescView.scrollTo(0, 0)
        updateDescMovementMethod(toExpand)
        // The expanded height is computed once and cached. Collapsing targets the posted height of
        // the cut text.
        val descFinalHeight = if (toExpand) {
            if (descComputedExpandedHeight == 0) {
                descComputedExpandedHeight = computeDescExpandedHeight()
            }
            descComputedExpandedHeight
        } else descTruncatedTextHeight
        // Scrolling is needed when the capped height differs from the full text height. For
        // example, full text at 900 px capped to 600 px scrolls, while a full text shorter than
        // the cap returns its own height and does not.
        enableScroll = toExpand && descFinalHeight != descFullTextHeight
        var paddingBottom = 0
        var paddingChange: (() -> Unit)? = null
        if (toExpand) {
            descExpandTextHeight = descFinalHeight
            printLog(
                "onToggleClick -> expand, descComputedExpandedHeight[$descComputedExpandedHeight]," +
                    " descFullTextHeight[$descFullTextHeight], descExpandTextHeight[$descExpandTextHeight], descTruncatedTextHeight[$descTruncatedTextHeight]," +
                    " descFinalHeight[$descFinalHeight]"
            )
            //判断最后一行文字能不能显示得下展开icon，若行尾空间不足，则需要做padding
            val lastLine = mDescView.lineCount
            // Free width after the last visible line. If it is narrower than the toggle, the
            // toggle would overlap that line, so the container gets bottom padding of toggle
            // height plus 4 dp; for example, a 60 px toggle at density 3 gives 72 px.
            val lastLineWidth = mDescView.width - (mDescView.layout?.getLineWidth(lastLine - 1) ?: 0F)
            if (!enableScroll) {
                enableScrollAndFadeLastLine(false)
                if (lastLineWidth < mDescToggleView.width) {
                    paddingBottom =
                        mDescToggleView.height + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            4F,
                            Resources.getSystem().displayMetrics
                        )
                            .roundToInt()
                    paddingChange = {
                        mDescContainer.setPadding(0, 0, 0, paddingBottom)
                    }
                    printLog("onToggleClick, prohibit scroll, should paddingBottom $paddingBottom")
                }
                printLog("onToggleClick, prohibit scroll")
            } else {
                // In scroll mode the toggle is always given its own bottom padding, because the
                // last line reaches the bottom of the capped height.
                enableScrollAndFadeLastLine(true)
                paddingBottom =
                    mDescToggleView.height + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4F,
                        Resources.getSystem().displayMetrics
                    )
                        .roundToInt()
                paddingChange = {
                    mDescContainer.setPadding(0, 0, 0, paddingBottom)
                }
                printLog("onToggleClick, enable scroll, padding: $paddingBottom")
            }
        } else {
            enableScrollAndFadeLastLine(false)
            mDescContainer.setPadding(0, 0, 0, 0)
            printLog("onToggleClick -> collapsed, descTruncatedTextHeight[$descTruncatedTextHeight]")
        }
        // Blocks clicks on both views while the height animation runs and restores them at the
        // end. On collapse it sets the cut text once more at the end, then removes itself from the
        // animator.
        val viewAnimation = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mDescToggleContainer.isClickable = false
                mDescView.isClickable = false
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!toExpand) {
                    setDescSafely(target)
                }
                mDescToggleContainer.isClickable = true
                mDescView.isClickable = true
                animation.removeListener(this)
            }
        }
        // Expanding animates from the cut height to the expanded height over 300 ms, together with
        // the padding when it is needed. The fold label is hidden at alpha 0 and revealed after
        // 300 ms, matching the animation.
        if (toExpand) {
            val anims = mutableListOf<Animator>(
                FeedLongDescAnimator.heightAnimate(
                    mDescView,
                    descTruncatedTextHeight,
                    descExpandTextHeight,
                    300,
                    viewAnimation
                )
            )
            //展开后展示收起文案，先将透明度设置为0，等动画播放完毕之后再展示
            mDescToggleView.alpha = 0F
            mDescToggleView.setText(R.string.aos_fold)
            if (paddingChange != null && paddingBottom != 0) {
                anims.add(
                    FeedLongDescAnimator.paddingBottomAnimate(
                        mDescContainer,
                        0,
                        paddingBottom,
                        300,
                        null
                    )
                )
            }
            FeedLongDescAnimator.playTogether(anims)
            mDescToggleView.postDelayed(300) {
                mDescToggleView.alpha = 1F
            }
        } else {
            // Collapsing runs the same animation in reverse over 300 ms, with the expand label
            // revealed after it. Any remaining container padding is animated to 0 over 50 ms.
            val anims = mutableListOf<Animator>(
                FeedLongDescAnimator.heightAnimate(
                    mDescView,
                    descExpandTextHeight,
                    descTruncatedTextHeight,
                    300,
                    viewAnimation
                )
            )
            //收起后展示展开文案，先将透明度设置为0，等动画完成之后再展示
            mDescToggleView.alpha = 0F
            mDescToggleView.setText(R.string.aos_expand)
            val paddingExist = mDescContainer.paddingBottom
            if (paddingExist != 0) {
                anims.add(
                    FeedLongDescAnimator.paddingBottomAnimate(
                        mDescContainer,
                        paddingExist,
                        0,
                        50,
                        null
                    )
                )
            }
            FeedLongDescAnimator.playTogether(anims)
            mDescToggleView.postDelayed(300) {
                mDescToggleView.alpha = 1F
            }
        }
    }

    /**
     * Turns scrolling and the fading last line on or off. While scrolling is on, taps on the text
     * are forwarded to the container's click handling; turning it off removes that listener.
     */
    private fun enableScrollAndFadeLastLine(
        enable: Boolean
    ) {
        if (enable) {
            mDescView.canScroll = true
            mDescView.setLastLineFadeEnable(true)
            mDescView.setOnClickListener {
                mDescContainer.performClick()
            }
        } else {
            mDescView.canScroll = false
            mDescView.setLastLineFadeEnable(false)
            mDescView.setOnClickListener(null)
        }
    }

    /**
     * Computes the capped expanded height. It starts from half the screen (1200 px on a 2400 px
     * screen) and replaces that with the distance between a fixed 378 dp mark and the view's
     * bottom on screen when the distance is plausible. It then snaps the result down to whole
     * lines, less 1.5 lines of bottom gap, and returns the full text height instead when that is
     * smaller.
     */
    private fun computeDescExpandedHeight(): Int {
        val maxPercentLimit = 0.5f
        val screenHeight = ScreenUtils.getScreenHeight(context)
        var result = (screenHeight * maxPercentLimit).toInt()
        val lineHeight = mDescView.lineHeight
        // Without a line height no snapping is possible, so the half-screen value is returned.
        if (lineHeight == 0) {
            return result
        }
        val top =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 378F, Resources.getSystem().displayMetrics).roundToInt()
        // If the 378 dp mark converts to 0 px, the fallback is the smaller of the full text height
        // and half the screen.
        if (top == 0) {
            printLog("computeDescExpandedHeight error, top == 0, $descFullTextHeight, $result")
            result = Math.min(descFullTextHeight, result)
        } else {
            val loc = IntArray(2)
            mDescView.getLocationOnScreen(loc)
            val bottom = loc[1] + mDescView.height
            //取desc可展开区域的高度
            var approximateHeight = (bottom - top).absoluteValue
            // A distance larger than the screen is treated as invalid and replaced with the
            // half-screen value.
            if (approximateHeight > screenHeight) {
                printLog("Oops, you got a super bigger approximateHeight[$approximateHeight]")
                approximateHeight = result
            }
            // A distance below the cut text's height would shrink the view on expansion, so the
            // half-screen value is kept instead.
            if (approximateHeight < descTruncatedTextHeight) {
                printLog("Oops, you got a smaller approximateHeight[$approximateHeight] < descTruncatedTextHeight[$descTruncatedTextHeight], halfScreen: $result")
            } else {
                result = approximateHeight
            }
            //取最接近的整行高度，再减去半个行高和一个行高作为底部留白
            val lineHeightWithLineGap = (lineHeight + mDescView.lineSpacingExtra).toFloat()
            val halfGap = (lineHeightWithLineGap / 2).roundToInt()
            // For example, 1200 px with 60 px lines gives 20 lines, so 20 * 60 - 30 - 60 = 1110
            // px.
            val preciseHeight =
                (result / lineHeightWithLineGap).toInt() * lineHeightWithLineGap - halfGap - lineHeightWithLineGap
            if (descFullTextHeight != 0 && descFullTextHeight < preciseHeight) {
                return descFullTextHeight
            }
            printLog("computeDescExpandedHeight: bottom[$bottom] - top[$top], approximateHeight[$result], lineHeightWithLineGap: $lineHeightWithLineGap, preciseHeight[$preciseHeight]")
            result = preciseHeight.roundToInt()
        }
        printLog("computeDescExpandedHeight result: $result")
        return result
    }

    /**
     * Marks the toggle as shown, makes it visible and asks the root to lay out again so the toggle
     * gets a size and position.
     */
    private fun handleToggleFullDesc(
        truncatedBuilder: SpannableStringBuilder,
        fullBuilder: SpannableStringBuilder,
        changeHeight: Boolean = false,
    ) {
        mHasShowFullDescToggle = true
        mDescToggleContainer.visible()
        mDescToggleView.visible()
        mRootContainer.requestLayout()
    }

    /**
     * Refines the rough cut using the layout of the text just set. With exactly the expected line
     * count, it moves the cut by the free width divided by the average character width. With too
     * many lines, it makes up to four passes that pull the cut back until the tail fits. Each
     * accepted cut is applied to the view so the next measurement sees it.
     */
    private fun truncatePreciseText(
        descView: TextView,
        expectedMaxLines: Int,
        fullText: CharSequence,
        expectedTailWidth: Int,
        numCount: Int,
        curRemainedWidth: Float,
        eclipsedText: CharSequence
    ): SpannableStringBuilder {
        val fullTextForCheck: CharSequence = fullText
        val eclipsedTextForCheck: CharSequence = eclipsedText
        val curLineCount = descView.lineCount
        val curLayout = descView.layout
        var finalEclipsedText: SpannableStringBuilder =
            SpannableStringBuilder(eclipsedTextForCheck)
        // Without a layout nothing can be measured, so the rough cut is returned as is.
        if (curLayout == null) {
            printLog("error descView.layout == null")
            return finalEclipsedText
        }
        if (curLineCount == expectedMaxLines) {
            val textViewWidth = descView.width
            val curRemainedWidthNew =
                textViewWidth.toFloat() - curLayout.getLineWidth(expectedMaxLines - 1)//获取最后一行剩余的宽度
            val curLastLineEnd = curLayout.getLineEnd(expectedMaxLines - 1)
            val curLastLineStart = curLayout.getLineStart(expectedMaxLines - 1)
            val curLastLineWidth = curLayout.getLineWidth(expectedMaxLines - 1)
            val approximateFontWidth = curLastLineWidth / (curLastLineEnd - curLastLineStart)
            // A positive difference means room to spare for more characters; a negative difference
            // means the tail overflows. For example, 260 px free against a 200 px tail with 30 px
            // characters allows 2 more characters.
            val widthDiff = curRemainedWidthNew - expectedTailWidth //为负数表示超出范围，为正数表示可以做扩展
            val fontsDiff = widthDiff / approximateFontWidth //可以往前多展示字数

            val newEclipseIndex = numCount + fontsDiff.toInt()
            printLog(
                "after truncate, curRemainedWidth[$curRemainedWidthNew], widthDiff[$widthDiff]," +
                    " fontsDiff[$fontsDiff], newEclipseIndex[$newEclipseIndex]," +
                    " curLastLineEnd[$curLastLineEnd], curLastLineStart[$curLastLineStart]," +
                    " curLastLineWidth[$curLastLineWidth], approximateFontWidth[$approximateFontWidth]"
            )
            // The cut is adjusted only if the free width changed since the rough cut, the new
            // index stays inside the last line, and the difference exceeds one average character.
            if (curRemainedWidthNew != curRemainedWidth && newEclipseIndex < curLastLineEnd && newEclipseIndex > curLastLineStart) {
                if (Math.abs(widthDiff) > approximateFontWidth) {
                    val newEclipsedText =
                        if (fontsDiff.toInt() > 0 && substringSafely(
                                fullTextForCheck,
                                numCount - 1,
                                newEclipseIndex
                            ).toString()
                                .contains("\n")
                        ) {
                            //新增的文字中含有换行，不再重新计算
                            eclipsedTextForCheck
                        } else {
                            substringSafely(fullTextForCheck, 0, newEclipseIndex).removeSuffix("\n")
                        }
                    printLog("newEclipsedText[$newEclipsedText]")

                    // A different cut is applied to the view. The same cut keeps the current
                    // builder.
                    if (!TextUtils.equals(newEclipsedText, eclipsedTextForCheck)) {
                        finalEclipsedText = SpannableStringBuilder(newEclipsedText)
                        setDescSafely(finalEclipsedText)
                    }
                }
            }
        } else if (curLineCount > expectedMaxLines) {
            //再次判断反馈位置是否完全精准
            val textViewWidth = descView.width
            printLog("after truncate, lineCount[${descView.lineCount}] > maxLines[$expectedMaxLines]! textViewWidth[$textViewWidth], expectWidth[$expectedTailWidth]")
            var newEclipsedText = eclipsedText
            // Each pass measures line two of the text currently set. Index arithmetic stays valid
            // because each new cut is a prefix of the previous one.
            for (index in 0 until 4) {
                if (descView.layout.lineCount < expectedMaxLines) {
                    return finalEclipsedText
                }
                val curLastLineEnd = descView.layout.getLineEnd(expectedMaxLines - 1)
                val curLastLineStart = descView.layout.getLineStart(expectedMaxLines - 1)
                val curLastLineWidth = descView.layout.getLineWidth(expectedMaxLines - 1)
                val curRemainedWidth =
                    textViewWidth.toFloat() - curLastLineWidth
                val approximateFontWidth =
                    curLastLineWidth / (curLastLineEnd - curLastLineStart + 1)
                val widthDiff = curRemainedWidth - expectedTailWidth
                //行数已符合且剩余宽度足够，无需再修正
                if (descView.layout.lineCount <= expectedMaxLines && widthDiff >= 0 && widthDiff >= approximateFontWidth) {
                    return finalEclipsedText
                }
                val fontsDiff = Math.abs(widthDiff) / approximateFontWidth

                // For example, a line ending at 58 with a 90 px shortfall and 30 px characters
                // gives a cut at 55.
                var newEclipseIndex = curLastLineEnd - fontsDiff.roundToInt()
                if (expectedMaxLines - 2 >= 0) {
                    val secondLastLineEndPosition = descView.layout.getLineEnd(expectedMaxLines - 2)
                    // If the cut falls back into the previous line and that line alone has room
                    // for the tail, the cut is placed at that line's end instead of splitting it
                    // further.
                    if (newEclipseIndex < secondLastLineEndPosition) {
                        //倒数第二行剩余的宽度减去需要预留的宽度
                        val secondLastLineWidthDiff =
                            textViewWidth.toFloat() - descView.layout.getLineWidth(
                                expectedMaxLines - 2
                            ) - expectedTailWidth
                        if (secondLastLineWidthDiff >= approximateFontWidth) {
                            printLog(
                                "!!!re-eclipse [" + index + "]，newEclipseIndex[$newEclipseIndex] < secondLastLineEnd[$secondLastLineEndPosition], " +
                                    "secondLastLineWidthDiff[$secondLastLineWidthDiff] >= approximateFontWidth[$approximateFontWidth], " +
                                    "change newEclipseIndex from[$newEclipseIndex] to [$secondLastLineEndPosition]"
                            )
                            newEclipseIndex = secondLastLineEndPosition
                        }
                    }
                }
                newEclipsedText =
                    substringSafely(newEclipsedText, 0, newEclipseIndex).removeSuffix("\n")
                printLog("re-eclipse [" + index + "], curLastLineWidth[" + curLastLineWidth + "], " +
                    "curRemainedWidth[" + curRemainedWidth + "], widthDiff: [" + widthDiff + "], " +
                    "approximateFontWidth[" + approximateFontWidth + "], " +
                    "curLastLineEnd[$curLastLineEnd], curLastLineStart[$curLastLineStart], fontsDiff[$fontsDiff]," +
                    " newEclipseIndex[$newEclipseIndex], newEclipsedText[$newEclipsedText]")

                // A cut equal to the rough cut means no progress, so the current builder is
                // returned.
                if (TextUtils.equals(newEclipsedText, eclipsedText)) {
                    return finalEclipsedText
                } else {
                    finalEclipsedText = SpannableStringBuilder(newEclipsedText)
                    setDescSafely(finalEclipsedText)
                }
            }
        }
        return finalEclipsedText
    }

    /**
     * The scrolling link method is used when expanded and the plain link method when collapsed. An
     * IndexOutOfBoundsException from the assignment is swallowed.
     */
    private fun updateDescMovementMethod(updateAll: Boolean) {
        try {
            mDescView.movementMethod = if (updateAll) {
                ClickLinkScrollMovementMethod
            } else {
                ClickLinkMovementMethod.getInstance()
            }
        } catch (t: IndexOutOfBoundsException) {
        }
    }

    /**
     * Exceptions from setting the text are swallowed, so a failing text leaves the view showing
     * what it had before.
     */
    private fun setDescSafely(charSequence: CharSequence) {
        try {
            mDescView.text = charSequence
            printLog("setDescSafely, directly")
        } catch (e: Exception) {
        }
    }

    /**
     * Counts how many characters before the cut must be removed to free moreWidth pixels. It
     * starts at 3 and adds one character at a time until the measured width reaches moreWidth or
     * the count reaches the last line's length. For example, 30 px characters and a 20 px
     * shortfall return the minimum of 3.
     */
    private fun getTruncateTextLength(
        desTextView: TextView,
        fullText: CharSequence,
        endCharIndexOfLastLine: Int,
        lengthOfLastLine: Int,
        moreWidth: Int
    ): Int {
        printLog("getTruncateTextLength, fullText:[$fullText], moreWidth:[$moreWidth], lastLineLength:[$lengthOfLastLine], endCharIndexOfLastLine:[$endCharIndexOfLastLine]")
        var truncateIndex = 3
        var truncatedText = ""
        try {
            truncatedText = substringSafely(
                fullText,
                endCharIndexOfLastLine - truncateIndex,
                endCharIndexOfLastLine
            ).toString()
            var truncatedTextWidth: Float =
                desTextView.paint.measureText(truncatedText)
            while (truncateIndex < lengthOfLastLine) {
                printLog("getTruncateTextLength loop, truncatedTextWidth: $truncatedTextWidth")
                if (truncatedTextWidth >= moreWidth) {
                    break
                }
                truncateIndex += 1

                truncatedText = substringSafely(
                    fullText,
                    endCharIndexOfLastLine - truncateIndex,
                    endCharIndexOfLastLine
                ).toString()
                truncatedTextWidth = desTextView.paint.measureText(truncatedText)
            }
        } catch (e: Exception) {
            printLog(e.toString())
        }
        printLog("getTruncateTextLength: truncatedText:[$truncatedText], truncateTextLength:$truncateIndex")
        return truncateIndex
    }

    /**
     * Width reserved at the end of line two: the measured width of the ellipsis string, rounded,
     * plus the toggle view's current width.
     */
    private fun getExpectedTailWidth(descView: TextView, tailText: String): Int {
        val moreEllipsisExpectedTailText = "... ${tailText.length}"
        val moreWidth = descView.paint.measureText(moreEllipsisExpectedTailText).roundToInt()
        return moreWidth + mDescToggleView.width
    }

    /**
     * Writes debug messages only when openLog is true.
     */
    private fun printLog(msg: String) {
        if (openLog) {
            Log.d(TAG, msg)
        }
    }
}
