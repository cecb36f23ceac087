package com.bytedance.awemeopen.awemesdk.ee.collect

import com.bytedance.awemeopen.collect.serviceapi.AoCollectService
import com.bytedance.awemeopen.infra.base.settings.AoSettings

/**
 * Collect behaviour of the EE SDK: whether tapping collect opens the video app instead of collecting in
 * place (setting ao_collect_config.jump_dy, off unless set).
 */
class AoCollectServiceImpl : AoCollectService {
    override fun isCollectJumpDY(): Boolean =
        AoSettings.getSettings("ao_collect_config")?.optBoolean("jump_dy", false) ?: false
}
