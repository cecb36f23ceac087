/*
 * Describes one item to preload by ids, params and content scene. Priority is its only mutable
 * field.
 */
package com.bytedance.awemeopen.export.api.preload

data class AosExportPreloadModel(
    val aid: String? = null,
    val gid: String? = null,
    val clientParams: String? = null,
    val localParams: String? = null,
    var priority: Int = 0, // 优先级
    val contentScene: String? = null
)
