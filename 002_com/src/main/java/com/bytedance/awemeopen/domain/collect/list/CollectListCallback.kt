/*
 * Receives the outcome of a collect-list load: an error message or a result.
 */
package com.bytedance.awemeopen.domain.collect.list

interface CollectListCallback {
    fun onFail(message: String)
    fun onSuccess(result: CollectListResult)
}
