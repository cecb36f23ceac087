package com.bytedance.awemeopen.common.service.base

/**
 * A service or object holding page-scoped state that its owner releases when the page goes away.
 */
interface IRecyclable {
    fun onRecycle()
}
