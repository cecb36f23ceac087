package com.bytedance.awemeopen.domain.base.template;

/**
 * Result of a request for one object. A failure given with a code is passed on to onFail(Exception).
 */
public abstract class ObjectCallback<T> {
    public abstract void onSuccess(T data);

    public void onFail(Exception e) {
    }

    public void onFail(int code, Throwable e) {
        onFail(e instanceof Exception ? (Exception) e : new RuntimeException("code=" + code, e));
    }
}
