package com.bytedance.awemeopen.apps.framework.utils

import android.net.Uri

object UriEditor {
    /** Returns [uri] with each of [params] set, replacing a query parameter of the same name. */
    @JvmStatic
    fun modifyParams(uri: String, params: Map<String, String?>): String {
        val parsed = Uri.parse(uri)
        val builder = parsed.buildUpon().clearQuery()
        parsed.queryParameterNames.forEach { name ->
            if (!params.containsKey(name)) {
                parsed.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
            }
        }
        params.forEach { (key, value) -> builder.appendQueryParameter(key, value ?: "") }
        return builder.build().toString()
    }
}
