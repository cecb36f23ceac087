/*
 * Reports performance events: a general event with a nullable parameter map and an optional
 * ParamsProvider, and a first-frame event carrying its cost, position, flag and item identifiers.
 * The service also extends IRecyclable.
 */
package com.bytedance.awemeopen.common.service.performance

import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable
import com.bytedance.awemeopen.infra.base.event.ParamsProvider

interface IPerformanceReportService : IAoService, IRecyclable {
    fun reportPerformanceEvent(
        eventName: String,
        params: Map<String, Any>?,
        paramsProvider: ParamsProvider? = null
    )

    /**
     * Every argument except providerId is non-null. providerId has the same ParamsProvider type as
     * paramsProvider above and defaults to null.
     */
    fun reportFirstFrame(
        sceneId: String,
        reportEntranceType: String,
        firstFrameCost: Long,
        firstItemFlag: Int,
        position: Int,
        authorOpenId: String,
        aid: String,
        imprId: String,
        mineAid: String,
        providerId: ParamsProvider? = null
    )
}
