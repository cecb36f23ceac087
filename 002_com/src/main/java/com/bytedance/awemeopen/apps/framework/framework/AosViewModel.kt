package com.bytedance.awemeopen.apps.framework.framework

import androidx.lifecycle.ViewModel

/** Base of the view models of the sdk pages; they are created through ViewModelProviderFactory. */
abstract class AosViewModel : ViewModel()
