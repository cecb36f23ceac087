/*
 * Exercises what a host calls on AwemeOpenEESdkInitCenter. Each test starts from PluginHost.init,
 * then opens a page or creates a layout. Activity starts are read back from the shadow
 * application's queue; nextStarted returns null when nothing was started. start launches the
 * recorded intent as the host's stub would, idles the main looper, and checks that the page is
 * still open. Other tests check how host configs are turned into page configs, how schemas are
 * routed, and which headers network requests carry.
 */
package com.bytedance.awemeopen.awemesdk.ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.android.openvideo.plugin.PluginHost;
import com.bytedance.awemeopen.apps.framework.c2feed.activity.AosC2CardActivity;
import com.bytedance.awemeopen.apps.framework.collect.AosUserCollectActivity;
import com.bytedance.awemeopen.apps.framework.feed.collect.AosUserCollectFeedActivity;
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity;
import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedActivity;
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity;
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedActivity;
import com.bytedance.awemeopen.apps.framework.profile.AosUserProfileActivity;
import com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageActivity;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoHozScrollCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoStdCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesFeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesVideoActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.view.AosEEFeedsHomeLayout;
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig;
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig;
import com.bytedance.awemeopen.infra.base.net.AoNet;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** What the host calls on the plugin: init, then the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class AwemeOpenEESdkInitCenterTest {

    /**
     * The center is a singleton, so state set in one test can be seen by the next.
     */
    private static final AwemeOpenEESdkInitCenter CENTER = AwemeOpenEESdkInitCenter.INSTANCE;

    private Application app;

    /** The host's own series configs, read by field name. */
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
        app = PluginHost.init();
    }

    private Intent nextStarted() {
        ShadowApplication shadow = shadowOf(app);
        return shadow.getNextStartedActivity();
    }

    /** Starts the page the intent names, as the host's stub Activity would, and lets it load. */
    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, Class<? extends Activity> expected) throws Exception {
        // Checks the intent's target class, then builds that Activity with the intent and lets
        // queued main-thread work run before asserting that it has not finished itself.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        return page;
    }

    private static boolean hasContent(View view) {
        // A view with children counts as content; a leaf view or null does not.
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }

    @Test
    public void initSetsUpTheSdkOnce() {
        assertTrue(CENTER.is2BSDKInit());
        // "100" and the application are whatever PluginHost.init configured.
        assertEquals("100", CENTER.getAppId());
        assertEquals(app, CENTER.getApplication());
    }

    @Test
    public void requestsToOtherHostsCarryNoLoginHeaders() throws Exception {
        // The mock server stands in for a host other than the content server; a token is set so
        // that any leak of it would show up as a header.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status_code\":0}"));
        server.start();
        try {
            AoNet.INSTANCE.setAccessToken(() -> "token_1");
            assertEquals("{\"status_code\":0}", AoNet.INSTANCE.getWithResponseStr(server.url("/feed").toString()));
            RecordedRequest request = server.takeRequest();
            assertNull(request.getHeader("access-token"));
            assertNull(request.getHeader("ao-open-id"));
        } finally {
            // Puts back the center's own token supplier so later tests see the usual tokens again.
            AoNet.INSTANCE.setAccessToken(Init2BsdkAccessTokenAgain.INSTANCE);
            server.shutdown();
        }
    }

    @Test
    public void openFeedActivityStartsTheFullScreenHomeFeed() throws Exception {
        EEFeedsHomePageConfigWrapper data = new EEFeedsHomePageConfigWrapper();
        // The host asks for a non-full-screen feed with a 120 px margin, yet the intent carries a
        // full-screen config with margin 0; only enterFrom passes through unchanged.
        data.setFullScreen(false);
        data.setBottomMarginPxIfNotFullScreen(120);
        data.setEnterFrom("host_tab");
        CENTER.openFeedActivity(app, data);

        Intent intent = nextStarted();
        FeedsHomePageConfig config = intent.getParcelableExtra("key_feeds_home_page_config");
        assertTrue(config.getFullScreen());
        assertEquals(0, config.getBottomMarginPxIfNotFullScreen());
        assertEquals("host_tab", config.getEnterFrom());
        start(intent, AosHomeFeedActivity.class);
    }

    @Test
    public void openSeriesVideoActivityNeedsASeriesId() throws Exception {
        // A series id of 0 starts nothing, while 42 with the same index starts SeriesFeedActivity.
        CENTER.openSeriesVideoActivity(app, new SeriesVideoActivityConfigWrapper(new HostSeriesConfig(0L, 3)));
        assertNull(nextStarted());

        CENTER.openSeriesVideoActivity(app, new SeriesVideoActivityConfigWrapper(new HostSeriesConfig(42L, 3)));
        start(nextStarted(), SeriesFeedActivity.class);
    }

    @Test
    public void openSeriesHomeActivity() throws Exception {
        CENTER.openSeriesHomeActivity(app, null);
        start(nextStarted(), AosSeriesHomepageActivity.class);
    }

    @Test
    public void openC2CardActivity() throws Exception {
        CENTER.openC2CardActivity(app, new C2CardActivityConfigWrapper());
        start(nextStarted(), AosC2CardActivity.class);
    }

    @Test
    public void openUserProfilePage() throws Exception {
        CENTER.openUserProfilePage("open_id_1", null);
        start(nextStarted(), AosUserProfileActivity.class);
    }

    @Test
    public void pagesOpenedFromInsideTheFeedStart() throws Exception {
        // Each page is built from a bare intent with no extras; the test only requires that
        // building it and idling do not throw.
        for (Class<? extends Activity> page : Arrays.asList(MixAwemeFeedActivity.class, AosUserCollectActivity.class,
                AosUserCollectFeedActivity.class, AosUserProfileFeedActivity.class)) {
            // Without the data the feed hands them, a page may close itself; it must not fail.
            Robolectric.buildActivity(page, new Intent(app, page)).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void handleSchemaOpensTheProfileOfAProfileSchemaOnly() {
        // Only the profile path opens a page; the same user_open_id under another path starts
        // nothing.
        CENTER.handleSchema(app, "aweme://open/other?user_open_id=u1");
        assertNull(nextStarted());

        CENTER.handleSchema(app, "aweme://open/profile?user_open_id=u1");
        assertEquals(AosUserProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void createsTheLayoutsAHostEmbeds() {
        // Each layout is created in a real host Activity, and its view must already have children.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(hasContent(CENTER.createFeedLayout(host, new FeedLayoutConfigWrapper()).getView()));
        assertTrue(hasContent(CENTER.createC2CardLayout(host, new C2CardLayoutConfigWrapper()).getView()));
        assertTrue(hasContent(CENTER.createSeriesHomeLayout(host, null).getView()));
        assertTrue(hasContent(CENTER.createSeriesFeedLayout(host,
                new SeriesFeedLayoutConfigWrapper(new HostSeriesConfig(42L, 1))).getView()));
    }

    private FeedPageConfig feedLayoutConfig(Activity host, int bottomOffset) {
        FeedLayoutConfigWrapper data = new FeedLayoutConfigWrapper();
        data.setBottomOffset(bottomOffset);
        AosEEFeedsHomeLayout layout = (AosEEFeedsHomeLayout) CENTER.createFeedLayout(host, data);
        // Reads back the FeedPageConfig that the layout stores in its arguments under this key.
        return layout.getArguments().getParcelable("FEED_PAGE_CONFIG_CONFIG_KEY");
    }

    @Test
    public void createFeedLayoutTakesABottomOffsetOfMinusOneAsFullScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bottom offset of -1 means full screen with margin 0. An offset of 0 means not full
        // screen, still with margin 0. An offset of 80 gives an 80 px margin.
        FeedPageConfig full = feedLayoutConfig(host, -1);
        assertTrue(full.getFullScreen());
        assertEquals(0, full.getBottomMarginPxIfNotFullScreen());

        FeedPageConfig above = feedLayoutConfig(host, 0);
        assertFalse(above.getFullScreen());
        assertEquals(0, above.getBottomMarginPxIfNotFullScreen());
        assertEquals(80, feedLayoutConfig(host, 80).getBottomMarginPxIfNotFullScreen());
    }

    @Test
    public void createsTheVideoCardsAHostEmbeds() {
        IVideoStdCardWrapper std = new IVideoStdCardWrapper() {
            @Override public boolean onItemClick() { return false; }
            @Override public void onCardDataError() { }
            @Override public void onCloseClick() { }
        };
        IVideoHozScrollCardWrapper scroll = new IVideoHozScrollCardWrapper() {
            @Override public boolean onPullToFeed() { return false; }
            @Override public boolean onItemClick(int index) { return false; }
            @Override public void onCardDataError() { }
            @Override public void onCloseClick() { }
        };
        // The callbacks do nothing; the test only needs each card to come back with a view.
        assertNotNull(CENTER.createVideoStdCard(2, std).getView());
        assertNotNull(CENTER.createVideoHozScrollCard(scroll).getView());
    }
}
