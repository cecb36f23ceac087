package com.bytedance.awemeopen.servicesapi.platform

import androidx.fragment.app.Fragment

/**
 * The host's own user profile page, shown instead of the SDK's.
 */
interface IHostProfileFragment {
    /**
     * The page for the user described by userProfile, or null when the host has none.
     */
    fun getFragment(userProfile: String): Fragment?

    fun activate()

    fun inactivate()
}
