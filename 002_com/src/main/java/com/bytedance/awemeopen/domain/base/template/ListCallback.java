package com.bytedance.awemeopen.domain.base.template;

import java.util.List;

/**
 * Result of a request for a list. Implementations override onSuccess and one of the onFail forms;
 * a failure given as an exception is passed on to the code form with -1.
 */
public interface ListCallback<T> {
    void onSuccess(List<T> data);

    /** The list with the server's word on whether more follows it; by default only the list is taken. */
    default void onSuccess(List<T> data, boolean hasMore) {
        onSuccess(data);
    }

    default void onFail(Exception e) {
        onFail(-1, e);
    }

    default void onFail(int code, Throwable e) {
    }
}
