/*
 * Helpers for a container that holds several fragments but shows one at a time. A fragment is
 * looked up by tag or created, then shown in one transaction that hides the others in its
 * container.
 */
package com.bytedance.awemeopen.apps.framework.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class AosFragmentOperateUtil {
    companion object {

        /** Adds [fragment] under [tag] if needed, shows it and hides the other fragments of the container. */
        @JvmStatic
        fun showFragment(fragmentManager: FragmentManager, @IdRes containerId: Int, fragment: Fragment, tag: String) {
            val transaction = fragmentManager.beginTransaction()
            fragmentManager.fragments.forEach {
                // Only visible fragments in this same container are hidden; fragments in other
                // containers are left alone.
                if (it !== fragment && it.id == containerId && !it.isHidden) {
                    transaction.hide(it)
                }
            }
            // The tag check stops a second fragment from being added under a tag that is already
            // in use.
            if (!fragment.isAdded && fragmentManager.findFragmentByTag(tag) == null) {
                transaction.add(containerId, fragment, tag)
            }
            transaction.show(fragment)
            // Allowing state loss means a call after onSaveInstanceState does not throw, but the
            // change may be lost when state is restored.
            transaction.commitAllowingStateLoss()
        }

        @JvmStatic
        fun getCurrentFragment(fragmentManager: FragmentManager, tag: String): Fragment? =
            fragmentManager.findFragmentByTag(tag)

        /** The fragment already registered under [tag], or a new instance of [T]. */
        inline fun <reified T : Fragment> findOrCreate(fragmentManager: FragmentManager, tag: String): T =
            fragmentManager.findFragmentByTag(tag) as? T ?: T::class.java.newInstance()

        inline fun <reified T : Fragment> generateFragment(fragmentManager: FragmentManager, tag: String): T =
            findOrCreate(fragmentManager, tag)
    }
}
