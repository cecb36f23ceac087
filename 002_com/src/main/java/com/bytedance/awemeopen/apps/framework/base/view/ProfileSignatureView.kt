package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A user's signature: shown on [COLLAPSED_LINES] lines until tapped, then in full. */
class ProfileSignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val COLLAPSED_LINES = 2
    }

    private var expanded = false

    init {
        setOnClickListener {
            expanded = !expanded
            applyLines()
        }
        applyLines()
    }

    fun setSignature(signature: String) {
        text = signature
    }

    /** Back to the collapsed state, e.g. before another user's signature is shown. */
    fun reset() {
        expanded = false
        text = null
        applyLines()
    }

    private fun applyLines() {
        maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        ellipsize = if (expanded) null else TextUtils.TruncateAt.END
    }
}
