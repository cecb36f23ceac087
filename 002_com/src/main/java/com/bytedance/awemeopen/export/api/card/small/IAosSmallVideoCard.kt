package com.bytedance.awemeopen.export.api.card.small

import com.bytedance.awemeopen.export.api.card.base.IAosVideoCard
import com.bytedance.awemeopen.export.api.card.small.uimodel.AosSmallVideoCardModel

/**
 * 小窗视频卡片
 */
interface IAosSmallVideoCard : IAosVideoCard {

    /**
     * 通过视频aid渲染小窗卡片
     * @param aid 抖音视频唯一id
     * */
    fun renderWithAwemeId(aid: String)

    /**
     * 渲染小窗卡片
     * @param data 小卡数据
     * */
    fun renderWithModel(data: AosSmallVideoCardModel)


    /**
     * 监听用户点击
     */
    fun setOnCardClickListener(callback: OnSmallCardClickListener)
}
