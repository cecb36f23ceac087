package com.bytedance.awemeopen.apps.framework.base.view.tablayout

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.google.android.material.tabs.TabLayout

/**
 * The SDK's tab bar: tabs can have a custom layout (its android:id/text1 shows the text), a click
 * on a tab is reported to one listener, and a scrollable bar whose tabs do not fill its width can
 * spread them over it instead.
 */
class DmtTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    fun interface OnTabClickListener {
        fun onTabClick(tab: Tab)
    }

    private var autoFillWhenScrollable = false

    fun newTab(@LayoutRes layoutRes: Int): Tab = newTab().setCustomView(layoutRes)

    fun setAutoFillWhenScrollable(autoFill: Boolean) {
        autoFillWhenScrollable = autoFill
        requestLayout()
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        clearOnTabSelectedListeners()
        listener ?: return
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = listener.onTabClick(tab)
            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) = listener.onTabClick(tab)
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (autoFillWhenScrollable && tabMode == MODE_SCROLLABLE && childCount > 0) {
            val content = getChildAt(0).measuredWidth
            if (content in 1 until measuredWidth) {
                tabMode = MODE_FIXED
                tabGravity = GRAVITY_FILL
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
