// Stand-in for the ad SDK's marquee text: a plain TextView that does not scroll.
package com.bytedance.sdk.metaad.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MetaMarqueeView extends TextView {
    public MetaMarqueeView(Context context) {
        super(context);
    }

    public MetaMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
    }

    public void stopScroll() {
    }
}
