/*
 * Exposes SkeletonMaster under this name with the four standard view constructors. Each
 * constructor passes its Context and AttributeSet through
 * ZeusTransformUtils.wrapperContextForParams, with the same package string used across these
 * files, before calling the matching parent constructor. Style attribute and style resource ids
 * pass through unchanged. The class adds no fields or drawing of its own.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.master.SkeletonMaster;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SkeletonView extends SkeletonMaster {
    public SkeletonView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"));
    }

    public SkeletonView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"));
    }

    public SkeletonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"), defStyleAttr);
    }

    public SkeletonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"), defStyleAttr, defStyleRes);
    }

    /**
     * Only defers to the parent, so all layout behaviour comes from SkeletonMaster.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
