/*
 * Defines a seek bar that callers lay out inside a parent view with a bottom margin and observe
 * through change listeners they add or remove.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.view.ViewGroup
import android.widget.SeekBar

interface IFeedSeekBar {
    fun addSeekBarChangeListener(listener: OnSeekBarChangeListener)

    fun removeSeekBarChangeListener(listener: OnSeekBarChangeListener)

    fun layout(parent: ViewGroup, bottomMargin: Int)

    /**
     * This overload takes a nullable margin and an extra offset.
     */
    fun layout(parent: ViewGroup, marginBottom: Int?, offset: Int)

    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: SeekBar?)
        fun onStopTrackingTouch(seekBar: SeekBar?, tap: Boolean)
    }
}
