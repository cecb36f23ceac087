/*
 * Reports a failed load-more request to the parent's callback and ignores the error code.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

internal class LoadMoreFailureHandler(
    private val parent: LoadMoreResultHandler
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        parent.callback.onFail(RuntimeException())
    }
}
