package com.bytedance.awemeopen.domain.base.repo

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The one Gson instance the repositories and reporters share.
 */
object GsonHolder {
    @get:JvmName("gson")
    val gson: Gson = GsonBuilder().serializeNulls().create()

    fun getGson(): Gson = gson
}
