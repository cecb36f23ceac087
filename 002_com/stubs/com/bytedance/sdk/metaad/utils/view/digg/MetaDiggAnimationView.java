// Stand-in for the ad SDK's like (digg) animation view: a plain View, no animation.
package com.bytedance.sdk.metaad.utils.view.digg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MetaDiggAnimationView extends View {
    public MetaDiggAnimationView(Context context) {
        super(context);
    }

    public MetaDiggAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation(FrameLayout container, boolean liked) {
    }
}
