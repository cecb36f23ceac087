package com.bytedance.awemeopen.infra.base.kv

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.awemeopen.infra.base.context.AoContext

/**
 * Private SharedPreferences of the SDK; every store name gets an "ao_" prefix so it cannot clash
 * with the host's own files.
 */
object AoKVStore {
    @JvmStatic
    fun getSharedPreferences(context: Context = AoContext.getApplication(), name: String): SharedPreferences {
        return context.getSharedPreferences("ao_$name", Context.MODE_PRIVATE)
    }
}
