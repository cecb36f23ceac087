/*
 * Holds the shopping card's display state as separate SimpleLiveData channels, one for each kind
 * of update. Each setter writes a value to a private channel, and its matching observe method
 * registers an Observer on that same channel. This lets the code that decides what to show push
 * changes while the view code reacts, without either holding a reference to the other. The Unit
 * channels carry no data and act only as signals for preloading and releasing the big card.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

class ShoppingCardModel : BaseElementModel() {

    private val iconLiveData = SimpleLiveData<AoLoadImageOptions>()

    /**
     * Holds the tag first and the title second; either may be null.
     */
    private val tagLiveData = SimpleLiveData<Pair<String?, String?>>()

    private val shopCardInfoTags = SimpleLiveData<List<String>>()

    private val doubleLineChange = SimpleLiveData<Boolean>()

    /**
     * A null promotion list is allowed and passed to observers as is.
     */
    private val bigShoppingCardChange = SimpleLiveData<List<DetailPromotion>?>()

    private val bigShoppingCardPreload = SimpleLiveData<Unit>()

    private val expandBigShopCardLiveData = SimpleLiveData<Boolean>()

    private val releaseBigShopCard = SimpleLiveData<Unit>()

    private val notifyBigCardWillShow = SimpleLiveData<Boolean>()

    fun setIcon(imageOptions: AoLoadImageOptions) {
        iconLiveData.value = imageOptions
    }

    fun observeIcon(observer: Observer<AoLoadImageOptions>) {
        iconLiveData.addObserver(observer)
    }

    fun setTagTitle(tag: String?, title: String?) {
        // Tag and title are always published together as one pair, so an observer never sees one
        // without the other.
        tagLiveData.value = tag to title
    }

    fun observeTagTitle(observer: Observer<Pair<String?, String?>>) {
        tagLiveData.addObserver(observer)
    }

    fun setShoppingTags(shoppingTags: List<String>) {
        shopCardInfoTags.value = shoppingTags
    }

    fun observeShoppingTags(observer: Observer<List<String>>) {
        shopCardInfoTags.addObserver(observer)
    }

    fun changeToDoubleLineStyle(isDoubleLine: Boolean) {
        doubleLineChange.value = isDoubleLine
    }

    fun observeDoubleLiveStyleChange(observer: Observer<Boolean>) {
        doubleLineChange.addObserver(observer)
    }

    fun changeToBigShopCard(promotions: List<DetailPromotion>?) {
        // Publishes the nullable list unchanged; the observers decide what a null list means for
        // the big card.
        bigShoppingCardChange.value = promotions
    }

    fun observeBigShoCardChange(observer: Observer<List<DetailPromotion>?>) {
        bigShoppingCardChange.addObserver(observer)
    }

    fun preloadBigShopCard() {
        // Writes Unit so observers of the preload channel are triggered with no payload.
        bigShoppingCardPreload.value = Unit
    }

    fun observeBigShoCardPreload(observer: Observer<Unit>) {
        bigShoppingCardPreload.addObserver(observer)
    }

    fun expandShopCardComponent(expand: Boolean) {
        // True and false travel on the same channel, so a single observer handles both expanding
        // and collapsing.
        expandBigShopCardLiveData.value = expand
    }

    fun observeExpandShopCardComponent(observer: Observer<Boolean>) {
        expandBigShopCardLiveData.addObserver(observer)
    }

    fun releaseBigShopCard() {
        // Like preloadBigShopCard, this publishes Unit purely as a signal to the release
        // observers.
        releaseBigShopCard.value = Unit
    }

    fun observeReleaseBigShopCard(observer: Observer<Unit>) {
        releaseBigShopCard.addObserver(observer)
    }

    fun notifyBigCardWillShow(show: Boolean) {
        // Publishes whether the big card is about to be shown, for observers that prepare for that
        // change.
        notifyBigCardWillShow.value = show
    }

    fun observeBigCardWillShow(observer: Observer<Boolean>) {
        notifyBigCardWillShow.addObserver(observer)
    }
}
