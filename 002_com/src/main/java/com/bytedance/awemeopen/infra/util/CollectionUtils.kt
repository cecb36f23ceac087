/*
 * Emptiness check in which a null collection counts as empty.
 */
package com.bytedance.awemeopen.infra.util

object CollectionUtils {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
