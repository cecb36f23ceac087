/*
 * Adds nothing to RtlViewPager; both constructors only pass their arguments on, so switching
 * swiping off comes entirely from that class.
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;

/** The pager of the SDK's tabbed pages. */
public class DmtViewPager extends RtlViewPager {
    public DmtViewPager(Context context) {
        super(context);
    }

    public DmtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
