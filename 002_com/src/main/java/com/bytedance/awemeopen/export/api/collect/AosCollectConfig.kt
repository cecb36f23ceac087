package com.bytedance.awemeopen.export.api.collect

/** Whether collecting videos is offered. */
class AosCollectConfig(val enableCollect: Boolean = false) {
    val isEnableCollect: Boolean get() = enableCollect
}
