package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

/**
 * A bottom sheet over the activity's content, whose content the callback mounts into a
 * FrameLayout; it stands in the activity's own views, so the callback can put fragments in it.
 * [state] sets how high it stands (half the screen, or expanded to nearly all of it); a touch
 * above it closes it if the callback allows.
 */
class AosBottomSheetFragment(private val callback: IAosBottomSheetCallback? = null) : Fragment() {

    enum class BottomSheetState {
        COLLAPSE,
        EXPAND
    }

    val isExpand = MutableLiveData(false)
    val state = MutableLiveData(BottomSheetState.COLLAPSE)

    private var content: FrameLayout? = null

    /** Adds the sheet over the activity's content under [tag]. */
    fun show(fragmentManager: FragmentManager, tag: String) {
        fragmentManager.beginTransaction().add(android.R.id.content, this, tag).commit()
    }

    fun dismiss() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One the fragment manager restores after the activity is recreated has no callback to
        // fill it, so it closes.
        if (callback == null) dismiss()
        callback?.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheet = FrameLayout(inflater.context).also { content = it; it.isClickable = true }
        return FrameLayout(inflater.context).apply {
            setOnClickListener { if (callback?.onEnableTouchDismiss(true) == true) dismiss() }
            addView(sheet, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.onMountView(content!!)
        state.observe(viewLifecycleOwner) { applyHeight(it) }
        isExpand.observe(viewLifecycleOwner) { expand ->
            state.value = if (expand) BottomSheetState.EXPAND else BottomSheetState.COLLAPSE
        }
        callback?.onOpen()
    }

    private fun applyHeight(sheetState: BottomSheetState) {
        val sheet = content ?: return
        val screenHeight = resources.displayMetrics.heightPixels
        sheet.layoutParams = sheet.layoutParams.apply {
            height = if (sheetState == BottomSheetState.EXPAND) screenHeight * 9 / 10 else screenHeight / 2
        }
    }

    override fun onDestroyView() {
        content?.let { callback?.onDetachView(it) }
        content = null
        callback?.onClose()
        super.onDestroyView()
    }
}
