package com.bytedance.awemeopen.domain.base.repo

import android.net.Uri

/**
 * Builds request urls: appends the non-null parameters to the query string.
 */
object BaseParamOpt {
    fun parse(url: String, params: Map<String, Any?>): String {
        val builder = Uri.parse(url).buildUpon()
        params.forEach { (key, value) ->
            if (value != null) builder.appendQueryParameter(key, value.toString())
        }
        return builder.build().toString()
    }
}
