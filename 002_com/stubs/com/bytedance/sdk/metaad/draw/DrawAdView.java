// Stand-in for the ad SDK's draw ad view: only its rule for the follow icon.
package com.bytedance.sdk.metaad.draw;

import com.bytedance.sdk.metaad.proguard.model.AdData;

public class DrawAdView {
    /** An ad with no advertiser icon has no one to follow. */
    public static boolean shouldHideFollow(AdData adData) {
        return adData == null || adData.getIconUrl() == null || adData.getIconUrl().isEmpty();
    }
}
