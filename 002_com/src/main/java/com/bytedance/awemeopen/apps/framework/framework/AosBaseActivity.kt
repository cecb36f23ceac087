package com.bytedance.awemeopen.apps.framework.framework

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Base of the SDK's activities: shows layoutRes(), then onBind() sets up the page. */
abstract class AosBaseActivity : FragmentActivity() {

    abstract fun layoutRes(): Int

    open fun onBind() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes())
        onBind()
    }
}
