package com.bytedance.awemeopen.domain.base.template;

import com.bytedance.awemeopen.bizmodels.feed.Aweme;
import com.bytedance.awemeopen.bizmodels.feed.ContentSdkFilterItems;

import java.util.List;

/**
 * Result of fetching awemes by id. Every method has a default that passes the result on to the
 * simpler form, so an implementation overrides only the form it wants: a success goes to
 * onAwemeResult and then onFinish, a failure to onFalseAidResult.
 */
public interface PreloadAwemeCallback {
    /** filterInfo lists the requested ids the server filtered out (privacy and so on). */
    default void onSuccess(List<Aweme> data, ContentSdkFilterItems filterInfo) {
        onSuccess(data);
    }

    default void onSuccess(List<Aweme> awemeList) {
        onAwemeResult(awemeList);
        onFinish();
    }

    default void onFail(Exception exception, int httpReturnCode) {
        onFail(httpReturnCode, exception == null ? null : exception.getMessage());
    }

    default void onFail(int errorCode, String errorMsg) {
        onFalseAidResult(errorMsg == null ? "code=" + errorCode : errorMsg);
    }

    default void onAwemeResult(List<Aweme> result) {
    }

    default void onFalseAidResult(String desc) {
    }

    default void onFinish() {
    }
}
