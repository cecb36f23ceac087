/*
 * Holds the small card models that a horizontal card renders.
 */
package com.bytedance.awemeopen.export.api.card.horscroll.uimodel

import com.bytedance.awemeopen.export.api.card.small.uimodel.AosSmallVideoCardModel
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Only the List type is checked at runtime, so a wrong element type fails later, when an element
 * is read.
 */
class AosHorScrollVideoCardModel(
    data: MutableList<AosSmallVideoCardModel>
) {


    // Wraps the incoming list for the plugin context
    @Suppress("UNCHECKED_CAST")
    val data = ZeusTransformUtils.wrapperContextForParams(data, List::class.java, "com.byted.saas.video") as List<AosSmallVideoCardModel>
}
