package com.bytedance.awemeopen.apps.framework.comment.write.arch.panel

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CmtContext

/**
 * A panel of the comment input, bound to its page: create() builds it on the root view set
 * through setRootView, and it is destroyed with the page.
 */
abstract class BasePanel(private val lifecycleOwner: LifecycleOwner) {

    private var created = false

    private val lifecycleObserver: LifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                onDestroy()
            }
        }
    }

    abstract fun setRootView(view: View)

    abstract fun getRootView(): View

    abstract fun buildCmtContext(): CmtContext

    /** Builds the panel once; later calls do nothing. */
    fun create() {
        if (created) return
        created = true
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        init()
    }

    open fun init() {
        buildCmtContext()
    }

    open fun onDestroy() {}
}
