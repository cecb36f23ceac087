/*
 * Mutable holder of one stream's attributes; every field starts null or zero except vid, which the
 * constructor sets.
 */
package com.bytedance.awemeopen.infra.base.player

/** One playable stream (gear) of a video. */
class PlayItem(var vid: String?) {
    var bitRate: Int = 0
    var codecType: String? = null
    var dataSize: Long = 0
    var gearName: String? = null
    var width: Int = 0
    var height: Int = 0
    var qualityType: Int = 0
    var urlKey: String? = null
    var urlList: List<String>? = null
    var fileHash: String? = null
}
