/*
 * Holds a collect-list fetch function, an optional result callback and a user supplier; both
 * lateinit lambdas must be assigned before they are read.
 */
package com.bytedance.awemeopen.domain.collect.list

import com.bytedance.awemeopen.domain.base.repo.RepoResult

class CollectConfigList {
    lateinit var collectRepo: (Long, Int, String?, String) -> RepoResult<CollectListResult>
    var resultCallback: CollectListCallback? = null
    lateinit var userHolder: () -> String?
}
