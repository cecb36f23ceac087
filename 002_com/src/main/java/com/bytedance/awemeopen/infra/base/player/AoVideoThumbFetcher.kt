/*
 * Keeps the current thumbnail description in info and its downloaded sheets in a url-keyed map.
 * downLoadThumb swaps info, empties the map and fetches the sheets on the IO pool. fetchThumb maps
 * a play position to a tile index, picks the sheet and cuts the tile out. It returns null until
 * that sheet has arrived.
 */
package com.bytedance.awemeopen.infra.base.player

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Downloads a video's thumbnail sprite sheets in the background and cuts single frames out of
 * them for a play position.
 */
internal class AoVideoThumbFetcher {
    @Volatile
    private var info: VideoThumbInfo? = null
    private val sheets = HashMap<String, Bitmap>()

    fun downLoadThumb(videoThumbInfo: VideoThumbInfo) {
        info = videoThumbInfo
        synchronized(sheets) { sheets.clear() }
        val urls = videoThumbInfo.imgUrls?.takeIf { it.isNotEmpty() } ?: listOfNotNull(videoThumbInfo.imgUrl)
        AoPool.executeIO {
            urls.forEach { url ->
                if (info !== videoThumbInfo) return@executeIO
                try {
                    val response = AoNet.get(url)
                    val bytes = if (response.isSuccessful) response.body?.bytes() else null
                    val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    if (bitmap != null && info === videoThumbInfo) {
                        synchronized(sheets) { sheets[url] = bitmap }
                    }
                } catch (e: Exception) {
                    AoLogger.e(TAG, "download thumb failed: $url", e)
                }
            }
        }
    }

    /** The frame for [progress] milliseconds, or null while its sheet is not loaded. */
    fun fetchThumb(progress: Long): Bitmap? {
        val thumb = info ?: return null
        val perSheet = thumb.imgXLen * thumb.imgYLen
        if (perSheet <= 0 || thumb.imgSizeX <= 0 || thumb.imgSizeY <= 0 || thumb.interval <= 0f) return null
        // With interval 2 and progress 9500 ms the index is 4, and with imgNum 3 it is capped to
        // 2.
        var index = (progress / 1000f / thumb.interval).toInt()
        if (thumb.imgNum > 0) index = index.coerceAtMost(thumb.imgNum - 1)
        val urls = thumb.imgUrls?.takeIf { it.isNotEmpty() } ?: listOfNotNull(thumb.imgUrl)
        val url = urls.getOrNull(index / perSheet) ?: return null
        val sheet = synchronized(sheets) { sheets[url] } ?: return null
        // On a 5x5 grid, index 30 is in the second sheet at position 5, which is tile column 0,
        // row 1.
        val inSheet = index % perSheet
        val x = (inSheet % thumb.imgXLen) * thumb.imgSizeX
        val y = (inSheet / thumb.imgXLen) * thumb.imgSizeY
        // A sheet smaller than its grid claims gives null instead of an out-of-bounds crop.
        if (x + thumb.imgSizeX > sheet.width || y + thumb.imgSizeY > sheet.height) return null
        return Bitmap.createBitmap(sheet, x, y, thumb.imgSizeX, thumb.imgSizeY)
    }

    private companion object {
        const val TAG = "AoVideoThumbFetcher"
    }
}
