/*
 * Gives view model providers one shared factory that builds any view model by reflection, so each
 * view model class needs an accessible no-argument constructor.
 */
package com.bytedance.awemeopen.apps.framework.framework.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates view models through their public no-argument constructor. */
class ViewModelProviderFactory private constructor() : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()

    companion object {
        private val DEFAULT = ViewModelProviderFactory()

        @JvmStatic
        fun default(): ViewModelProvider.Factory = DEFAULT
    }
}
