/*
 * Entry point that wraps a view in a new ViewSkeletonScreen.Builder and leaves all configuration
 * to that builder.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton;

import android.view.View;

import com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.view.ViewSkeletonScreen;

public class Skeleton {
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
