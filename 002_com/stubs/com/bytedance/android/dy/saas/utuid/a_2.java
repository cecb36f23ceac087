// Stand-in for the device-id (utuid) SDK's result callback.
package com.bytedance.android.dy.saas.utuid;

public interface a_2<T, E> {
    void onSuccess(T result);

    void onError(E error);
}
