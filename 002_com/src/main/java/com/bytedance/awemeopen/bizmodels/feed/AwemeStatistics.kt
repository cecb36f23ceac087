/*
 * Gson model of an item's comment, like, share, play and collect counters, each 0 when absent.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class AwemeStatistics : Cloneable {
    @SerializedName("comment_count")
    var commentCount: Long = 0

    @SerializedName("digg_count")
    var diggCount: Long = 0

    @SerializedName("share_count")
    var shareCount: Long = 0

    @SerializedName("play_count")
    var playCount: Long = 0

    @SerializedName("collect_count")
    var collectCount: Long = 0

    /**
     * A shallow copy through Object.clone, which copies every counter because all fields are
     * primitive Longs.
     */
    public override fun clone(): AwemeStatistics = super.clone() as AwemeStatistics

    /**
     * playCount and collectCount are left out of the text.
     */
    override fun toString(): String =
        "AwemeStatistics{commentCount=$commentCount, diggCount=$diggCount, shareCount=$shareCount}"
}
