package com.bytedance.awemeopen.common.service.locallife

import android.app.Activity
import com.bytedance.awemeopen.common.service.IAoService

/**
 * Local life (POI, group buying) pages, provided by the host.
 */
interface ILocalLifeService : IAoService {
    val isAvailable: Boolean

    /**
     * Opens the detail page of schema; onFail gets an error code and message.
     */
    fun openLocalLifeDetail(
        activity: Activity,
        schema: String,
        onSuccess: () -> Unit,
        onFail: (Int, String?) -> Unit
    )
}
