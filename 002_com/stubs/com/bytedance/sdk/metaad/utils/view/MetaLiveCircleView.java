// Stand-in for the ad SDK's live-ring view: a plain View.
package com.bytedance.sdk.metaad.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MetaLiveCircleView extends View {
    public MetaLiveCircleView(Context context) {
        super(context);
    }

    public MetaLiveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
