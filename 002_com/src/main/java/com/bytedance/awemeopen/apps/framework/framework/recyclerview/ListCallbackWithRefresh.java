package com.bytedance.awemeopen.apps.framework.framework.recyclerview;

import java.util.List;

/**
 * Result of a refresh: the items, whether there are items before them (hasForward) and after them
 * (hasMore). Java, so that Kotlin implementations may declare the exception nullable or not.
 */
public interface ListCallbackWithRefresh<T> {
    void onSuccess(List<T> data, boolean hasForward, boolean hasMore);

    void onFail(Exception e, int errorCode);

    default void onFail(Exception e) {
        onFail(e, -1);
    }
}
