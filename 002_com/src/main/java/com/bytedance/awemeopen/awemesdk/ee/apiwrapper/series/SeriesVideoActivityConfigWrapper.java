/*
 * Carries a series id and current index for a series video activity, either read from a wrapped
 * base SDK object or kept locally until convertToBase builds a base by reflection and copies both
 * values into it.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.Reflector;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.WrapperUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SeriesVideoActivityConfigWrapper {
    private Object mBase;

    public static final String BASE_CLASS_NAME =
            "com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig";
    public SeriesVideoActivityConfigWrapper(Object base) {
        this.mBase = base;
    }

    private Long seriesId;

    /**
     * Unlike seriesId this field is public, so it can be set directly before convertToBase; once a
     * base is wrapped it is ignored.
     */
    public int currentIndex;

    public Object convertToBase() {
        Object base = mBase;
        if(base != null) return base;
        try {
            base = Reflector.on(BASE_CLASS_NAME).constructor().newInstance();
            WrapperUtils.setField(base, "seriesId", seriesId);
            WrapperUtils.setField(base, "currentIndex", currentIndex);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }
        return base;
    }

    public Long getSeriesId() {
        if(mBase == null) return seriesId;
        return (Long) ZeusTransformUtils.preCheckCast(WrapperUtils.getField(mBase, "seriesId"), Long.class, "com.byted.saas.video");
    }

    public int getCurrentIndex() {
        if(mBase == null) return currentIndex;
        // intValue() unboxes the checked Integer, so a null field value throws
        // NullPointerException; no fallback is passed to getField here.
        return ((Integer) ZeusTransformUtils.preCheckCast(WrapperUtils.getField(mBase, "currentIndex"), Integer.class, "com.byted.saas.video")).intValue();
    }
}
