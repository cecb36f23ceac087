// Stand-in for the ad SDK's music disc layout: holds an icon, does not spin.
package com.bytedance.sdk.metaad.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MetaMusicLayout extends FrameLayout {
    private final ImageView iconView;

    public MetaMusicLayout(Context context) {
        this(context, null);
    }

    public MetaMusicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void startPlaying() {
    }

    public void pausePlaying() {
    }
}
