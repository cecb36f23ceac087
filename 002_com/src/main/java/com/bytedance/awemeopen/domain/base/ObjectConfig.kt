package com.bytedance.awemeopen.domain.base

/**
 * Callbacks of a request that yields one object; each one is optional.
 */
open class ObjectConfig<T> {
    var success: ((T) -> Unit)? = null
    var fail: ((Exception?) -> Unit)? = null

    /** Called when the server says the login expired; the continuable retries the request. */
    var loginExpire: ((Continuable) -> Unit)? = null
}
