/*
 * Builds the information area of a feed card: a vertical LinearLayout anchored above the bottom
 * bar that holds a fixed set of elements sharing the card's view model. onCreate links the element
 * models to each other. Description expansion is passed on to the left component and the shopping
 * card, and expanding either of those hides the elements ranked below it. The description model
 * also gets callbacks for heights it cannot measure itself. The hide lists are filled on the first
 * expand or collapse after a bind and emptied in onBind, so each item starts from its own
 * visibility state.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.information.ad.AdElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.createtime.AwemeCreateTimeElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.desc.DescElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.desc.DescModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent.LeftComponentElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent.LeftComponentModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title.MusicTitleElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.poi.LocalLifeAnchorElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag.RecommendTagElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card.ShoppingCardElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card.ShoppingCardModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard.CpsShoppingCardElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.username.UserNameElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.warning.WarningElement
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd

import kotlin.math.roundToInt

/**
 * The page owner supplies the lifecycle owner for the elements that observe LiveData;
 * videoLeftBottomAd may be null and is passed through unchanged to the ad element.
 */
class InformationGroup(
    val activity: Activity,
    val pageOwner: AosPageOwner,
    val vm: FeedCardVMInterface,
    val videoLeftBottomAd: IVideoLeftBottomAd?,
) : BaseGroup<InformationEvent, LinearLayout, FeedItemEntity>(activity) {

    /**
     * The ad element also backs dislikeClickInterceptor and reportClickInterceptor at the end of
     * the class.
     */
    private val adElement: AdElement =
        AdElement(this.activity, pageOwner.lifecycleOwner, vm, videoLeftBottomAd)
    private val shoppingCardElement: ShoppingCardElement = ShoppingCardElement(this.activity, vm)
    private val localLifeAnchorElement: LocalLifeAnchorElement =
        LocalLifeAnchorElement(this.activity, vm)
    private val cpsShoppingCardElement: CpsShoppingCardElement =
        CpsShoppingCardElement(this.activity, pageOwner.lifecycleOwner, vm)
    private val recommendTagElement: RecommendTagElement = RecommendTagElement(this.activity, vm)
    private val userNameElement: UserNameElement =
        UserNameElement(this.activity, vm, pageOwner.isMultiTab())
    private val descElement: DescElement = DescElement(context, vm)
    private val musicTitleElement: MusicTitleElement = MusicTitleElement(context, vm)
    private val warningElement: WarningElement = WarningElement(context)
    private val leftComponentElement: LeftComponentElement =
        LeftComponentElement(context, pageOwner.lifecycleOwner, vm)
    private val awemeCreateTimeElement: AwemeCreateTimeElement = AwemeCreateTimeElement(context, vm)

    /**
     * Elements hidden while the left component is expanded, kept so that collapsing re-shows
     * exactly the same set.
     */
    var needHideElements: ArrayList<BaseElement<*, *, *, FeedItemEntity>> = arrayListOf()
    /**
     * Same role as needHideElements, but for the expanded shopping card; the two lists are
     * independent.
     */
    var shopNeedHideElements: ArrayList<BaseElement<*, *, *, FeedItemEntity>> = arrayListOf()

    var observer: Observer<Boolean>? = null

    /**
     * This list is what `elements` iterates over in the hide logic and the height callback below.
     */
    override fun getElements(): ArrayList<BaseElement<*, *, *, FeedItemEntity>> {
        return arrayListOf(
            adElement,
            recommendTagElement,
            userNameElement,
            descElement,
            musicTitleElement,
            warningElement,
            shoppingCardElement,
            localLifeAnchorElement,
            leftComponentElement,
            cpsShoppingCardElement,
            awemeCreateTimeElement,
        )
    }

    /**
     * The registered lambdas run later, so they read event and rootView at call time rather than
     * here.
     */
    override fun onCreate() {
        (descElement.model as DescModel).setDescExpandTopY {
            (event as InformationEvent).descExpandTopY.invoke()
        }

        (shoppingCardElement.model as ShoppingCardModel).observeExpandShopCardComponent {
            (rootView as LinearLayout).apply {
                val layoutParams = layoutParams
                // createGroupLayout always sets ConstraintLayout params, so this check normally
                // passes. Expanded gives a 0 dp right margin (full width); collapsed restores the
                // 103 dp used at creation, e.g. 206 px at density 2.0.
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    if (it) {
                        layoutParams.rightMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 0f, Resources.getSystem().displayMetrics
                        ).roundToInt()
                    } else {
                        layoutParams.rightMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 103f, Resources.getSystem().displayMetrics
                        ).roundToInt()
                    }
                }
            }
            // Runs after the margin change so the hidden set is computed while the card is
            // expanding.
            onShopCardComponent(it)
        }

        (shoppingCardElement.model as ShoppingCardModel).observeBigCardWillShow {
            // Lets the left component react before the big shopping card appears.
            leftComponentElement.onShopCardExpand(it)
        }


        (leftComponentElement.model as LeftComponentModel).observeExpandLeftComponent {
            onExpandLeftComponent(it)
        }

        (descElement.model as DescModel).observeDescExpand {
            // Both neighbours need the description state so they can adjust or hide themselves.
            leftComponentElement.onDesExpand(it)
            shoppingCardElement.onDesExpand(it)
        }

        // Height of the group without the description: bottom bar plus every other visible element
        (descElement.model as DescModel).setWithOutDescHeight {
            val bottomBarHeight = (event as InformationEvent).getBottomBarHeight.invoke()

            var height: Int = bottomBarHeight.toInt()

            // The 12 dp gap is added only when the bottom bar has a height; a zero-height bar adds
            // no gap. For example, 150 px bar at density 3.0 gives 150 + 36 = 186.
            if (height != 0) {
                height += TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
            // Despite the name, this keeps every non-description element that currently has a
            // measured height; gone or not-yet-laid-out views report 0 and are skipped.
            val hideElements = elements.filter {
                it != descElement && it.view.rootView.height != 0
            }
            hideElements.forEach {
                // Margins count only when the params are LinearLayout.LayoutParams, otherwise 0. A
                // 60 px element with 8 px top and 0 px bottom adds 68.
                height += it.view.rootView.height +
                    ((it.view.rootView.layoutParams as? LinearLayout.LayoutParams)?.topMargin ?: 0) +
                    ((it.view.rootView.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin ?: 0)
            }
            height
        }

        (descElement.model as DescModel).setUserNameHeight {
            // Returns 0 until the user name view has been laid out.
            userNameElement.view.rootView.height
        }
    }

    /**
     * On the first call after a bind, records every shown element whose position is past
     * LeftComponent, plus the recommend tag if shown wherever it sits. Expand sets all of them
     * hidden and collapse sets them shown again. If nothing qualifies, the list stays empty and is
     * rebuilt on the next call.
     */
    private fun onExpandLeftComponent(expand: Boolean) {
        if (needHideElements.isEmpty()) {
            elements.forEach {
                if (it.tryShowLiveData.value == true && it.elementPriority()
                        .positionInGroup() > InformationElementPriority.LeftComponent.positionInGroup()
                ) {
                    needHideElements.add(it)
                } else if (it.tryShowLiveData.value == true && it == recommendTagElement) {
                    needHideElements.add(it)
                }
            }
        }

        if (expand) {
            needHideElements.forEach {
                it.tryShowLiveData.value = false
            }
        } else {
            needHideElements.forEach {
                it.tryShowLiveData.value = true
            }
        }
    }

    /**
     * Mirrors onExpandLeftComponent with ShoppingCard as the threshold and its own list, so a
     * shop-card snapshot is not affected by the left-component one.
     */
    private fun onShopCardComponent(expand: Boolean) {
        if (shopNeedHideElements.isEmpty()) {
            elements.forEach {
                if (it.tryShowLiveData.value == true && it.elementPriority()
                        .positionInGroup() > InformationElementPriority.ShoppingCard.positionInGroup()
                ) {
                    shopNeedHideElements.add(it)
                } else if (it.tryShowLiveData.value == true && it == recommendTagElement) {
                    shopNeedHideElements.add(it)
                }
            }
        }

        if (expand) {
            shopNeedHideElements.forEach {
                it.tryShowLiveData.value = false
            }
        } else {
            shopNeedHideElements.forEach {
                it.tryShowLiveData.value = true
            }
        }
    }

    /**
     * Clearing forces the next expand or collapse to take a fresh snapshot from the new item's
     * visibility.
     */
    override fun onBind(data: FeedItemEntity) {
        needHideElements.clear()
        shopNeedHideElements.clear()
    }

    override fun onUnBind() {
    }

    override fun onAttach() {
        super.onAttach()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * onCreate casts event to InformationEvent, so this must keep returning that type.
     */
    override fun createEvent(): InformationEvent = InformationEvent()

    /**
     * A width of 0 with both sides constrained to the parent stretches the group between its 12 dp
     * left and 103 dp right margins; its bottom sits 12 dp above the bottom bar's top.
     */
    override fun createGroupLayout(context: Context): LinearLayout = LinearLayout(context).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                // left
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
                ).roundToInt(),
                // top
                0,
                // right
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 103f, Resources.getSystem().displayMetrics
                ).roundToInt(),
                // bottom
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            bottomToTop = R.id.aos_feed_bottom_bar
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }
        orientation = LinearLayout.VERTICAL
    }

    /**
     * These delegate to the ad element so callers can intercept dislike and report clicks without
     * reaching into the group's elements.
     */
    fun dislikeClickInterceptor() = adElement.dislikeClickInterceptor()
    fun reportClickInterceptor() = adElement.reportClickInterceptor()
}
