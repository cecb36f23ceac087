package com.bytedance.awemeopen.bizmodels.ad

/**
 * The ad data of one ad video, taken from its raw_ad_data.
 */
class VideoLeftBottomAdModel(val aid: String, val rawAdData: String?)
