/*
 * Tests the mix page and its episode list under Robolectric, with PluginHost setting up the SDK,
 * starting pages and running the main looper. The first test opens the mix page through the call
 * the feed's mix bar makes, starts the Intent that call recorded, and checks that the list dialog
 * shows the episode both before and after the page is recreated. The second test binds one adapter
 * row to two episodes in turn, as recycling does, and checks the row keeps the second one's text
 * and duration.
 */
package com.bytedance.android.openvideo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedActivity;
import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeListViewHolder;
import com.bytedance.awemeopen.apps.framework.feed.mix.SeriesChooseListAdapter;
import com.bytedance.awemeopen.bizmodels.feed.Aweme;
import com.bytedance.awemeopen.bizmodels.feed.AwemeStatus;
import com.bytedance.awemeopen.bizmodels.feed.Video;
import com.bytedance.awemeopen.bizmodels.feed.VideoUrlModel;
import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel;
import com.bytedance.awemeopen.bizmodels.profile.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The mix's feed and its episode list, opened as the feed's mix bar opens them. */
@RunWith(RobolectricTestRunner.class)
public class MixListTest {

    @Test
    public void theEpisodeListShowsOverTheMixFeedAndARecreatedPageShowsItAgain() {
        Application app = PluginHost.init();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The open call only records an Intent on the feed Activity; the next line picks it up
        // from the application's shadow, since nothing starts it here.
        MixAwemeFeedActivity.Companion.open(feed, episode("The second part", false), "m1", "Mix", 2, 3, "homepage_hot", 0L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MixAwemeFeedActivity> page = Robolectric.buildActivity(MixAwemeFeedActivity.class, intent).setup();
        // The page's content arrives through the IO pool and main looper, so the sheet's texts are
        // read only after load() has let both settle.
        PluginHost.load();
        // texts() keeps only visible TextViews that have an on-screen rectangle, so this asserts
        // the episode is actually shown, not merely bound.
        assertTrue(PluginHost.texts(sheet(page.get()).getView()).contains("The second part"));

        // Recreation builds a new Activity instance, so sheet() looks the dialog up again and
        // load() runs again before the check.
        page.recreate();
        PluginHost.load();
        assertTrue(PluginHost.texts(sheet(page.get()).getView()).contains("The second part"));
    }

    @Test
    public void aRowReusedForAProhibitedEpisodeShowsThatEpisodesText() {
        PluginHost.init();
        SeriesChooseListAdapter adapter = new SeriesChooseListAdapter();
        adapter.setData(List.of(new SeriesChooseListAdapter.MixListAweme(episode("Open episode", false), false, false, false),
                new SeriesChooseListAdapter.MixListAweme(episode("Held episode", true), false, false, false)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MixAwemeListViewHolder row = (MixAwemeListViewHolder) adapter.onCreateViewHolder(parent, SeriesChooseListAdapter.Companion.getNORMAL());
        // Binding position 0 and then 1 to the same holder mimics a recycled row, so any field
        // left over from the open episode would show up in the asserts.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Held episode", row.getDesc().getText().toString());
        // episode() gives the prohibited episode 7000 ms, which this row shows as 00:07; the open
        // episode's 65000 ms would read differently.
        assertEquals("00:07", row.getTime().getText().toString());
    }

    /**
     * Null when no dialog with this tag is attached, which makes the callers' getView() throw and
     * the test fail.
     */
    private static Fragment sheet(MixAwemeFeedActivity page) {
        return page.getSupportFragmentManager().findFragmentByTag("MixAwemeListDialog");
    }

    /**
     * The prohibited flag picks the aid, the duration and the status, so the two episodes differ
     * in each of them; media URLs point at the content server.
     */
    private static Aweme episode(String desc, boolean prohibited) {
        Aweme aweme = new Aweme();
        aweme.setAid(prohibited ? "7900000002" : "7900000001");
        aweme.setDesc(desc);
        Video video = new Video();
        VideoUrlModel play = new VideoUrlModel();
        play.setUrlList(List.of(PluginHost.contentServer() + "/media/v.mp4"));
        video.setPlayAddr(play);
        UrlModel cover = new UrlModel();
        cover.setUrlList(List.of(PluginHost.contentServer() + "/media/c.jpg"));
        video.setOriginCover(cover);
        video.setDuration(prohibited ? 7000 : 65000);
        aweme.setVideo(video);
        AwemeStatus status = new AwemeStatus();
        status.setProhibited(prohibited);
        aweme.setStatus(status);
        User author = new User();
        author.setOpenId("u_mix_author");
        aweme.setAuthor(author);
        return aweme;
    }
}
