/*
 * Episode data handed to the host: each getter reads the wrapped host object's field of the same
 * name through read, and falls back to the local value when there is no host object or that field
 * is null.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** One episode of a series as given to the host. */
class OpenEpisodeInfoWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.series.model.OpenEpisodeInfo") {
    /**
     * Property names double as the reflected field names for both read and convertToBase, so each
     * must stay equal to the host class's field.
     */
    var episodeId: Long? = null
        get() = read("episodeId", field)
    var albumId: Long? = null
        get() = read("albumId", field)
    var title: String? = null
        get() = read("title", field)
    var intro: String? = null
        get() = read("intro", field)
    var duration: Long? = null
        get() = read("duration", field)
    var seq: Int? = null
        get() = read("seq", field)
    var coverInfoList: List<SeriesPhotoInfoWrapper>? = null
        get() = read("coverInfoList", field)
}
