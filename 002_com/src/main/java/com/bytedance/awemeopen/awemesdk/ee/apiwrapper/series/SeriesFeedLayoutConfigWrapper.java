/*
 * Holds settings for a series feed layout and passes them to an SDK class that is reached only by
 * name through reflection. A wrapper either wraps an existing base object, and then each getter
 * reads that object's fields, or starts with a null base and keeps values in its own fields. When
 * there is no base, convertToBase builds a new instance, copies the offset, series id and index
 * into it, and converts both listener wrappers into base interfaces resolved through
 * ZeusTransformUtils.forName. The two listener steps sit in separate try blocks, so a missing
 * class for one does not skip the other.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutLoadListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.Reflector;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.WrapperUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SeriesFeedLayoutConfigWrapper {

    /**
     * When non-null this object takes precedence over the local fields, both in convertToBase and
     * in every getter.
     */
    private Object mBase;

    public static final String BASE_CLASS_NAME =
            "com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig";
    public SeriesFeedLayoutConfigWrapper(Object base) {
        this.mBase = base;
    }

    /**
     * Default for bottomOffset; getBottomOffset also passes this same -1 to getField when it reads
     * from a base.
     */
    public static final int AUTO_FIT_BOTTOM_OFFSET = -1;

    private Integer bottomOffset = AUTO_FIT_BOTTOM_OFFSET;

    private FeedLayoutLoadListenerWrapper loadListener;

    private SeriesFeedLayoutPlayerListenerWrapper playerListener;

    private Long seriesId;

    /**
     * Primitive int, so it starts at 0 and is boxed when it is copied into the base or returned
     * from getCurrentIndex.
     */
    private int currentIndex;


    public Object convertToBase() {
        Object base = mBase;
        if(base != null) return base;
        try {
            // Needs a no-argument constructor on BASE_CLASS_NAME; a ReflectedException is printed
            // and not rethrown, so the listener steps still run.
            base = Reflector.on(BASE_CLASS_NAME).constructor().newInstance();
            WrapperUtils.setField(base, "bottomOffset", bottomOffset);
            WrapperUtils.setField(base, "seriesId", seriesId);
            WrapperUtils.setField(base, "currentIndex", currentIndex);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }

        try {
            // Unreachable throw that keeps the ClassNotFoundException catch below valid Java
            // whatever forName declares.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            Object baseLoadListener = WrapperUtils.createBaseInterface(loadListener,
                    ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.FeedLayoutLoadListener",
                            "com.byted.saas.video"));
            WrapperUtils.setField(base, "loadListener", baseLoadListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            Object basePlayerListener =  WrapperUtils.createBaseInterface(playerListener,
                    ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutPlayerListener",
                            "com.byted.saas.video"));
            WrapperUtils.setField(base, "playerListener", basePlayerListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return base;
    }

    public Integer getBottomOffset() {
        if(mBase == null) return bottomOffset;
        // preCheckCast checks the reflectively read value against Integer before the cast, so a
        // wrapper built from a base never sees the local bottomOffset.
        return (Integer) ZeusTransformUtils.preCheckCast(WrapperUtils.getField(mBase, "bottomOffset", -1), Integer.class, "com.byted.saas.video");
    }

    public FeedLayoutLoadListenerWrapper getLoadListener() {
        if(mBase == null) return loadListener;
        Object baseLoadListener = WrapperUtils.getField(mBase, "loadListener");
        // Wraps the base listener back into the wrapper interface, the reverse of the
        // createBaseInterface step in convertToBase.
        return (FeedLayoutLoadListenerWrapper) ZeusTransformUtils.preCheckCast(WrapperUtils.createWrapperInterface(baseLoadListener, FeedLayoutLoadListenerWrapper.class), FeedLayoutLoadListenerWrapper.class, "com.byted.saas.video");
    }

    public SeriesFeedLayoutPlayerListenerWrapper getPlayerListener() {
        if(mBase == null) return playerListener;
        Object basePlayerListener = WrapperUtils.getField(mBase, "playerListener");
        return (SeriesFeedLayoutPlayerListenerWrapper) ZeusTransformUtils.preCheckCast(WrapperUtils.createWrapperInterface(basePlayerListener, SeriesFeedLayoutPlayerListenerWrapper.class), SeriesFeedLayoutPlayerListenerWrapper.class, "com.byted.saas.video");
    }

    public Long getSeriesId() {
        if(mBase == null) return seriesId;
        // Here 0L is passed to getField, while the local seriesId field starts as null.
        return (Long) ZeusTransformUtils.preCheckCast(WrapperUtils.getField(mBase, "seriesId", 0L), Long.class, "com.byted.saas.video");
    }

    public Integer getCurrentIndex() {
        if(mBase == null) return currentIndex;
        return (Integer) ZeusTransformUtils.preCheckCast(WrapperUtils.getField(mBase, "currentIndex", 0), Integer.class, "com.byted.saas.video");
    }
}
