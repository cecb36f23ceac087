package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion

/**
 * Taps on the shopping card, sent by its view to the element: the small card, a product of the
 * big card (with its index), a product change in the big card, and the big card closing.
 */
class ShoppingCardEvent : BaseElementEvent() {

    private val shoppingCardClick = SimpleLiveData<Unit>()
    private val bigShopCardClick = SimpleLiveData<Pair<DetailPromotion, Int>>()
    private val commodityChange = SimpleLiveData<Pair<DetailPromotion, Int>>()
    private val bigShopCardClose = SimpleLiveData<DetailPromotion>()

    fun shoppingCardClick() {
        shoppingCardClick.value = Unit
    }

    fun observeShoppingCardClick(observer: Observer<Unit?>) {
        shoppingCardClick.addObserver(observer)
    }

    fun bigShopCardClick(data: DetailPromotion, index: Int) {
        bigShopCardClick.value = data to index
    }

    fun observeBigShopCardClick(observer: Observer<Pair<DetailPromotion, Int>>) {
        bigShopCardClick.addObserver(observer)
    }

    fun commodityChange(data: DetailPromotion, index: Int) {
        commodityChange.value = data to index
    }

    fun observeCommodityChange(observer: Observer<Pair<DetailPromotion, Int>>) {
        commodityChange.addObserver(observer)
    }

    fun bigShopCardClose(data: DetailPromotion) {
        bigShopCardClose.value = data
    }

    fun observeBigShopCardClose(observer: Observer<DetailPromotion>) {
        bigShopCardClose.addObserver(observer)
    }
}
