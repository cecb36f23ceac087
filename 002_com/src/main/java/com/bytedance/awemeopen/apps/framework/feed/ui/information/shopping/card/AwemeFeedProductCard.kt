package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import kotlin.math.roundToInt

/**
 * The big shopping card: the item's products in a pager (one page per product) with a close
 * button. It starts gone; the element view shows it, slides it in and out, and releases it.
 */
class AwemeFeedProductCard(context: Context) : FrameLayout(context) {

    /** The products shown, in page order; null until filled and after release. */
    var detailPromotionList: List<DetailPromotion>? = null
        private set

    /** The page on screen; null until filled and after release. */
    var currentPos: Int? = null
        private set

    private val viewPager = ViewPager(context)
    private val closeView = ImageView(context)
    private var onClickProduct: ((DetailPromotion, Int) -> Unit)? = null

    /** Gets the previous page, the product now shown and its page. */
    private var onCommodityChange: ((Int, DetailPromotion, Int) -> Unit)? = null

    init {
        visibility = View.GONE
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, dp(CARD_HEIGHT_DP)))
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        addView(closeView, LayoutParams(dp(CLOSE_SIZE_DP), dp(CLOSE_SIZE_DP), Gravity.TOP or Gravity.END))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val previous = currentPos ?: 0
                currentPos = position
                detailPromotionList?.getOrNull(position)?.let { onCommodityChange?.invoke(previous, it, position) }
            }
        })
    }

    /** Wires the product click, page change and close callbacks before the card is filled. */
    fun preloadCommerceCard(
        onClickProduct: (DetailPromotion, Int) -> Unit,
        onCommodityChange: (Int, DetailPromotion, Int) -> Unit,
        onClickClose: (DetailPromotion) -> Unit
    ) {
        this.onClickProduct = onClickProduct
        this.onCommodityChange = onCommodityChange
        closeView.setOnClickListener(PreloadCommerceCardClickListener(closeView, this, onClickClose))
    }

    fun fillCommerceCard(promotions: List<DetailPromotion>) {
        detailPromotionList = promotions
        currentPos = 0
        viewPager.adapter = ECMultiProCardVPAdapter(promotions, context).apply {
            setOnClickGoodDetailListener { promotion, index -> onClickProduct?.invoke(promotion, index) }
        }
        viewPager.currentItem = 0
    }

    /** Slides in from the left edge. */
    fun translationToScreen() {
        animate().cancel()
        translationX = -slideDistance()
        animate().translationX(0f).setDuration(ANIM_DURATION).start()
    }

    /** Slides out to the left edge; the caller hides the card once the animation is done. */
    fun translationOutScreen() {
        animate().cancel()
        animate().translationX(-slideDistance()).setDuration(ANIM_DURATION).start()
    }

    /** Hides the card at once and drops its products. */
    fun releaseCommerceCard() {
        animate().cancel()
        translationX = 0f
        visibility = View.GONE
        viewPager.adapter = null
        detailPromotionList = null
        currentPos = null
    }

    /** The card's width, or the screen width while it has not been laid out yet. */
    private fun slideDistance(): Float =
        (if (width > 0) width else resources.displayMetrics.widthPixels).toFloat()

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).roundToInt()

    companion object {
        private const val CARD_HEIGHT_DP = 96f
        private const val CLOSE_SIZE_DP = 20f

        /** Shorter than the element view's hide delay, so the slide-out ends before the card is gone. */
        private const val ANIM_DURATION = 250L
    }
}
