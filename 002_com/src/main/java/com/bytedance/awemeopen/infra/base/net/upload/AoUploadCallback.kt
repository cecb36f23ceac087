package com.bytedance.awemeopen.infra.base.net.upload

import com.bytedance.awemeopen.infra.base.net.AoNetResponse

/** Gets the server's answer to a queued upload, on a background thread. */
fun interface AoUploadCallback {
    fun onUploadFinish(response: AoNetResponse)
}
