package com.bytedance.awemeopen.apps.framework.utils

import android.view.View

/** Sets a click listener that ignores taps repeated within DebounceOnClickListener's interval. */
fun View.setDebounceClickListener(onClick: (View) -> Unit) {
    setOnClickListener(object : DebounceOnClickListener() {
        override fun doClick(v: View) {
            onClick(v)
        }
    })
}
