// Stand-in for the ad SDK's draw (full-screen feed) ad item; with no ads none is ever loaded.
package com.bytedance.sdk.metaad.draw;

import android.view.View;

public class DrawAdItem {
    public View getView() {
        return null;
    }

    public boolean isClickDisabled() {
        return false;
    }

    public boolean isLive() {
        return false;
    }

    public String getCodeId() {
        return "";
    }

    public String getRequestId() {
        return "";
    }

    public void retry() {
    }

    public void setMarqueeVisible(boolean visible) {
    }

    public void onVideoPlay() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoComplete() {
    }

    public void onVideoInfo() {
    }

    public void onVideoProgress(long playPosition, long duration) {
    }

    public AdViewModel getAdViewModel() {
        return new AdViewModel();
    }

    /** What the ad's view shows; with no ads, no comments. */
    public static class AdViewModel {
        public boolean isShowComment() {
            return false;
        }
    }
}
