package com.bytedance.android.dy.saas.imageservice.request;

import com.bytedance.android.dy.saas.imageservice.ImageRequest;

/** The ImageRequest builder under the name the ad views use. */
public class ImageRequestBuilder extends ImageRequest.Builder {
}
