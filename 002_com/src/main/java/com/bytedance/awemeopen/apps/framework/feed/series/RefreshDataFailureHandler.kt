/*
 * Fails the parent's refresh callback with a plain exception and leaves the error code unused.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

internal class RefreshDataFailureHandler(
    private val parent: RefreshDataResultHandler
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        parent.callback.onFail(RuntimeException())
    }
}
