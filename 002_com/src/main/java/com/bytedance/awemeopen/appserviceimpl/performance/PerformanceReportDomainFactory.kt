/*
 * Each invoke builds a fresh PerformanceReportDomain with no arguments; as a Function0 object it
 * fits anywhere a no-argument factory is expected.
 */
package com.bytedance.awemeopen.appserviceimpl.performance

import com.bytedance.awemeopen.domain.performance.PerformanceReportDomain

/** Creates the PerformanceReportDomain behind PerformanceReportService's lazy delegate. */
internal object PerformanceReportDomainFactory : Function0<PerformanceReportDomain> {
    override fun invoke(): PerformanceReportDomain = PerformanceReportDomain()
}
