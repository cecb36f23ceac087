package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.view;

import android.view.View;

/** A skeleton screen laid over one view while its content loads. */
public class ViewSkeletonScreen {

    public static class Builder {
        private final View view;

        public Builder(View view) {
            this.view = view;
        }
    }
}
