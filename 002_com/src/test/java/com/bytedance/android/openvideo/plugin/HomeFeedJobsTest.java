/*
 * Opens the home feed and its embedded layout the way a host does, works the UI through touch
 * events and clicks, and checks the result on the content server over HTTP. Each test starts from
 * a fresh server, whose base URL is kept in server. The page in view is found through layout and
 * current, which go through the adapter's view holder for the current item. The tests that set a
 * launch config, ad injections or another content host leave cleanup to tearDown, which resets all
 * of these. The player listener fills played, and the load listener of embed fills the list that
 * embed returns.
 */
package com.bytedance.android.openvideo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.byted.saas.video.R;
import com.bytedance.android.dy.saas.dsimageservice.ImageOptions;
import com.bytedance.android.dy.saas.dsimageservice.transform.CircleCropTransformation;
import com.bytedance.android.dy.saas.dsimageservice.transform.ViewFitCenterTransformation;
import com.bytedance.awemeopen.apps.framework.collect.AosUserCollectActivity;
import com.bytedance.awemeopen.apps.framework.feed.layout.AosRecommendFeedLayout;
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity;
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder;
import com.bytedance.awemeopen.apps.framework.launchconfig.LaunchConfigManager;
import com.bytedance.awemeopen.apps.framework.player.FullVideoView;
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutLoadListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutPlayerListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IFeedLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.IHostFeedInsertAdWrapper;
import com.bytedance.awemeopen.domain.base.repo.RepoConstKt;
import com.bytedance.awemeopen.infra.base.player.AoPlayer;
import com.bytedance.awemeopen.infra.base.player.PlayItem;
import com.bytedance.awemeopen.infra.base.player.PlayRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;

/**
 * The home feed's jobs, opened as the host opens it (init, openFeedActivity, the started page),
 * against a fresh content server for each test (the jobs change what it holds), signed in as its
 * local user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFeedJobsTest {

    private String server;
    private Activity page;
    /** What the embedded feed's host player listener hears. */
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() {
        PluginHost.init();
        server = PluginHost.freshContentServer();
    }

    @After
    public void tearDown() {
        // The host property is put back in case a test pointed it elsewhere. The launch config,
        // its tasks and the ad injections are also cleared, so the gated features stay off in the
        // next test.
        System.setProperty(RepoConstKt.CONTENT_HOST_PROPERTY, PluginHost.contentServer());
        if (LaunchConfigManager.getLaunchConfig() != null) {
            PluginHost.CENTER.resetAllTasks$video_plugin();
            LaunchConfigManager.setLaunchConfig(null);
        }
        PluginHost.CENTER.setFeedDrawAdConfigInjection(null);
        PluginHost.CENTER.setHostFeedInsertAdProviderInjection(null);
    }

    // ---- the page as the host opens it ----

    @Test
    public void homeFeedShowsTheServersItemsWithTheirCoverAndTheFollowTab() {
        open();
        List<String> texts = PluginHost.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Morning fog over the river"));
        assertTrue("the follow tab the settings turn on: " + texts, texts.contains("关注"));
        // The cover counts as shown when the video view's foreground image has a drawable.
        FullVideoView video = current().findViewById(R.id.item_feeditem_videoview);
        assertNotNull("the first item's cover", video.getForegroundImageView().getDrawable());
    }

    @Test
    public void likeAfterSignInChangesWhatTheServerReturns() throws Exception {
        open();
        // Item 4 is liked from its digg button. The check reads the item back from the server, not
        // from the screen.
        layout().getViewPager().setCurrentItem(4, false);
        PluginHost.load();
        current().findViewById(R.id.digg_view_layout).performClick();
        PluginHost.load();
        JSONObject item = detail("7100000005");
        assertEquals(1, item.getInt("user_digged"));
        assertEquals(761, item.getJSONObject("statistics").getInt("digg_count"));
    }

    @Test
    public void loadMoreBringsTheNextItemsUntilTheServerHasNoMore() {
        open();
        // The first load brings 6 items. Paging to index 4 makes the feed load more, and the
        // server then reports that it has no more.
        assertEquals(6, layout().getAdapter().getCount());
        layout().getViewPager().setCurrentItem(4, false);
        PluginHost.load();
        assertEquals("the 9 items the server shows", 9, layout().getAdapter().getCount());
        assertEquals(false, layout().getVm().getDataList().getValue().getHasMore());
    }

    // ---- the video item ----

    @Test
    public void tapPausesAndPlaysAndDoubleTapLikes() throws Exception {
        open();
        layout().getViewPager().setCurrentItem(2, false);
        PluginHost.load();
        View gestures = current().findViewById(R.id.item_gesture_fl);
        View pause = current().findViewById(R.id.pause_btn);
        // Each 400 ms idle lets the wait for a second tap run out, so the tap counts as single.
        // The two taps 100 ms apart count as a double tap and must like item 3 on the server.
        tap(gestures);
        idle(400);
        assertEquals("paused by a tap", View.VISIBLE, pause.getVisibility());
        tap(gestures);
        idle(400);
        assertEquals("playing again", View.GONE, pause.getVisibility());
        tap(gestures);
        idle(100);
        tap(gestures);
        idle(400);
        PluginHost.load();
        assertEquals(1, detail("7100000003").getInt("user_digged"));
    }

    @Test
    public void longPressPanelDislikesTheItemAndOffersTheReport() throws Exception {
        open();
        // Disliking the first item removes it, so the page's current item becomes the next one.
        // The server's feed must also leave it out.
        panelItem("不感兴趣").performClick();
        PluginHost.load();
        assertEquals("the disliked item leaves the page", "7100000002", currentItem().getAweme().getAid());
        assertTrue("and the server's feed", !get("/aweme/open/export_sdk/feed/recommend?count=20").contains("7100000001"));
        panelItem("举报").performClick();
        PluginHost.load();
        // Robolectric only records the started Intent, so the form activity is built from it by
        // hand.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(WebReportActivity.class, report).setup().get();
        String url = shadowOf(find(form.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The form must load from the test's server and name the item that was current when it was
        // reported.
        assertTrue(url, url.startsWith(server + "/report/") && url.contains("object_id=7100000002"));
    }

    @Test
    public void followFromTheAvatar() throws Exception {
        open();
        layout().getViewPager().setCurrentItem(1, false);
        PluginHost.load();
        View follow = current().findViewById(R.id.avatar_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        PluginHost.load();
        assertEquals("mutual", 2, new JSONObject(get("/aweme/open/export_sdk/user/profile?open_id=u_ben"))
                .getJSONObject("data").getJSONObject("user").getInt("follow_status"));
    }

    @Test
    public void shareGoesThroughTheHostsPanelToAShortLink() {
        open();
        current().findViewById(R.id.share_view_layout).performClick();
        PluginHost.load();
        // The share ends as a short link on the clipboard, built on the test's server address.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains(server + "/s/"));
    }

    // ---- play ----

    @Test
    public void thePlayerPlaysTheItemsAddress() {
        // The provider must be set before the page opens, so the first address the player asks for
        // is recorded.
        List<DataSource> asked = playableVideos(60000);
        open();
        assertEquals(DataSource.toDataSource(server + "/media/video/7100000001.mp4"), asked.get(0));
        assertTrue(layout().getVm().getFeedPlayerHelper().playerIsPlaying());
    }

    @Test
    public void aPlayItemWithNoAddressIsPreloadedWithNone() {
        // An item with an empty address list is preloaded, and its list must stay empty
        // afterwards.
        PlayItem item = new PlayItem("7100000001");
        item.setUrlList(new ArrayList<>());
        PlayRequest request = new PlayRequest();
        request.setPlayItems(List.of(item));
        AoPlayer.create().preload(new ArrayList<>(List.of(request)), false, null);
        assertEquals(List.of(), item.getUrlList());
    }

    // ---- images ----

    @Test
    public void aCircleCropLeavesTheLoadersSquareBitmapAlone() {
        Context context = RuntimeEnvironment.getApplication();
        // The copy with isMutable false gives an immutable bitmap. The check is that the transform
        // leaves this source bitmap unrecycled and still returns a round result with a transparent
        // corner.
        Bitmap square = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap round = new CircleCropTransformation(0, 0)
                .transform(context, BitmapResource.obtain(square, Glide.get(context).getBitmapPool()), 50, 50).get();
        assertFalse(square.isRecycled());
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
    }

    @Test
    public void aViewFitCenterImageIsCachedApartForEachSize() throws Exception {
        assertFalse(Arrays.equals(viewFitCenterKey(100, 60), viewFitCenterKey(40, 24)));
    }

    /**
     * Returns the SHA-256 of what the transformation writes into its cache key. Two sizes with the
     * same aspect ratio, 100x60 and 40x24, must still give different keys.
     */
    private static byte[] viewFitCenterKey(int width, int height) throws Exception {
        ImageOptions options = new ImageOptions();
        options.resizeWidth = width;
        options.resizeHeight = height;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        new ViewFitCenterTransformation(options).updateDiskCacheKey(digest);
        return digest.digest();
    }

    // ---- what waits on the launch config ----

    @Test
    public void autoPlayMovesOnWhenAVideoEndsOnlyBehindTheGate() throws Exception {
        // The videos last 2 s and 3 s are idled. Without a launch config, playback must stay on
        // item 0 after the first video ends.
        playableVideos(2000);
        open();
        idle(3000);
        assertEquals("no launch config, no auto play", 0, layout().getViewPager().getCurrentItem());
        page.finish();
        // A launch config comes from this notification. Only a page opened after it has auto play.
        PluginHost.CENTER.notifyInitMaterialLoadFinished(1L, "licence/player.lic", "licence/security.lic", new JSONObject().put("ad_id", "ad"));
        PluginHost.load();
        open();
        idle(3000);
        assertTrue("moved on", layout().getViewPager().getCurrentItem() > 0);
    }

    @Test
    public void collectWaitsOnTheLaunchConfigAndItsSnackbarOpensTheCollectPage() throws Exception {
        open();
        assertEquals("no launch config, no collect", View.GONE, current().findViewById(R.id.collect_view_layout).getVisibility());
        page.finish();
        // What a licensed material load hands on: the licence paths and the extra settings.
        PluginHost.CENTER.notifyInitMaterialLoadFinished(1L, "licence/player.lic", "licence/security.lic", new JSONObject().put("ad_id", "ad"));
        PluginHost.load();
        // The collect step runs against a fresh server, so the page opens on the first item again.
        PluginHost.freshContentServer(); // the page opens on the first recommendations again
        open();
        current().findViewById(R.id.collect_view_layout).performClick();
        PluginHost.load();
        assertTrue(get("/aweme/open/export_sdk/user/collect_list").contains("7100000001"));
        // The snackbar is the latest popup window, and clicking its content starts the collect
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        Intent collectPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(collectPage), collectPage.getComponent().getClassName().endsWith("AosUserCollectActivity"));
        page = Robolectric.buildActivity(AosUserCollectActivity.class, collectPage).setup().get();
        PluginHost.load();
        List<String> shown = PluginHost.texts(page.getWindow().getDecorView());
        // The shown like counts of the collected items are what the page lists.
        assertTrue("the collected items' like counts: " + shown, shown.containsAll(List.of("321", "760")));
    }

    // ---- the host's part: its feed listener and its ads ----

    @Test
    public void embeddedFeedTellsTheHostsListenerAndCarriesTheHostsAds() {
        // With draw ads on and the host's provider set, item 5 of the embedded feed is the host's
        // ad, which carries an empty aweme.
        PluginHost.CENTER.setFeedDrawAdConfigInjection(() -> true);
        PluginHost.CENTER.setHostFeedInsertAdProviderInjection(HostAd::new);
        assertEquals(List.of("success"), embed());
        assertTrue("a host ad after every 5 feeds", layout().getAdapter().getItem(5).getAweme().isEmpty());
    }

    @Test
    public void embeddedFeedTellsTheHostsPlayerListenerOfAPause() {
        embed();
        // A pause of the feed's player must reach the host's listener with the same video id as
        // the start.
        layout().getVm().getFeedPlayerHelper().pausePlayer();
        PluginHost.load();
        // The host knows the video by the id its start came with.
        String video = played.get(0).substring("start ".length());
        assertEquals(played.toString(), "pause " + video, played.get(played.size() - 1));
    }

    @Test
    public void embeddedFeedTellsTheHostsListenerAFailedFirstLoad() {
        // Nothing is expected to accept connections on port 1, so the first load fails, and the
        // load listener hears a single error. tearDown restores the host.
        System.setProperty(RepoConstKt.CONTENT_HOST_PROPERTY, "http://127.0.0.1:1");
        List<String> heard = embed();
        assertEquals(heard.toString(), 1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("error "));
    }

    // ---- helpers ----

    /** Embeds the feed layout in a host Activity, as a host does; the list gets what the host's load listener hears. */
    private List<String> embed() {
        // The load listener records into the returned list, and the player listener records into
        // the played field.
        List<String> heard = new ArrayList<>();
        FeedLayoutConfigWrapper config = new FeedLayoutConfigWrapper();
        config.setLoadListener(new FeedLayoutLoadListenerWrapper() {
            @Override public void onLoadSuccess() { heard.add("success"); }
            @Override public void onLoadError(int code, String msg) { heard.add("error " + code + " " + msg); }
        });
        config.setPlayerListener(new FeedLayoutPlayerListenerWrapper() {
            @Override public void onPlayerStart(String videoId, Map<String, Object> extra) { played.add("start " + videoId); }
            @Override public void onPlayerStop(String videoId, Map<String, Object> extra) { played.add("stop " + videoId); }
            @Override public void onPlayerPause(String videoId, Map<String, Object> extra) { played.add("pause " + videoId); }
            @Override public void onPlayerResume(String videoId, Map<String, Object> extra) { played.add("resume " + videoId); }
            @Override public void onPlayerComplete(String videoId, Map<String, Object> extra) { played.add("complete " + videoId); }
        });
        // The feed is embedded in a plain Activity and then started and resumed, as a host would,
        // before the looper is run.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        IFeedLayoutWrapper embedded = PluginHost.CENTER.createFeedLayout(page, config);
        page.setContentView(embedded.getView());
        embedded.start();
        embedded.resume();
        PluginHost.load();
        return heard;
    }

    private void open() {
        // The page is taken from what the host was asked to start.
        PluginHost.CENTER.openFeedActivity(RuntimeEnvironment.getApplication(), new EEFeedsHomePageConfigWrapper());
        page = PluginHost.startRequested();
    }

    private AosRecommendFeedLayout layout() {
        // The first AosRecommendFeedLayout in the page's window is used.
        return find(page.getWindow().getDecorView(), AosRecommendFeedLayout.class);
    }

    private FeedItemEntity currentItem() {
        return layout().getAdapter().getItem(layout().getViewPager().getCurrentItem());
    }

    /** The page of the current item. */
    private View current() {
        // The view holder is looked up by the current item's model, so the returned page matches
        // the pager's current position.
        AosPagerItemViewHolder<FeedItemEntity> holder = layout().getAdapter().getViewHolderByModel(currentItem());
        return holder.getItemView();
    }

    /** The device plays every video, of the given length; the list gets each address asked for. */
    private static List<DataSource> playableVideos(int millis) {
        List<DataSource> asked = new ArrayList<>();
        // Every data source is reported as playable for the given length, and each address asked
        // for is recorded in order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            asked.add(source);
            return new ShadowMediaPlayer.MediaInfo(millis, 0);
        });
        return asked;
    }

    /** Long-presses the current video and finds the panel's item with that text. */
    private View panelItem(String text) {
        View gestures = current().findViewById(R.id.item_gesture_fl);
        // The down and up events are 1000 ms apart on the same down time, with a 1000 ms idle
        // between them. This lets the long-press timeout fire before the finger is lifted.
        long down = SystemClock.uptimeMillis();
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        idle(1000);
        gestures.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        Dialog panel = ShadowDialog.getLatestDialog();
        View item = PluginHost.withText(panel.getWindow().getDecorView(), text);
        assertNotNull(text, item);
        return item;
    }

    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        // Down and up share one event time, so the gesture sees a tap with no movement and no
        // hold.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static void idle(long millis) {
        // Runs every main looper task due within the given time, moving the clock forward by that
        // amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private JSONObject detail(String aid) throws Exception {
        return new JSONObject(get("/aweme/open/export_sdk/aweme/multi_detail?aweme_ids=" + aid)).getJSONArray("aweme_list").getJSONObject(0);
    }

    /** Asks the server over HTTP as the local user. */
    private String get(String path) throws Exception {
        // getInputStream throws on an error status, so a failed request fails the calling test.
        HttpURLConnection http = (HttpURLConnection) new URL(server + path).openConnection();
        http.setRequestProperty("access-token", ContentServer.localUser()[1]);
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static <T> T find(View view, Class<T> type) {
        return type.cast(PluginHost.find(view, type::isInstance));
    }

    /** The host's ad: a plain view. */
    static final class HostAd implements IHostFeedInsertAdWrapper {
        /**
         * Each callback is left empty, and the view is a bare View, so only the ad's place in the
         * feed is checked.
         */
        @Override public View createView(Context context) { return new View(context); }
        @Override public void setAdEventListener(AdListenerWrapper listener) {}
        @Override public void onBind(View itemView, JSONObject extra) {}
        @Override public void onUnBind(View itemView) {}
        @Override public void onSelected() {}
        @Override public void onUnSelected() {}
    }
}
