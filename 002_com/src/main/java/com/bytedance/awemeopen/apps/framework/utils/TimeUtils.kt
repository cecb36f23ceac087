/*
 * Turns a past timestamp in milliseconds into the short relative labels used under posts and
 * comments, falling back to a calendar date after a week; comments also get a yesterday label.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /** Relative description of a creation time in ms: 刚刚, n分钟前, n小时前, n天前, then a date. */
    @JvmStatic
    fun formatCreateTimeDesc(context: Context?, timeMillis: Long): String {
        val diff = System.currentTimeMillis() - timeMillis
        // Thresholds are checked in ascending order and counts truncate, so 90 seconds gives 1分钟前
        // and 23.9 hours gives 23小时前; a future time gives a negative diff and lands on 刚刚.
        return when {
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            diff < 7 * DAY -> "${diff / DAY}天前"
            else -> formatDate(timeMillis)
        }
    }

    /** Like [formatCreateTimeDesc], but the day before today is shown as 昨天 HH:mm. */
    @JvmStatic
    fun formatCommentCreateTimeDesc(context: Context?, timeMillis: Long): String {
        val diff = System.currentTimeMillis() - timeMillis
        // The one-hour floor keeps recent posts relative: a post made at 23:50 and read at 00:10
        // the next day still shows 20分钟前.
        if (diff >= HOUR && isYesterday(timeMillis)) {
            return "昨天 " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timeMillis))
        }
        return formatCreateTimeDesc(context, timeMillis)
    }

    private fun isYesterday(timeMillis: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = timeMillis }
        // Subtracting a day through Calendar rolls the year, so on 1 January the previous 31
        // December matches.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        return day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
    }

    private fun formatDate(timeMillis: Long): String {
        val then = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val sameYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
        val pattern = if (sameYear) "MM-dd" else "yyyy-MM-dd"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }
}
