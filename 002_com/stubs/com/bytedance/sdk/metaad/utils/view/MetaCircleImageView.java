// Stand-in for the ad SDK's MetaCircleImageView: a plain ImageView.
package com.bytedance.sdk.metaad.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MetaCircleImageView extends ImageView {
    public MetaCircleImageView(Context context) {
        super(context);
    }

    public MetaCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
