/*
 * Holds a series record that Gson deserializes. Its nested series_info JSON string is parsed
 * lazily into an AlbumInfo and cached in the transient mOpenAlbumInfo. isSeriesDisplayForbidden
 * reads through that cached parse, and lockSeq falls back to lockIndex while it is zero.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName as c
import com.google.gson.reflect.TypeToken

class OpenAlbumInfo : Cloneable {

    @c(value = "is_charge_series")
    var isChargeSeries: Boolean = false

    @c(value = "multi_device_limit")
    var isMultiDeviceLimit: Boolean = false

    @c(value = "charge_seq")
    var chargeSeq: Long = 3L

    @c(value = "lock_index")
    var lockIndex: Long = 0L

    @c(value = "wathched_index")
    var wathchedIndex: Long = 0L

    @c(value = "ad_unlock_num")
    var adUnlockNum: Long = 0L

    @c(value = "series_info")
    var albumInfoStr: String? = null

    /**
     * Object.clone makes a shallow copy, so a clone shares the cached AlbumInfo instance.
     */
    public override fun clone(): Any {
        return super.clone()
    }


    @Transient
    var mOpenAlbumInfo: AlbumInfo? = null

    val albumInfo: AlbumInfo?
        get() {
        mOpenAlbumInfo?.let {
            return it
        }
        // A null or malformed string leaves the cache null. A parse failure is only logged, so the
        // next read tries the parse again.
        try {
            mOpenAlbumInfo = GsonHolder.getGson()
                .fromJson<AlbumInfo>(albumInfoStr, object : TypeToken<AlbumInfo>() {}.type)
        } catch (e: JsonSyntaxException) {
            AoLogger.e("GetSeriesDetailResponce", e.toString())
        }
        return mOpenAlbumInfo
    }

    fun setAlbumInfo(albumInfo: AlbumInfo?) {

    }
    @Transient
    var lockSeq: Long = 0L
        get() {
            if (field == 0L) {
                field = lockIndex
            }
            return field
        }

    /**
     * 是否系列展示受限
     * displayForbidden 为 1 时返回 true
     */
    val isSeriesDisplayForbidden: Boolean
        get() = albumInfo?.albumControlMap?.get(313526)?.displayForbidden == 1L

}
