package com.bytedance.awemeopen.apps.framework.framework

import android.app.Application
import androidx.lifecycle.ViewModel
import com.bytedance.awemeopen.infra.base.context.AoContext

/** Base of the view models of the sdk pages; they are created through ViewModelProviderFactory. */
abstract class AosViewModel : ViewModel() {

    /** The application the SDK runs in, like AndroidViewModel's. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T = AoContext.getApplication() as T
}
