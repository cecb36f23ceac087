package com.bytedance.awemeopen.appserviceimpl.ecom

import com.bytedance.awemeopen.domain.ecom.EcomDomain

/** Creates the EcomDomain behind EcomService's lazy delegate. */
internal object EcomDomainFactory : Function0<EcomDomain> {
    override fun invoke(): EcomDomain = EcomDomain()
}
