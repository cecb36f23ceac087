/*
 * Delivers Handler messages to an IHandler that is reached only through a weak reference, on the
 * main looper unless another looper is given.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its receiver weakly, so pending messages do not keep it alive.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> ref;

    public WeakHandler(IHandler handler) {
        this(Looper.getMainLooper(), handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        ref = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the receiver is collected, messages are dropped silently, so the caller must keep
        // its own strong reference to the IHandler.
        IHandler handler = ref.get();
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }
}
