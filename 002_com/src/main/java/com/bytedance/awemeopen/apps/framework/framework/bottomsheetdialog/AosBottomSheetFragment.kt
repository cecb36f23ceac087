package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

/**
 * A bottom sheet whose content the callback mounts into a FrameLayout. [state] sets how high it
 * stands (half the screen, or expanded to nearly all of it); a touch outside closes it if the
 * callback allows.
 */
class AosBottomSheetFragment(private val callback: IAosBottomSheetCallback) : DialogFragment() {

    enum class BottomSheetState {
        COLLAPSE,
        EXPAND
    }

    val isExpand = MutableLiveData(false)
    val state = MutableLiveData(BottomSheetState.COLLAPSE)

    private var content: FrameLayout? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        callback.onAttach(this)
        return Dialog(requireContext()).apply {
            setCanceledOnTouchOutside(callback.onEnableTouchDismiss(true))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).also { content = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback.onMountView(view as FrameLayout)
        state.observe(viewLifecycleOwner) { applyHeight(it) }
        isExpand.observe(viewLifecycleOwner) { expand ->
            state.value = if (expand) BottomSheetState.EXPAND else BottomSheetState.COLLAPSE
        }
        callback.onOpen()
    }

    override fun onStart() {
        super.onStart()
        applyHeight(state.value ?: BottomSheetState.COLLAPSE)
    }

    private fun applyHeight(sheetState: BottomSheetState) {
        val window = dialog?.window ?: return
        val screenHeight = resources.displayMetrics.heightPixels
        val height = if (sheetState == BottomSheetState.EXPAND) screenHeight * 9 / 10 else screenHeight / 2
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
    }

    override fun onDestroyView() {
        content?.let { callback.onDetachView(it) }
        content = null
        callback.onClose()
        super.onDestroyView()
    }
}
