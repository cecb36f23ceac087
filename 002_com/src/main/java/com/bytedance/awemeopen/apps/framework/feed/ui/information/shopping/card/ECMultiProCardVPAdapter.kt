/*
 * Builds one page view per promotion up front and hands those fixed views to a ViewPager. The init
 * block inflates each card and fills in its image, title and price. It also reads the promotion's
 * JSON anchor content to fill the optional price label and the discount / timeliness row, and
 * attaches a click handler that reports the promotion and its index through
 * onClickProductListener. instantiateItem and destroyItem only add and remove these prebuilt
 * views, so a page is never re-inflated. When there is more than one card, each page is 90% of the
 * pager width, so the next card peeks in.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.utils.CommerceUtils
import com.bytedance.awemeopen.apps.framework.utils.isGoodInSecKill
import com.bytedance.awemeopen.apps.framework.utils.isNotNullOrEmpty
import com.bytedance.awemeopen.apps.framework.utils.isThirdParty
import com.bytedance.awemeopen.apps.framework.utils.preferredImages
import com.bytedance.awemeopen.apps.framework.utils.setDebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.shortTitle
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.MultiProCardContent
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.google.gson.Gson

import kotlin.math.roundToInt

class ECMultiProCardVPAdapter(promotions: List<DetailPromotion>, context: Context) :
    PagerAdapter() {

    /**
     * Read at click time, not at construction, so it can be assigned after the adapter is built;
     * while null, clicks do nothing.
     */
    var onClickProductListener: ((DetailPromotion, Int) -> Unit)? = null
    /**
     * Holds one prebuilt view per promotion, in promotion order; pager positions index straight
     * into this list.
     */
    private val views = arrayListOf<View>()
    private val gson by lazy {
        Gson()
    }

    init {
        val inflater = LayoutInflater.from(context)
        promotions.forEach { promotion ->
            val view = inflater.inflate(R.layout.aos_commerce_layout_commerce_muti_card, null)
            val proImage: AoImageView = view.findViewById(R.id.pro_image)
            val proTitle: DmtTextView = view.findViewById(R.id.pro_title)
            val marketExpContainer: LinearLayout = view.findViewById(R.id.market_exp_container)
            val proDiscount: DmtTextView = view.findViewById(R.id.pro_discount)

            val discountTimelinessDelimiter: ImageView =
                view.findViewById(R.id.discount_timeliness_delimiter)

            val proTimeliness: DmtTextView = view.findViewById(R.id.pro_timeliness)
            val priceContainer: LinearLayout = view.findViewById(R.id.price_container)
            val proPrice: DmtTextView = view.findViewById(R.id.pro_price)
            val proPriceDesc: DmtTextView = view.findViewById(R.id.pro_price_desc)

            // Only the first preferred image is loaded; if there is none, the image view keeps
            // what the layout gives it.
            promotion.preferredImages()?.getOrNull(0)?.let {
                proImage.loadImage(
                    AoLoadImageOptions(it.urlList)
                        .round(true)
                        .roundCorner(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8f,
                                Resources.getSystem().displayMetrics
                            ).roundToInt()
                        )
                        .placeHolder(R.drawable.aos_commerce_card_good_small_default_white)
                        .error(R.drawable.aos_commerce_card_good_small_default_white)
                )
            }

            proTitle.text = promotion.shortTitle()
            // Third-party goods always show minPrice. Other goods show a price only when toutiao
            // is present, using the seckill sku minimum price during a seckill (0 if that is
            // missing); otherwise the price row is hidden.
            if (promotion.isThirdParty()) {
                priceContainer.visibility = View.VISIBLE
                proPrice.text = CommerceUtils.getPrice(promotion.minPrice)
            } else {
                promotion.toutiao?.let {
                    priceContainer.visibility = View.VISIBLE
                    if (promotion.isGoodInSecKill()) {
                        proPrice.text =
                            CommerceUtils.getPrice(promotion.toutiao?.secKillInfo?.skuMinPrice ?: 0)
                    } else {
                        proPrice.text = CommerceUtils.getPrice(promotion.minPrice)
                    }
                } ?: run {
                    priceContainer.visibility = View.GONE
                }
            }

            // Any exception while parsing or binding is caught, so malformed anchorContent only
            // hides the label and market rows instead of failing construction.
            runCatching {
                // A null anchorContent is parsed as an empty JSON object, giving a content object
                // whose fields are unset.
                val cardContent = gson.fromJson(
                    promotion.anchorContent ?: "{}", MultiProCardContent::class.java
                )
                // A null result from Gson is treated like the failure path: the label and market
                // rows are hidden.
                if (cardContent != null) {
                    with(cardContent) {
                        if (priceLabel.isNullOrEmpty()) {
                            proPriceDesc.visibility = View.GONE
                        } else {
                            proPriceDesc.visibility = View.VISIBLE
                            proPriceDesc.text = cardContent.priceLabel
                        }
                        // Only the first discount label's content is used; a missing list or label
                        // yields an empty string.
                        val discountText = discountLabels?.getOrNull(0)?.content.orEmpty()
                        val discountNotNullOrEmpty = discountText.isNotNullOrEmpty()
                        val timelinessNotNullOrEmpty = picText.isNotNullOrEmpty()
                        // There are four cases. If both texts are empty, the whole row is hidden.
                        // If both are present, the discount is shown and the timeliness text is
                        // measured. If only the discount is present, it shows alone. If only the
                        // timeliness text is present, it shows alone.
                        if (!discountNotNullOrEmpty && !timelinessNotNullOrEmpty) {
                            marketExpContainer.visibility = View.GONE
                        } else {
                            marketExpContainer.visibility = View.VISIBLE
                            if (discountNotNullOrEmpty && timelinessNotNullOrEmpty) {
                                proDiscount.visibility = View.VISIBLE
                                proDiscount.text = discountText
                                proTimeliness.text = picText
                                // INVISIBLE rather than GONE, so the text is still laid out and
                                // its Layout can be checked for ellipsis in the posted block.
                                proTimeliness.visibility = View.INVISIBLE
                                // Once laid out, hide the timeliness text if it got ellipsized
                                proTimeliness.post {
                                    proTimeliness?.layout?.let {
                                        val lastIndex = it.lineCount - 1
                                        // With no lines there is nothing to measure, and the text
                                        // stays invisible.
                                        if (lastIndex < 0) {
                                            return@post
                                        }
                                        // If the last line was truncated, the timeliness text and
                                        // its delimiter are both removed so the discount stands
                                        // alone; otherwise both are shown.
                                        if (it.getEllipsisCount(lastIndex) > 0) {
                                            discountTimelinessDelimiter.visibility = View.GONE
                                            proTimeliness.visibility = View.GONE
                                        } else {
                                            discountTimelinessDelimiter.visibility = View.VISIBLE
                                            proTimeliness.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            } else if (discountNotNullOrEmpty) {
                                proDiscount.visibility = View.VISIBLE
                                proDiscount.text = discountText
                                discountTimelinessDelimiter.visibility = View.GONE
                                proTimeliness.visibility = View.GONE
                            } else {
                                proDiscount.visibility = View.GONE
                                discountTimelinessDelimiter.visibility = View.GONE
                                proTimeliness.visibility = View.VISIBLE
                                proTimeliness.text = picText
                            }
                        }
                    }
                } else {
                    proPriceDesc.visibility = View.GONE
                    marketExpContainer.visibility = View.GONE
                }
            }.onFailure {
                proPriceDesc.visibility = View.GONE
                marketExpContainer.visibility = View.GONE
                AoLogger.e(TAG, "ECMultiProCardVPAdapter cardContent fromJson error")
            }

            // The index comes from indexOf, which returns the first equal entry, so a duplicate
            // promotion reports the earlier one's position.
            view.setDebounceClickListener {
                onClickProductListener?.invoke(promotion, promotions.indexOf(promotion))
            }

            views.add(view)
        }
    }

    /**
     * Fixed at construction; the adapter has no way to add or remove promotions later.
     */
    override fun getCount() = views.size

    /**
     * instantiateItem returns the view itself as the page key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /**
     * The view is detached but stays in views, so a later instantiateItem re-adds the same
     * instance with its bound state.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    /**
     * A single card fills the pager; with two or more, each page takes 0.9 of the width.
     */
    override fun getPageWidth(position: Int): Float {
        return if (views.size == 1) {
            1.0f
        } else {
            0.9f
        }
    }

    /**
     * Same as assigning onClickProductListener directly, and it replaces any earlier listener.
     */
    fun setOnClickGoodDetailListener(onClickGoodDetailListener: ((DetailPromotion, Int) -> Unit)) {
        this.onClickProductListener = onClickGoodDetailListener
    }


    companion object {
        private const val TAG = "ECMultiProCardVPAdapter"
    }
}
