package com.bytedance.awemeopen.export.api

import androidx.fragment.app.Fragment

/** A page the host embeds as a fragment: the Fragment itself, and hidden changes from the host. */
interface IAosBaseFragment {
    fun fragment(): Fragment

    fun deliverHiddenChanged(hidden: Boolean)
}
