package com.bytedance.awemeopen.awemesdk.ee.storage

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.servicesapi.storage.AoKVStorageService

/** Key-value storage of the EE SDK on SharedPreferences, one file per store name. */
class AoSPStorageServiceImpl : AoKVStorageService {
    fun getSharedPreferences(name: String): SharedPreferences =
        AwemeOpenEESdkInitCenter.application.getSharedPreferences(name, Context.MODE_PRIVATE)
}
