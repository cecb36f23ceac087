package com.bytedance.awemeopen.export.api.host

/** Answer of the host to a request for its user id. */
interface IGetHostUidCallback {
    fun onGet(uid: String)

    fun onGetFailed()
}
