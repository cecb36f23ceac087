/*
 * A Function0 that builds a new EventReportDomain every time it is invoked, with no caching.
 */
package com.bytedance.awemeopen.appserviceimpl.event

import com.bytedance.awemeopen.domain.event.EventReportDomain

internal object EventReportDomainFactory : Function0<EventReportDomain> {
    override fun invoke(): EventReportDomain {
        return EventReportDomain()
    }
}
