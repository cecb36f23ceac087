/*
 * Checks VideoPluginApplication. After attachBaseContext, the stub mapper sends the plugin's
 * Activities to host stubs: two pages share one stub, and the web authorize page gets its own
 * standard stub. After onCreate, SystemHookUtils.pluginContext holds the same base context.
 */
package com.bytedance.android.openvideo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bytedance.android.dy.plugin.ActivityStubMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginApplicationTest {

    private static final String PLUGIN = "com.byted.saas.video";
    /**
     * The stub prefix ends in "$", and the suffix is joined onto it, e.g. "…$Activity_Portrait".
     */
    private static final String STUB = "com.bytedance.android.dy.sdk.stub.VideoStubActivity$";

    @Test
    public void mapsHostStubsToPluginActivitiesAndHandsOnItsContext() {
        Context base = RuntimeEnvironment.getApplication();
        VideoPluginApplication app = new VideoPluginApplication();
        // The mapping is checked straight after attachBaseContext, before onCreate has run.
        app.attachBaseContext(base);
        assertEquals(STUB + "Activity_Portrait", ActivityStubMapper.getStubActivity(PLUGIN,
                "com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity"));
        // One stub serves two plugin Activities.
        assertEquals(STUB + "Activity_Portrait3", ActivityStubMapper.getStubActivity(PLUGIN,
                "com.bytedance.awemeopen.apps.framework.profile.AosUserProfileActivity"));
        assertEquals(STUB + "Activity_Portrait3", ActivityStubMapper.getStubActivity(PLUGIN,
                "com.bytedance.awemeopen.apps.framework.report.WebReportActivity"));
        assertEquals("com.bytedance.android.dy.sdk.stub.Video_Standard_Activity_DouyinWebAuthorizeActivity",
                ActivityStubMapper.getStubActivity(PLUGIN, "com.bytedance.sdk.open.douyin.ui.DouYinWebAuthorizeActivity"));

        app.onCreate();
        // assertSame requires the very instance that was attached, not an equal context.
        assertSame(base, SystemHookUtils.pluginContext);
    }
}
