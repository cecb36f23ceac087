package com.bytedance.awemeopen.common.service.pendant

import com.bytedance.awemeopen.common.service.IAoService

interface IPendantService : IAoService {
    /**
     * Null when the host shows no pendant.
     */
    fun createPendant(): IPendant?
}
