package com.bytedance.awemeopen.export.api.pageconfig;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig;
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The page configs travel to their Activity in an Intent: every plain field read back from the
 * parcel must be the one written, in the same order.
 */
@RunWith(RobolectricTestRunner.class)
public class PageConfigParcelTest {

    /** Gives each plain field its own value, unlike its default and unlike its neighbours. */
    private static List<Field> fill(Object config) throws Exception {
        List<Field> fields = new ArrayList<>();
        int n = 1;
        for (Field f : config.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Class<?> t = f.getType();
            n++;
            if (t == boolean.class) f.set(config, !f.getBoolean(config));
            else if (t == int.class) f.set(config, 1000 + n);
            else if (t == long.class) f.set(config, 100000L + n);
            else if (t == String.class) f.set(config, "value" + n);
            else continue;
            fields.add(f);
        }
        return fields;
    }

    private static <T extends Parcelable> void roundTrips(T config, Parcelable.Creator<T> creator,
                                                          String... notCarried) throws Exception {
        List<Field> fields = fill(config);
        fields.removeIf(f -> Arrays.asList(notCarried).contains(f.getName()));
        // Writing reads the one-shot values through their getters, which clear them.
        List<Object> written = new ArrayList<>();
        for (Field f : fields) written.add(f.get(config));
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        for (int i = 0; i < fields.size(); i++) {
            assertEquals(fields.get(i).getName(), written.get(i), fields.get(i).get(read));
        }
    }

    @Test
    public void feedPageConfigRoundTrips() throws Exception {
        roundTrips(new FeedPageConfig(), FeedPageConfig.CREATOR);
    }

    @Test
    public void feedsHomePageConfigRoundTrips() throws Exception {
        roundTrips(new FeedsHomePageConfig(), FeedsHomePageConfig.CREATOR);
    }
}
