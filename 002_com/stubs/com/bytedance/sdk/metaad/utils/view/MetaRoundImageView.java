// Stand-in for the ad SDK's MetaRoundImageView: a plain ImageView.
package com.bytedance.sdk.metaad.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MetaRoundImageView extends ImageView {
    public MetaRoundImageView(Context context) {
        super(context);
    }

    public MetaRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
