package com.bytedance.awemeopen.export.api.card.base

import android.view.View

/** A video card view: its View, and rendering by a unique id (a fresh render for that id). */
interface IAosVideoCard {
    fun asView(): View

    fun renderWithUniqueId(uniqueId: String)
}
