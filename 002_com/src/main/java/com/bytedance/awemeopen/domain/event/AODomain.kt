package com.bytedance.awemeopen.domain.event

/** Marks a domain class: business logic below the services, above the repositories. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class AODomain
