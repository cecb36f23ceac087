package com.bytedance.awemeopen.apps.framework.picturedetail.view

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Scroll container of the picture detail page: the photo pager on top and the comment list below
 * scroll together as one coordinated page.
 */
class CustomCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr)
