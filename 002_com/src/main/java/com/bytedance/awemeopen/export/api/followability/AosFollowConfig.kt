package com.bytedance.awemeopen.export.api.followability

/** Whether following authors is offered. */
class AosFollowConfig(val isEnableFollow: Boolean = true)
