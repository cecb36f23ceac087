/*
 * Plain data for a small card, keyed by a fixed aid, with a fresh default cover for each instance.
 */
package com.bytedance.awemeopen.export.api.card.small.uimodel

class AosSmallVideoCardModel(
    val aid: String,
) {
    var imprId: String = ""
    var videoTitle: String? = null
    var authorOpenId: String = ""
    var videoCover: AosSmallVideoCardCoverModel = AosSmallVideoCardCoverModel()
}
