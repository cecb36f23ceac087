// Stand-in for the ad SDK's draw ad view. Its shouldHideFollow(AdData) is left out: AdData is a project type not yet written.
package com.bytedance.sdk.metaad.draw;

public class DrawAdView {
}
