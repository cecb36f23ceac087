package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;

/** The pager of a user profile's tabs (works, likes), inside a DampScrollableLayout. */
public class UserProfileViewPager extends DmtViewPager {
    public UserProfileViewPager(Context context) {
        super(context);
    }

    public UserProfileViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
