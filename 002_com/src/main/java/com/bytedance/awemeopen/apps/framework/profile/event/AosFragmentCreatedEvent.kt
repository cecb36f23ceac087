package com.bytedance.awemeopen.apps.framework.profile.event

/**
 * Posted on LiveDataBus by a profile tab fragment once it is bound, so the profile page can bind
 * its scroll container. pagerIndex is the fragment's page in the profile view pager.
 */
data class AosFragmentCreatedEvent(val fragmentName: String, val pagerIndex: Int)
