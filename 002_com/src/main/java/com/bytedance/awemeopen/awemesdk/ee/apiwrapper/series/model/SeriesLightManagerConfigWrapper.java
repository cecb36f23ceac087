/*
 * Carries a player listener and a status listener for a series light manager over to an SDK config
 * class that is reached only by name. convertToBase returns a wrapped base untouched; otherwise it
 * creates the base with its no-argument constructor and converts each listener wrapper into the
 * matching base interface before setting it. On a wrapped base, each getter reads the field
 * reflectively and rewraps it as the wrapper type. The two conversions sit in separate try blocks,
 * so a ClassNotFoundException for one still lets the other run.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener.SeriesLightPlayerListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener.SeriesLightStatusListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.Reflector;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.WrapperUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SeriesLightManagerConfigWrapper {
    /**
     * Null for a wrapper built locally; a non-null value switches convertToBase and both getters
     * over to the base object.
     */
    private Object mBase;

    public static final String BASE_CLASS_NAME =
            "com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig";

    public SeriesLightManagerConfigWrapper(Object base) {
        this.mBase = base;
    }

    private SeriesLightPlayerListenerWrapper playerListener;
    private SeriesLightStatusListenerWrapper statusListener;

    public Object convertToBase() {
        Object base = mBase;
        if (base != null) return base;
        try {
            // A failure is only printed; no plain values are copied here, only the two listeners
            // below.
            base = Reflector.on(BASE_CLASS_NAME).constructor().newInstance();
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }

        try {
            // Unreachable throw that keeps the ClassNotFoundException catch valid Java whatever
            // forName declares.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            Object basePlayerListener = WrapperUtils.createBaseInterface(this.playerListener,
                    ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.listener.SeriesLightPlayerListener",
                            "com.byted.saas.video"));
            WrapperUtils.setField(base, "playerListener", basePlayerListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The local variable reuses the field's name and is already in scope in its own
            // initializer, so this.statusListener is needed to reach the wrapper field.
            Object statusListener = WrapperUtils.createBaseInterface(this.statusListener,
                    ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.listener.SeriesLightStatusListener",
                            "com.byted.saas.video"));
            WrapperUtils.setField(base, "statusListener", statusListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return base;
    }

    public SeriesLightPlayerListenerWrapper getPlayerListener() {
        if (mBase == null) {
            return playerListener;
        }
        Object baseListener = WrapperUtils.getField(mBase, "playerListener");
        // Rewraps the base listener as the wrapper interface, reversing the createBaseInterface
        // step in convertToBase.
        return (SeriesLightPlayerListenerWrapper) ZeusTransformUtils.preCheckCast(WrapperUtils.createWrapperInterface(baseListener, SeriesLightPlayerListenerWrapper.class), SeriesLightPlayerListenerWrapper.class, "com.byted.saas.video");
    }

    public SeriesLightStatusListenerWrapper getStatusListener() {
        if (mBase == null) {
            return statusListener;
        }
        Object baseListener = WrapperUtils.getField(mBase, "statusListener");
        return (SeriesLightStatusListenerWrapper) ZeusTransformUtils.preCheckCast(WrapperUtils.createWrapperInterface(baseListener, SeriesLightStatusListenerWrapper.class), SeriesLightStatusListenerWrapper.class, "com.byted.saas.video");
    }
}
