/*
 * Declares one Boolean query, isCollectJumpDY, as a service contract.
 */
package com.bytedance.awemeopen.collect.serviceapi

import com.bytedance.bdp.bdpbase.a.c

interface AoCollectService : c {
    fun isCollectJumpDY(): Boolean
}
