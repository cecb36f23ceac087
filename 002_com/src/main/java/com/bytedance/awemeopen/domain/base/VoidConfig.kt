package com.bytedance.awemeopen.domain.base

/**
 * Callbacks of a request whose success carries no data; each one is optional.
 */
open class VoidConfig {
    var success: (() -> Unit)? = null
    var fail: ((Exception?) -> Unit)? = null
    var noNetwork: (() -> Unit)? = null

    /** Gives the access token to send, read when the request is made. */
    var tokenSource: (() -> String)? = null
}
