package com.bytedance.awemeopen.awemesdk.ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.awemeopen.apps.framework.c2feed.activity.AosC2CardActivity;
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity;
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedActivity;
import com.bytedance.awemeopen.apps.framework.profile.AosUserProfileActivity;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.event.PrivacyConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitBaseInfoWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesVideoActivityConfigWrapper;
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** What the host calls on the plugin: init, then the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class AwemeOpenEESdkInitCenterTest {

    private static final AwemeOpenEESdkInitCenter CENTER = AwemeOpenEESdkInitCenter.INSTANCE;

    private Application app;

    /** The host's own series config, read by field name. */
    static class HostSeriesConfig {
        Long seriesId;
        int currentIndex;

        HostSeriesConfig(Long seriesId, int currentIndex) {
            this.seriesId = seriesId;
            this.currentIndex = currentIndex;
        }
    }

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        InitBaseInfoWrapper info = new InitBaseInfoWrapper();
        info.setApplication(app);
        info.setAppId("100");
        info.setAppName("host");
        info.setVersionName("1.0");
        info.setVersionCode(1L);
        info.setChannel("local_test");
        CENTER.init(info, new PrivacyConfigWrapper(), false, null, null);
    }

    private Intent nextStarted() {
        ShadowApplication shadow = shadowOf(app);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void initSetsUpTheSdkOnce() {
        assertTrue(CENTER.is2BSDKInit());
        assertEquals("100", CENTER.getAppId());
        assertEquals(app, CENTER.getApplication());
    }

    @Test
    public void openFeedActivityStartsTheFullScreenHomeFeed() {
        EEFeedsHomePageConfigWrapper data = new EEFeedsHomePageConfigWrapper();
        data.setFullScreen(false);
        data.setBottomMarginPxIfNotFullScreen(120);
        data.setEnterFrom("host_tab");
        CENTER.openFeedActivity(app, data);

        Intent intent = nextStarted();
        assertEquals(AosHomeFeedActivity.class.getName(), intent.getComponent().getClassName());
        FeedsHomePageConfig config = intent.getParcelableExtra("key_feeds_home_page_config");
        assertTrue(config.getFullScreen());
        assertEquals(0, config.getBottomMarginPxIfNotFullScreen());
        assertEquals("host_tab", config.getEnterFrom());
    }

    @Test
    public void openSeriesVideoActivityNeedsASeriesId() {
        CENTER.openSeriesVideoActivity(app, new SeriesVideoActivityConfigWrapper(new HostSeriesConfig(0L, 3)));
        assertNull(nextStarted());

        CENTER.openSeriesVideoActivity(app, new SeriesVideoActivityConfigWrapper(new HostSeriesConfig(42L, 3)));
        assertEquals(SeriesFeedActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void openC2CardActivityAndUserProfile() {
        CENTER.openC2CardActivity(app, new C2CardActivityConfigWrapper());
        assertEquals(AosC2CardActivity.class.getName(), nextStarted().getComponent().getClassName());

        CENTER.openUserProfilePage("open_id_1", null);
        assertEquals(AosUserProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
