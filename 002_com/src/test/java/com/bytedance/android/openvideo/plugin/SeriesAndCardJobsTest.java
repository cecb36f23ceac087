/*
 * Drives the plugin's short-drama screens and its cards through PluginHost.CENTER as a host app
 * would, then checks both what the views and view models hold and what the content server has
 * recorded. Each test calls PluginHost.init, and the @Before method also signs out, so records
 * belong to the anonymous viewer. Screens are opened by CENTER calls and taken from
 * startRequested, and PluginHost.load runs after each action before results are read. The host's
 * ad providers and config are given as nested classes and lambdas. The server is read and written
 * over HTTP through get, post and album, and ad price reports come from the server's cpmReports
 * list. The unlock test restores the series and draw-ad config in a finally block.
 */
package com.bytedance.android.openvideo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.awemeopen.apps.framework.c2feed.AosC2CardLayout;
import com.bytedance.awemeopen.apps.framework.card.CardJumpToFeedCache;
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity;
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel;
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedLayout;
import com.bytedance.awemeopen.apps.framework.feed.series.ad.SeriesAdInsertManager;
import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner;
import com.bytedance.awemeopen.apps.framework.feed.series.lock.SeriesLockView;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.IHostC2CardInsertAdWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoHozScrollCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoStdCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesVideoActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.SeriesDrawAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenEpisodeInfoWrapper;
import com.bytedance.awemeopen.domain.series.EpisodeInfo;
import com.bytedance.awemeopen.domain.series.EpisodeInfoPack;
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo;
import com.bytedance.awemeopen.domain.series.SeriesItemEntity;
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig;
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The short-drama home, player and light view, the double-column cards and the video cards, each
 * run from the host's call against the content server; the unlock, the ads and the records as the
 * server then holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesAndCardJobsTest {

    /** Signed out, as the program starts: the records below are the anonymous viewer's (another test may have signed in). */
    @Before
    public void signedOut() {
        PluginHost.init();
        // init runs first so that signOut acts on a host that is already set up; the tests call
        // init again, which they rely on being repeatable.
        PluginHost.signOut();
    }

    @Test
    public void seriesHomeShowsTheShelvesPagesTheLastByCursorAndATapOpensTheAlbumsPlayer() {
        Application app = PluginHost.init();
        PluginHost.CENTER.openSeriesHomeActivity(app, null);
        View page = PluginHost.startRequested().getWindow().getDecorView();
        // The first VISIBLE RecyclerView in the page holds the shelves.
        RecyclerView shelves = find(page, RecyclerView.class);
        // The watched shelf comes first; the channels' shelves follow below it.
        shelves.scrollBy(0, shelves.getChildAt(0).getHeight());
        PluginHost.load();
        List<String> shown = PluginHost.texts(page);
        // The message lists every text found, so a failure shows what the page did show.
        assertTrue(shown.toString(), shown.containsAll(List.of("Recommended", "The Lighthouse Keeper", "Small Rooms")));

        int before = shelves.getAdapter().getItemCount();
        // Reaching the last shelf is what asks for the next page; the count is compared after
        // load, e.g. 6 items before and 8 after.
        shelves.scrollToPosition(before - 1);
        PluginHost.load();
        // The last shelf's next page (cursor 2): two more albums.
        assertEquals(before + 2, shelves.getAdapter().getItemCount());

        // Scrolling back to the top lays out the shelf holding "Small Rooms" again, so withText
        // can find it.
        shelves.scrollToPosition(0);
        PluginHost.load();
        ((View) PluginHost.withText(page, "Small Rooms").getParent()).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        // The player is opened with its SeriesPageConfig as a parcelable extra; the tapped album
        // is series 8003.
        SeriesPageConfig config = player.getParcelableExtra("key_data_parcelable");
        assertEquals(8003L, config.getSeriesId());
    }

    @Test
    public void seriesPlayerOpensAtTheWatchedPageAndPagesThroughTheChooserForwardAndOn() throws Exception {
        Application app = PluginHost.init();
        // An earlier visit watched episode 33, with the lock moved on to 36.
        post("series/report_record", new JSONObject().put("series_id", 8001).put("episode_id", 8001033).put("seq", 33).put("lock_seq", 36));
        SeriesFeedLayout layout = openSeries(app, 8001);
        SeriesFeedFeedViewModel vm = (SeriesFeedFeedViewModel) layout.getVm();
        // range is the first and last loaded episode number, and currentSeq the episode at the
        // view model's current index: the first page is 31-40, positioned at the watched 33.
        assertEquals("31-40 at 33", range(vm) + " at " + currentSeq(vm));

        layout.showChooseListDialog();
        PluginHost.load();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((View) PluginHost.withText(chooser.getWindow().getDecorView(), "1-30").getParent()).performClick();
        PluginHost.load();
        assertNotNull(PluginHost.withText(chooser.getWindow().getDecorView(), "第1集"));
        chooser.dismiss();

        layout.onRefresh();
        PluginHost.load();
        // A refresh prepends the earlier episodes, so the list runs 1-40 while the position stays
        // on 33.
        assertEquals("1-40 at 33", range(vm) + " at " + currentSeq(vm));

        // The series is done: the next one the server recommends (same tag) follows.
        layout.onLoadMore();
        PluginHost.load();
        SeriesItemEntity last = items(vm).get(items(vm).size() - 1);
        assertEquals(8003L, last.getSeriesId());
        // The list now holds the 40 episodes of 8001 plus the recommended series' items.
        assertEquals(48, items(vm).size());
    }

    @Test
    public void seriesPlayerUnlocksByTheHostsRewardedAdAndCarriesTheHostsAds() throws Exception {
        Application app = PluginHost.init();
        // A one-element array lets the lambda below read a value that the test changes later,
        // which a plain local could not.
        int[] reward = {0};
        // The test then expects the lock at episode 4 and each unlock to move it on by 2 (4 to 6),
        // as the unlock label says.
        PluginHost.CENTER.setSeriesConfigInjection(seriesId -> new Pair<>(4, 2));
        PluginHost.CENTER.setSeriesAdShowInjection((activity, listener) -> {
            listener.onAdShow();
            listener.onRewardVerify(reward[0] > 0, reward[0]);
            listener.onAdClose();
        });
        // Ads on, with a free interval of 2 and an ad-unlock and charge interval of 3, as drawAds
        // sets them.
        PluginHost.CENTER.setSeriesDrawAdConfigInjection(drawAds(true));
        PluginHost.CENTER.setHostSeriesInsertAdProviderInjection(HostSeriesAd::new);
        // The finally block turns the series config and draw ads back off even when an assertion
        // fails, because CENTER keeps them for later tests.
        try {
            SeriesFeedLayout layout = openSeries(app, 8004);
            SeriesFeedFeedViewModel vm = (SeriesFeedFeedViewModel) layout.getVm();
            // Free episodes: an ad after every 2nd; from the lock (4): after every 3rd, but none
            // right after an unlock point (4, 6, 8, ...).
            assertEquals("1,2,ad,3,4,5,6,7,8,9,ad,10,11,12,13,14,15,ad,16,17,18,19,20,", seqs(vm));
            // A free page missing episodes 3 and 4 would put the ads after 2 and 4 side by side; one goes.
            OpenAlbumInfo free = new OpenAlbumInfo();
            free.setChargeSeq(0);
            List<SeriesItemEntity> page = new ArrayList<>();
            // Episodes 1, 2, 5 and 6 only, each with its seq set on both the episode info and the
            // item.
            for (int seq : new int[] { 1, 2, 5, 6 }) {
                EpisodeInfo episode = new EpisodeInfo();
                episode.setSeq(seq);
                EpisodeInfoPack pack = new EpisodeInfoPack();
                pack.setEpisodeInfo(episode);
                SeriesItemEntity item = new SeriesItemEntity(free, pack);
                item.setEpisodeSeq(seq);
                page.add(item);
            }
            // The manager is called directly on the hand-made page: the ad due after 2 and the ad
            // due after 4 would both fall between 2 and 5, so only one stays; 6 gets its own.
            assertEquals("1,2,ad,5,6,ad,", seqs(new SeriesAdInsertManager().insertAdForNewSeriesPageList(page, free, null)));

            // Jumps to the first locked episode without a smooth scroll, so the lock view is the
            // current page at once.
            layout.viewPager.setCurrentItem(indexOfSeq(vm, 4), false);
            PluginHost.load();
            assertTrue(PluginHost.texts(layout).contains("看广告解锁2集"));
            find(layout, SeriesLockView.class).performClick();
            PluginHost.load();
            // No reward: still locked, nothing reported.
            assertEquals(4, vm.getLockedSeq(8004L));
            assertEquals(4, album(8004).getInt("lock_index"));

            reward[0] = 1;
            // A real wall-clock wait of 600 ms between the two clicks on the lock view.
            Thread.sleep(600);
            find(layout, SeriesLockView.class).performClick();
            PluginHost.load();
            assertEquals(6, vm.getLockedSeq(8004L));
            assertEquals(6, album(8004).getInt("lock_index"));
            // The first watch record; its series_info is itself a JSON string and is parsed a
            // second time.
            JSONObject watched = new JSONObject(get("series/watch_record")).getJSONObject("data").getJSONArray("records").getJSONObject(0);
            assertEquals(8004, new JSONObject(watched.getString("series_info")).getLong("album_id"));
            // One report of type "1" for series 8004, counted once.
            assertEquals("1", cpmReport("8004", "1").get("count"));

            // The ad after episode 2 reports its price for that episode.
            layout.viewPager.setCurrentItem(2, false);
            PluginHost.load();
            assertEquals("8004002", cpmReport("8004", "2").get("episode_id"));
        } finally {
            // Only the series config and draw-ad config are put back; the ad show and insert-ad
            // provider injections stay set.
            PluginHost.CENTER.setSeriesConfigInjection(seriesId -> new Pair<>(0, 0));
            PluginHost.CENTER.setSeriesDrawAdConfigInjection(drawAds(false));
        }
    }

    @Test
    public void seriesLightViewShowsTheServersLockPlaysAndTheHostsUnlockMovesItOn() throws Exception {
        PluginHost.init();
        // Every media source plays for 60000 ms with no preparation delay, so the light view's
        // player can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The server's lock before the light view loads, to compare with what the view holds and
        // with the lock after the unlock.
        int lock = album(8001).getInt("lock_index");
        List<OpenEpisodeInfoWrapper> episodes = new ArrayList<>();
        VideoPluginExample.seriesLight(8001, episodes);
        // seriesLight fills the given list; 30 episodes are expected.
        assertEquals(30, episodes.size());
        SeriesLightPagerOwner owner = SeriesLightPagerOwner.get();
        assertEquals(lock, owner.getEpisodeData(8001L, 8001001L).getOpenAlbumInfo().getLockIndex());
        assertTrue(owner.getFeedPlayerHelper().playerIsPlaying());

        assertTrue(PluginHost.CENTER.getSeriesLight().initSeriesLight(null).unlockSeries(8001L, lock, 1, 1));
        PluginHost.load();
        // The unlock moves the server's lock on by 3, capped at 41: e.g. 36 becomes 39, and 40
        // becomes 41.
        assertEquals(Math.min(lock + 3, 41), album(8001).getInt("lock_index"));
    }

    @Test
    public void c2CardsLoadPageCarryTheHostsAdAndATapOpensTheFeedAtTheItem() throws Exception {
        Application app = PluginHost.init();
        PluginHost.freshContentServer();
        // Card ads on, with HostC2Ad as the host's ad view.
        PluginHost.CENTER.setC2CardAdConfigInjection(() -> true);
        PluginHost.CENTER.setHostC2CardInsertAdProviderInjection(HostC2Ad::new);
        PluginHost.CENTER.openC2CardActivity(app, new C2CardActivityConfigWrapper());
        View page = PluginHost.startRequested().getWindow().getDecorView();
        PluginHost.load();
        List<String> shown = PluginHost.texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("Morning fog over the river", "Noodles pulled by hand, start to finish")));
        RecyclerView cards = find(page, RecyclerView.class);
        // Position 2 binds the host ad, whose onBind reports cpm 120 and ad_scene 3.
        cards.scrollToPosition(2);
        PluginHost.load();
        assertTrue(PluginHost.texts(page).contains("host ad"));
        // The server records those two values under show_count and min_price, as strings.
        assertTrue(cpmReports().stream().anyMatch(r -> "120".equals(r.get("show_count")) && "3".equals(r.get("min_price"))));

        int before = cards.getAdapter().getItemCount();
        cards.scrollToPosition(before - 1);
        PluginHost.load();
        // Scrolling to the last card must load a further page.
        assertTrue(cards.getAdapter().getItemCount() > before);

        cards.scrollToPosition(0);
        PluginHost.load();
        ((View) PluginHost.withText(page, "Noodles pulled by hand, start to finish").getParent()).performClick();
        FeedsHomePageConfig feed = shadowOf(app).getNextStartedActivity().getParcelableExtra("key_feeds_home_page_config");
        // The feed is started at the tapped card's item, carried in its FeedsHomePageConfig.
        assertEquals("7100000002", feed.getEnterAid());

        // A refresh that brings nothing empties the cards.
        find(page, AosC2CardLayout.class).getVm().refreshCallback.onSuccess(List.of(), false);
        PluginHost.load();
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void videoCardsShowRecommendedItemsOpenTheFeedAndTellTheHostOfPullAndClose() {
        Application app = PluginHost.init();
        // Records the host callbacks in the order they fire; the final check compares the whole
        // list, so an extra callback, e.g. a data error, fails it.
        List<String> heard = new ArrayList<>();
        View std = PluginHost.CENTER.createVideoStdCard(1, new IVideoStdCardWrapper() {
            @Override public boolean onItemClick() { heard.add("std item"); return false; }
            @Override public void onCardDataError() { heard.add("std error"); }
            @Override public void onCloseClick() { heard.add("std close"); }
        }).getView();
        View hoz = PluginHost.CENTER.createVideoHozScrollCard(new IVideoHozScrollCardWrapper() {
            @Override public boolean onPullToFeed() { heard.add("pull"); return false; }
            @Override public boolean onItemClick(int index) { heard.add("item " + index); return false; }
            @Override public void onCardDataError() { heard.add("hoz error"); }
            @Override public void onCloseClick() { heard.add("hoz close"); }
        }).getView();
        // A bare activity hosts each card view in turn so the cards are attached and can load.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(std);
        PluginHost.load();
        // Card 1 is the landscape card: the recommended landscape video.
        assertTrue(PluginHost.texts(std).contains("Folding a crane in one minute"));
        std.performClick();
        // onItemClick returns false and the card still starts the feed, at 7100000003.
        assertEquals("7100000003", openedFeedAt(app));
        PluginHost.withText(std, "×").performClick();

        host.setContentView(hoz);
        PluginHost.load();
        assertTrue(PluginHost.texts(hoz).containsAll(List.of("Morning fog over the river", "Noodles pulled by hand, start to finish")));
        ((View) PluginHost.withText(hoz, "Noodles pulled by hand, start to finish").getParent()).performClick();
        assertEquals("7100000002", openedFeedAt(app));
        RecyclerView row = find(hoz, RecyclerView.class);
        // Scrolling the row to its end shows the "更多" item; tapping it calls onPullToFeed and
        // starts a feed.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        PluginHost.load();
        PluginHost.withText(hoz, "更多").performClick();
        assertNotNull(openedFeedAt(app));
        PluginHost.withText(hoz, "×").performClick();

        assertEquals(List.of("std item", "std close", "item 1", "pull", "hoz close"), heard);
        // After its close callback the scroll card hides itself.
        assertEquals(View.GONE, hoz.getVisibility());
    }

    /** The item the feed that a card started opens at. */
    private static String openedFeedAt(Application app) {
        // getNextStartedActivity removes the start request it returns, so each call checks the
        // next feed start and must run once per start.
        assertEquals(AosHomeFeedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The item id is read from a static field of CardJumpToFeedCache, not from the intent.
        return CardJumpToFeedCache.cardJumpAid;
    }

    // ---- the host's parts ----

    private static SeriesDrawAdConfigWrapper drawAds(boolean enable) {
        return new SeriesDrawAdConfigWrapper() {
            @Override public boolean getEnable() { return enable; }
            // Free episodes get an ad after every 2nd; ad-unlocked and charged episodes after
            // every 3rd.
            @Override public int getFreeSeriesInterval() { return 2; }
            @Override public int getAdEncourageSeriesInterval() { return 3; }
            @Override public int getChargeSeriesInterval() { return 3; }
        };
    }

    /** The host's series ad: once shown it reports its price. */
    private static final class HostSeriesAd implements IHostSeriesInsertAdWrapper {
        /**
         * Set through setAdEventListener, which has to come before onSelected uses it.
         */
        private AdListenerWrapper listener;
        private View view;

        @Override public View createView(Context context) { TextView v = new TextView(context); v.setText("host series ad"); return v; }
        @Override public void setAdEventListener(AdListenerWrapper listener) { this.listener = listener; }
        @Override public void onBind(View itemView, JSONObject extra) { view = itemView; }
        @Override public void onUnBind(View itemView) { }
        @Override public void onUnSelected() { }

        @Override public void onSelected() {
            try {
                // Reports cpm 50 and ad_source 7 for the view last bound; put throws the checked
                // JSONException, which is rethrown unchecked.
                listener.onReportCPM(view, new JSONObject().put("cpm", 50).put("ad_source", 7));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The host's card ad: once bound it reports its price. */
    private static final class HostC2Ad implements IHostC2CardInsertAdWrapper {
        private AdListenerWrapper listener;

        @Override public View createView(Context context, int width) { TextView v = new TextView(context); v.setText("host ad"); return v; }
        @Override public void setAdEventListener(AdListenerWrapper listener) { this.listener = listener; }
        @Override public void onUnBind(View itemView) { }

        @Override public void onBind(View itemView, JSONObject extra) {
            try {
                // Reported at bind time, so a card ad's price reaches the server as soon as it is
                // laid out.
                listener.onReportCPM(itemView, new JSONObject().put("cpm", 120).put("ad_scene", 3));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- helpers ----

    private static SeriesFeedLayout openSeries(Application app, long seriesId) {
        // The config starts series seriesId at 0.
        PluginHost.CENTER.openSeriesVideoActivity(app, new SeriesVideoActivityConfigWrapper(new VideoPluginExample.HostSeriesConfig(seriesId, 0)));
        SeriesFeedLayout layout = find(PluginHost.startRequested().getWindow().getDecorView(), SeriesFeedLayout.class);
        // Up to 5 load rounds until the view model has items; if it is still empty the layout is
        // returned anyway and the caller's checks fail.
        for (int i = 0; i < 5 && items((SeriesFeedFeedViewModel) layout.getVm()).isEmpty(); i++) {
            PluginHost.load();
        }
        return layout;
    }

    @SuppressWarnings("unchecked")
    private static List<SeriesItemEntity> items(SeriesFeedFeedViewModel vm) {
        // The data list is cast through List<?> to reach the series item type.
        return (List<SeriesItemEntity>) (List<?>) vm.getDataList().getValue().getData();
    }

    private static String seqs(SeriesFeedFeedViewModel vm) {
        return seqs(items(vm));
    }

    private static String seqs(List<SeriesItemEntity> items) {
        StringBuilder seqs = new StringBuilder();
        for (SeriesItemEntity item : items) {
            // Ads are written as "ad" and episodes by number, each followed by a comma, e.g.
            // "1,2,ad,".
            seqs.append(item.isAd() ? "ad" : String.valueOf(item.getEpisodeSeq())).append(',');
        }
        return seqs.toString();
    }

    private static String range(SeriesFeedFeedViewModel vm) {
        List<SeriesItemEntity> items = items(vm);
        // The first and last loaded episode, e.g. "31-40"; an empty list throws.
        return items.get(0).getEpisodeSeq() + "-" + items.get(items.size() - 1).getEpisodeSeq();
    }

    private static int currentSeq(SeriesFeedFeedViewModel vm) {
        return items(vm).get(vm.getCurrentIndex()).getEpisodeSeq();
    }

    private static int indexOfSeq(SeriesFeedFeedViewModel vm, int seq) {
        List<SeriesItemEntity> items = items(vm);
        for (int i = 0; i < items.size(); i++) {
            // Ad items are skipped, so the index returned is that of the episode itself.
            if (!items.get(i).isAd() && items.get(i).getEpisodeSeq() == seq) {
                return i;
            }
        }
        // The failure lists the sequence so the missing episode can be seen in context.
        throw new AssertionError("no episode " + seq + " in " + seqs(vm));
    }

    /** The series as the server answers it now, asked anonymously as the program asks. */
    private static JSONObject album(long seriesId) throws Exception {
        // Read without a token, as the plugin reads it while signed out.
        return new JSONObject(get("series/detail?series_id=" + seriesId)).getJSONObject("data").getJSONObject("open_album_info");
    }

    private static List<Map<String, String>> cpmReports() {
        return PluginHost.server().cpmReports();
    }

    /** The last series cpm report of the series and type. */
    private static Map<String, String> cpmReport(String seriesId, String cpmType) {
        Map<String, String> found = null;
        // Every report is checked and a later match replaces an earlier one, so the last report
        // wins.
        for (Map<String, String> report : cpmReports()) {
            if (seriesId.equals(report.get("series_id")) && cpmType.equals(report.get("cpm_type"))) {
                found = report;
            }
        }
        // On no match the message lists all reports.
        assertNotNull(cpmReports().toString(), found);
        return found;
    }

    private static String get(String path) throws Exception {
        // openStream sends a plain GET with no token.
        try (InputStream in = new URL(PluginHost.contentServer() + "/aweme/open/export_sdk/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void post(String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(PluginHost.contentServer() + "/aweme/open/export_sdk/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The server's err_no must be 0, so a refused write fails here, not later.
        assertEquals(0, new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("err_no"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Only the view's own visibility is checked, not its ancestors'; if none matches, the cast
        // returns null.
        return type.cast(PluginHost.find(view, v -> type.isInstance(v) && v.getVisibility() == View.VISIBLE));
    }
}
