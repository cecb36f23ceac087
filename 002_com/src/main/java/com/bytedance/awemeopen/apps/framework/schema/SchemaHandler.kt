package com.bytedance.awemeopen.apps.framework.schema

import android.content.Context
import android.net.Uri

/** Hands a schema uri to the first registered handler that accepts it. */
object SchemaHandler {
    private val handlers: List<ISchemaHandler> = listOf(ProfileSchemaHandler())

    /** Returns false when no handler accepts [uri]. */
    @JvmStatic
    fun handler(context: Context, uri: Uri): Boolean {
        val target = handlers.firstOrNull { it.canHandler(uri) } ?: return false
        target.handler(context, uri)
        return true
    }
}
