/*
 * A uri handler, asked whether it accepts a uri before being handed it.
 */
package com.bytedance.awemeopen.apps.framework.schema

import android.content.Context
import android.net.Uri

interface ISchemaHandler {
    fun canHandler(uri: Uri): Boolean

    fun handler(_context: Context, uri: Uri)
}
