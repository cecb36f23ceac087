package com.bytedance.awemeopen.infra.base.net.download

/** Gets the outcome of a queued download, on a background thread. */
fun interface AoDownloadCallback {
    fun onDownloadFinish(response: AoDownloadResponse)
}
