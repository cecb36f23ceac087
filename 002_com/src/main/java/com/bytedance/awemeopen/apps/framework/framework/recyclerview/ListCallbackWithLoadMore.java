package com.bytedance.awemeopen.apps.framework.framework.recyclerview;

import java.util.List;

/** Result of loading the next page. */
public interface ListCallbackWithLoadMore<T> {
    void onSuccess(List<T> data, boolean hasMore);

    void onFail(Exception e);
}
