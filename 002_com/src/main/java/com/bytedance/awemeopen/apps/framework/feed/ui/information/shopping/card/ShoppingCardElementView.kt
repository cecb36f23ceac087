/*
 * Builds a two-part feed overlay: a compact clickable pill (icon, tag, divider, title and an
 * optional second row of up to two short tags) and, stacked above it in the same FrameLayout, a
 * larger product card. createView assembles the view tree and stores the pieces in fields.
 * onCreate then subscribes to the model, so it depends on createView having run first to assign
 * the lateinit views. Model updates set the texts, toggle visibility and start animations, while
 * clicks and product-card callbacks go out through event. Showing the product card hides the pill,
 * and closing or releasing the card shows the pill again.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.writtenlayout.IWrittenLayout

import kotlin.math.roundToInt

/**
 * Binds ShoppingCardModel's observable values to the views built here and forwards user actions to
 * ShoppingCardEvent.
 */
class ShoppingCardElementView(
    context: Context, event: ShoppingCardEvent, model: ShoppingCardModel
) : BaseElementView<ShoppingCardEvent, ShoppingCardModel>(context, event, model) {

    /**
     * A 20x20dp image at the start of the first row, filled from observeIcon. It is lateinit and
     * assigned only in createView.
     */
    private lateinit var aoImageView: AoImageView

    /**
     * The outer vertical pill with the card background. A debounced click on it fires
     * shoppingCardClick. It is set GONE while the product card is on screen and set VISIBLE again
     * when that card hides or is released.
     */
    private var poiLocationOutContainer: LinearLayout? = null

    /**
     * The first row, which holds the icon, tag, divider and title at a fixed 28dp height.
     */
    private var tagAndNameContainer: LinearLayout? = null

    /**
     * The second row of tags. It starts GONE, and only doFirstDelayAnimation makes it visible.
     */
    private var poiInfoContainer: LinearLayout? = null

    /**
     * Shows the tag, cut to at most 4 characters of output text plus the ellipsis rule in
     * getMaxLength.
     */
    private lateinit var tagTextView: TextView

    /**
     * The first second-row tag. Whether its text is empty decides if doFirstDelayAnimation shows
     * the second row at all.
     */
    private var tagSuffix2ndLine1: DmtTextView? = null

    /**
     * The second second-row tag, shown together with divider2ndLine1 only when it has text.
     */
    private var tagSuffix2ndLine2: DmtTextView? = null

    /**
     * The thin bar between the two second-row tags.
     */
    private var divider2ndLine1: ImageView? = null

    /**
     * The vertical divider between the tag and the title. It is visible only when both are
     * non-empty.
     */
    private lateinit var div: View

    /**
     * Shows the title, cut by getMaxLength to a budget of 10 characters.
     */
    private lateinit var titleTextView: TextView

    /**
     * The larger product card. It is driven through fill, preload, translation and release calls.
     */
    private var awemeFeedProductCard: AwemeFeedProductCard? = null

    /**
     * Builds the views with the IWrittenLayout DSL and returns its root view. parentView is not
     * used. Each dp value is converted to whole pixels with the system display metrics, then
     * rounded with roundToInt.
     */
    override fun createView(parentView: ViewGroup): View {
        return object : IWrittenLayout(context) {
            override fun createView(): FrameLayout = newFrameLayout(wrapLparams()) {
                // The 12dp top margin separates the pill from whatever sits above the overlay.
                poiLocationOutContainer = add(newLinearLayout(
                    LinearLayout.VERTICAL,
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, dp(12), 0, 0) }
                ) {
                    // Sets 4dp start padding and 6dp end padding. For example, at density 2.75
                    // these become 11px and 16.5px, and 16.5px rounds to 17px.
                    setPadding(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics
                        ).roundToInt(),
                        0,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics
                        ).roundToInt(),
                        0
                    )
                    gravity = Gravity.CENTER_VERTICAL
                    setBackgroundResource(R.drawable.aos_bg_shopping_card)
                    // The first row's height is 28dp, so its 20dp icon and 13dp texts stay centred
                    // vertically inside it.
                    tagAndNameContainer = add(newLinearLayout(
                        LinearLayout.HORIZONTAL, ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 28F, Resources.getSystem().displayMetrics
                            ).roundToInt()
                        )
                    ) {
                        gravity = Gravity.CENTER_VERTICAL
                        // The icon is added first, so the tag and title follow it horizontally.
                        aoImageView = add(AoImageView(context), wrapLparams().dpWidth(20f).dpHeight(20f))
                        tagTextView = textView(
                            wrapLparams().margins(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics
                                ).roundToInt(), 0, 0, 0
                            )
                        ) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                            setTextColorResource(this, R.color.aos_shopping_card_text_color)
                            setTextStyleBold(this)
                        }
                        // The divider image has the same 6dp start margin as the texts around it.
                        div = imageView(
                            wrapLparams().margins(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics
                                ).roundToInt(), 0, 0, 0
                            )
                        ) {
                            setImageResource(R.drawable.aos_shopping_card_vertical_div)
                        }
                        titleTextView = textView(
                            wrapLparams().margins(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics
                                ).roundToInt(), 0, 0, 0
                            )
                        ) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                            setTextColorResource(this, R.color.aos_shopping_card_text_color)
                            setTextStyleBold(this)
                        }
                    }, wrapLparams().dpHeight(28F))
                    // The second row's 26dp start margin matches the 20dp icon plus the tag's 6dp
                    // margin, so the tags line up under the tag text. The -3dp top margin pulls
                    // the row up against the first row (at density 2.75 that is -8.25px, rounded
                    // to -8px).
                    poiInfoContainer = add(newLinearLayout(
                        LinearLayout.HORIZONTAL, ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    ) {
                        visibility = View.GONE
                        // The 14dp minimum height keeps the row from collapsing when it is shown
                        // with short or empty text.
                        minimumHeight = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 14F, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(
                            0,
                            0,
                            0,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                6F,
                                Resources.getSystem().displayMetrics
                            ).roundToInt()
                        )
                        // The tag is single-line and ellipsized at the end, so long text cannot
                        // widen the pill past its parent.
                        tagSuffix2ndLine1 = add(DmtTextView(context), wrapLparams()) {
                            visibility = View.GONE
                            setSingleLine()
                            ellipsize = TextUtils.TruncateAt.END
                            setTextColorResource(this, R.color.aos_uikit_const_ic_inverse3)
                            setTextStyleBold(this)
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F)
                            // The 2dp line spacing is added as extra pixels after rounding, with a
                            // multiplier of 1.
                            setLineSpacing(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 2F, Resources.getSystem().displayMetrics
                            ).roundToInt().toFloat(), 1f)
                        }
                        // A bar 1dp wide and 10dp tall, with 5dp on each side and centred
                        // vertically. The layout params are cast to LinearLayout.LayoutParams to
                        // set gravity on the child.
                        divider2ndLine1 = imageView(
                            (wrapLparams().dpWidth(1F).dpHeight(10F) as ViewGroup.MarginLayoutParams).margins(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    5f,
                                    Resources.getSystem().displayMetrics
                                ).roundToInt(),
                                0,
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    5f,
                                    Resources.getSystem().displayMetrics
                                ).roundToInt(),
                                0
                            ).apply { (this as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL }
                        ) {
                            visibility = View.GONE
                            // A colour resource is used as the image, so the bar is filled with
                            // that solid colour.
                            setImageResource(R.color.aos_no_more_feed_subtitle_color)
                        }
                        // The 5dp end margin keeps the last tag away from the pill's edge padding.
                        tagSuffix2ndLine2 = add(DmtTextView(context), wrapLparams().margins(
                            0,
                            0,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                5f,
                                Resources.getSystem().displayMetrics
                            ).roundToInt(),
                            0
                        )) {
                            visibility = View.GONE
                            setSingleLine()
                            ellipsize = TextUtils.TruncateAt.END
                            setTextColorResource(this, R.color.aos_uikit_const_ic_inverse3)
                            setTextStyleBold(this)
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F)
                            setLineSpacing(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 2F, Resources.getSystem().displayMetrics
                            ).roundToInt().toFloat(), 1f)
                        }
                    }, wrapLparams().margins(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 26f, Resources.getSystem().displayMetrics
                        ).roundToInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, -3f, Resources.getSystem().displayMetrics
                        ).roundToInt(),
                        0,
                        0
                    ))
                }, wrapLparams())
                // This card is added after the pill, so the FrameLayout draws it over the pill.
                awemeFeedProductCard = add(AwemeFeedProductCard(context), wrapLparams())
            }
        }.view
    }

    /**
     * Registers the click listener and all model observers. The lambdas touch the lateinit views,
     * so createView must already have built them.
     */
    override fun onCreate() {
        poiLocationOutContainer?.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.shoppingCardClick()
            }
        })

        model.observeIcon(Observer<AoLoadImageOptions> {
            aoImageView.loadImage(it)
        })

        // Picks one of four layouts from the tag and the title, which can each be empty or not.
        // For example, tag "Flash sale" with title "Blue denim jacket" shows "Fla..." | "Blue
        // deni...", while an empty tag hides both the tag and the divider.
        model.observeTagTitle(Observer { (tag, title) ->
            if (tag.isNullOrEmpty()) {
                if (title.isNullOrEmpty()) {
                    tagTextView.gone()
                    div.gone()
                    titleTextView.gone()
                } else {
                    tagTextView.gone()
                    div.gone()
                    titleTextView.visible()
                    titleTextView.text = title.getMaxLength(10)
                }
            } else {
                if (title.isNullOrEmpty()) {
                    tagTextView.visible()
                    div.gone()
                    titleTextView.gone()
                    tagTextView.text = tag.getMaxLength(4)
                } else {
                    tagTextView.visible()
                    div.visible()
                    titleTextView.visible()
                    tagTextView.text = tag.getMaxLength(4)
                    titleTextView.text = title.getMaxLength(10)
                }
            }
        })

        // Stores the first two tags and uses "" for a null list or a missing entry. Visibility is
        // not changed here, because doFirstDelayAnimation later reads these texts to decide what
        // to reveal.
        model.observeShoppingTags(Observer { tags ->
            tagSuffix2ndLine1?.text = tags?.firstOrNull() ?: ""
            tagSuffix2ndLine2?.text = tags?.getOrNull(1) ?: ""
        })

        // A true value animates the second row in. A false value resets the pill to its single-row
        // state and hides every second-row view.
        model.observeDoubleLiveStyleChange(Observer { changed ->
            if (changed) {
                doFirstDelayAnimation()
            } else {
                poiLocationOutContainer?.visibility = View.VISIBLE
                poiInfoContainer?.visibility = View.GONE
                tagSuffix2ndLine1?.visibility = View.GONE
                tagSuffix2ndLine2?.visibility = View.GONE
                divider2ndLine1?.visibility = View.GONE
            }
        })

        // A null or empty promotion list is ignored, so the pill stays as it is.
        model.observeBigShoCardChange(Observer { promotionData ->
            if (!promotionData.isNullOrEmpty()) {
                fillCommerceCard(promotionData)
                showCommerceCard()
            }
        })

        model.observeBigShoCardPreload(Observer {
            preloadCommerceCard()
        })

        model.observeReleaseBigShopCard(Observer {
            releaseCommerceCard()
        })
    }

    /**
     * Fits text into maxLength: it returns "" when maxLength is 0 or less, the text unchanged when
     * it fits, only the first character when maxLength is 1, and otherwise maxLength-1 characters
     * plus "...". For example, "ABCDEFGHIJKL" with 10 gives "ABCDEFGHI...", which is 12 characters
     * long.
     */
    private fun String.getMaxLength(maxLength: Int): String {
        return when {
            maxLength <= 0 -> ""
            this.length <= maxLength -> this
            maxLength == 1 -> this.substring(0, 1)
            else -> "${this.substring(0, maxLength - 1)}..."
        }
    }

    /**
     * Does nothing unless every involved view exists and the first tag text is non-empty. In that
     * case the second row stays hidden.
     */
    private fun doFirstDelayAnimation() {
        AoLogger.i("doFirstDelayAnimation")
        poiLocationOutContainer?.let { container ->
            poiInfoContainer?.let { ic1 ->
                tagSuffix2ndLine1?.let { tc1 ->
                    if (tc1.text?.isNotEmpty() == true) {
                        AoLogger.i("doFirstDelayAnimation, tags visible")
                        // The transition animates the pill growing, but it excludes the second row
                        // itself. That row fades in through its own alpha animation below.
                        val transition =
                            AutoTransition().apply {
                                excludeTarget(ic1, true)
                                addListener(object : Transition.TransitionListener {
                                    override fun onTransitionStart(transition: Transition) {
                                        AoLogger.i("transition start")
                                    }

                                    override fun onTransitionEnd(transition: Transition) {
                                        AoLogger.i("transition end")
                                    }

                                    // On cancel, an invalidate is posted 100ms later so the
                                    // container redraws in its final layout.
                                    override fun onTransitionCancel(transition: Transition) {
                                        AoLogger.i("transition cancel")
                                        container.postDelayed({
                                            container.postInvalidate()
                                        }, 100)
                                    }

                                    override fun onTransitionPause(transition: Transition) {
                                        AoLogger.i("transition pause")
                                    }

                                    override fun onTransitionResume(transition: Transition) {
                                        AoLogger.i("transition resume")
                                    }
                                })
                                duration = 300
                            }
                        // This must run before the visibility changes, so that the next layout
                        // pass is animated from the old bounds to the new ones.
                        TransitionManager.beginDelayedTransition(
                            container, transition
                        )
                        poiInfoContainer?.let { info1 ->
                            info1.visibility = View.VISIBLE
                            // The divider is tied to the second tag, so a single tag shows without
                            // a trailing bar.
                            tagSuffix2ndLine2?.let { tc2 ->
                                if (tc2.text?.isNotEmpty() == true) {
                                    tc2.visibility = View.VISIBLE
                                    divider2ndLine1?.visibility = View.VISIBLE
                                }
                            }
                            tc1.visibility = View.VISIBLE
                            // The alpha is reset to 0 so the 300ms fade starts from invisible. The
                            // property animator starts on its own without a start() call.
                            info1.alpha = 0f
                            info1.animate().alpha(1f).setDuration(300)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the pill at once and reveals the card 180ms later, then calls translationToScreen on
     * it.
     */
    private fun showCommerceCard() {
        poiLocationOutContainer?.visibility = View.GONE
        awemeFeedProductCard?.let {
            it.postDelayed({
                it.visibility = View.VISIBLE
                it.translationToScreen()
            }, CARD_SHOW_DELAY)
        }
    }

    /**
     * Releases the card first and then restores the pill.
     */
    private fun releaseCommerceCard() {
        awemeFeedProductCard?.releaseCommerceCard()
        poiLocationOutContainer?.visibility = View.VISIBLE
    }

    private fun fillCommerceCard(promotionData: List<DetailPromotion>) {
        awemeFeedProductCard?.fillCommerceCard(promotionData)
    }

    /**
     * Hands the card three callbacks. A click forwards the data and index to bigShopCardClick. An
     * item change forwards to commodityChange and drops the first argument. A close runs
     * hideCommerceCard with a 270ms delay.
     */
    private fun preloadCommerceCard() {
        awemeFeedProductCard?.preloadCommerceCard(
            { data, index ->
                event.bigShopCardClick(data, index)
            },
            { _, data, index ->
                event.commodityChange(data, index)
            },
            { data ->
                hideCommerceCard(CARD_HIDE_DELAY, data)
            }
        )
    }

    /**
     * Starts translationOutScreen right away. After the delay, it reports the close with the
     * promotion data, hides the card and shows the pill again, in that order.
     */
    private fun hideCommerceCard(delay: Long, data: DetailPromotion) {
        awemeFeedProductCard?.apply {
            this.translationOutScreen()
            this.postDelayed({
                event.bigShopCardClose(data)
                this.visibility = View.GONE
                poiLocationOutContainer?.visibility = View.VISIBLE
            }, delay)
        }
    }

    /**
     * These delays are in milliseconds and are used with postDelayed.
     */
    companion object {
        private const val CARD_HIDE_DELAY = 270L
        private const val CARD_SHOW_DELAY = 180L
    }
}
