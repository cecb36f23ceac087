package com.bytedance.awemeopen.apps.framework.framework.recyclerview;

import java.util.List;

/** Result of loading the page before the first loaded one. */
public interface ListCallbackWithLoadForward<T> {
    void onSuccess(List<T> data, boolean hasForward);

    void onFail(Exception e);
}
