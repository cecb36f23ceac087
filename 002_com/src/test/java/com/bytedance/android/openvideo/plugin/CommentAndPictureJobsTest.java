/*
 * Drives the comment panel and the picture detail page the way a user works them, then checks the
 * result both on screen and on the content server over HTTP. Each test opens the home feed from a
 * fresh server and waits for the feed's pager to fill. The UI is reached through openComments and
 * the CommentPanel helper, and the server through http. The main looper is advanced only through
 * load, tap and until. These helpers switch to stepping the clock in small moments while the
 * static pictures flag is on, and the tests that show pictures turn that flag on before doing so.
 * Each test closes by turning the flag off again.
 */
package com.bytedance.android.openvideo.plugin;

import static com.bytedance.android.openvideo.plugin.PluginHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.byted.saas.video.R;
import com.bytedance.awemeopen.apps.framework.AosPhotoRefactorService;
import com.bytedance.awemeopen.apps.framework.comment.AosCommentListDialog;
import com.bytedance.awemeopen.apps.framework.comment.CommentListView;
import com.bytedance.awemeopen.apps.framework.comment.data.CommentReplyButton;
import com.bytedance.awemeopen.apps.framework.picturedetail.AosPictureDetailActivity;
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.bizmodels.comment.Comment;
import com.bytedance.awemeopen.bizmodels.feed.Aweme;
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemePreloadManager;
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import contentserver.ContentServer;

/**
 * Comments (from a video's comment button) and the picture detail (from a picture item), on the
 * home feed as the host opens it, against the content server, signed in through the sign-in
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAndPictureJobsTest {

    /**
     * Item ids as the content server lists them. FIRST_VIDEO is the item shown when the feed
     * opens, because the tests that never page compare their comments against it. PICTURES is the
     * id the like on the picture detail is expected to add to the favorite list.
     */
    private static final String FIRST_VIDEO = "7100000001", PICTURES = "7100000004";

    private Activity feed;
    private ViewPager pager;

    /**
     * The wait ends only when the pager has at least one child. If that never happens within
     * until's forty loads, the test fails before it starts.
     */
    @Before
    public void openTheFeed() {
        Application app = PluginHost.init();
        PluginHost.freshContentServer();
        PluginHost.CENTER.openFeedActivity(app, new EEFeedsHomePageConfigWrapper());
        feed = PluginHost.startRequested();
        pager = until(() -> {
            View found = find(feed.getWindow().getDecorView(), v -> v.getId() == R.id.feed_content_viewpager);
            return found != null && ((ViewPager) found).getChildCount() > 0 ? (ViewPager) found : null;
        });
    }

    /**
     * The pictures flag is static and the choreographer pause is global. If this step were
     * skipped, a test that turned them on would leave every later test's load stepping the clock.
     */
    @After
    public void letTheFramesRunAgain() {
        showPicturesAMomentAtATime(false);
    }

    // ---- the jobs ----

    @Test
    public void theCommentListPagesOnAndOpensReplies() throws Exception {
        // The extra comments make the list longer than its first page. That is why the first check
        // sees 20 top comments and not yet the comment that carries replies.
        seedComments(FIRST_VIDEO, 20);
        CommentPanel panel = openComments();
        assertEquals(20, panel.topComments());
        assertFalse(panel.shows("Where is this? Looks calm."));

        // The server's count is read with a single large request, so the two sides match only when
        // the list has fetched every page.
        panel.scrollToEnd();
        assertEquals(topComments(FIRST_VIDEO), panel.topComments());
        assertTrue(panel.shows("Where is this? Looks calm."));
        // Its first reply comes with it; the button opens the rest from the server.
        assertTrue(panel.shows("Just north of the old bridge."));
        // Only the first reply arrives with its comment. Tapping the reply button row asks the
        // server for the rest, and the following checks find them in the same adapter data.
        tap(panel.row(c -> c instanceof CommentReplyButton));
        assertTrue(panel.shows("I walked there last spring!"));
        assertTrue(panel.shows("Adding it to my list."));
    }

    @Test
    public void publishAndDeleteYourOwnComment() throws Exception {
        CommentPanel panel = openComments();
        panel.publish("Seen from the far bank");
        assertTrue(panel.shows("Seen from the far bank"));
        // The server's own record ties the comment to the signed-in local user.
        JsonObject mine = serverComment(FIRST_VIDEO, "Seen from the far bank");
        assertEquals("u_local", mine.getAsJsonObject("user").get("open_id").getAsString());

        panel.longPress(panel.row("Seen from the far bank"));
        // The long press opens a dialog, and tapping its entry with this text deletes the comment.
        // The test then checks that the comment is gone from the list and also from the server.
        tapText(ShadowDialog.getLatestDialog(), "删除");
        assertFalse(panel.shows("Seen from the far bank"));
        assertEquals(null, serverComment(FIRST_VIDEO, "Seen from the far bank"));
    }

    @Test
    public void reportAnothersComment() throws Exception {
        // Item 1 is used because its comment list holds a comment by another user.
        pager.setCurrentItem(1, false);
        load();
        CommentPanel panel = openComments();
        panel.longPress(panel.row("I could watch this all day."));
        tapText(ShadowDialog.getLatestDialog(), "举报");

        // The report form comes up as an activity the app asks to start, so it is taken from the
        // host rather than found on screen.
        Activity form = PluginHost.startRequested();
        assertTrue(form instanceof WebReportActivity);
        WebView page = (WebView) find(form.getWindow().getDecorView(), v -> v instanceof WebView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("object_id=7200000006"));
        // The user picks a reason in the server's form and sends it.
        String sent = http("POST", url.substring(url.indexOf("/report/")) + "&reason=Spam",
                shadowOf(page).getLastAdditionalHttpHeaders().get("access-token"));
        assertTrue(sent, sent.contains("received"));
        // The last report recorded is checked, so reports recorded earlier by the same server
        // don't matter.
        Map<String, String> report = PluginHost.server().reports().get(PluginHost.server().reports().size() - 1);
        assertEquals("82", report.get("report_type"));
        assertEquals("7200000006", report.get("object_id"));
        assertEquals("u_ann", report.get("author_open_id"));
        assertEquals("u_local", report.get("reporter"));
    }

    @Test
    public void aPictureItemOpensItsDetailWithItsCommentsAndLike() throws Exception {
        // Stepping must be on before the picture item is shown, because its photos keep animating
        // and would never let the looper go idle.
        showPicturesAMomentAtATime(true);
        View pictures = showPictures();
        // The tap lands on the photo and goes up to the page that takes it.
        View photo = find(pictures, v -> v.getId() == R.id.image_iv && v.isShown());
        while (!photo.hasOnClickListeners()) photo = (View) photo.getParent();
        tap(photo);
        Activity detail = PluginHost.startRequested();
        assertTrue(detail instanceof AosPictureDetailActivity);
        View root = detail.getWindow().getDecorView();
        // Its comments are in the list below the photos.
        CommentListView comments = (CommentListView) find(root, v -> v instanceof CommentListView);
        // The comments load after the page opens, so the test waits for them and does not check
        // them once.
        until(() -> holds(comments, "The second one is the best.") ? root : null);
        // The set's text lies under the photos, below the fold of this small screen.
        until(() -> {
            View desc = PluginHost.withText(root, "Three views from the ridge");
            return desc != null && desc.isShown() ? root : null;
        });

        TextView likes = (TextView) find(root, v -> v.getId() == R.id.tv_like_count);
        // The count is read before the tap, so the check holds whatever like count the server data
        // starts with. For example, 3 shown before the tap must read 4 after it, and the server's
        // favorite list must then contain PICTURES.
        int before = Integer.parseInt(likes.getText().toString());
        tap(find(root, v -> v.getId() == R.id.ll_like));
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertTrue(http("GET", "/aweme/open/export_sdk/user/favorite_list?open_id=u_local&cursor=0&count=20", token())
                .contains(PICTURES));
    }

    // ---- the rules they rest on ----

    @Test
    public void aCommentGoesToTheVideoItWasWrittenUnder() throws Exception {
        // The button is kept as a View instance. Later it is compared by identity to spot an item
        // view that the pager has reused.
        View first = commentButton();
        openComments().close();
        // The pager hands the first video's item, comment panel and all, to a later video.
        String later = null;
        // Items 1 to 5 are tried, stopping at the first whose comment button is the same object as
        // the first video's. currentAid then names the video that item now shows.
        for (int i = 1; i < 6 && later == null; i++) {
            pager.setCurrentItem(i, false);
            load();
            if (commentButton() == first) later = currentAid();
        }
        assertNotNull("no item was reused", later);
        assertFalse(FIRST_VIDEO.equals(later));

        // Publishing from the reused panel must store the comment under the later video only, so
        // the test checks the server under both ids.
        openComments().publish("Written under the later video");
        assertNotNull(serverComment(later, "Written under the later video"));
        assertEquals(null, serverComment(FIRST_VIDEO, "Written under the later video"));
    }

    @Test
    public void closingAndReopeningTheListKeepsItsPagingAndRetry() throws Exception {
        seedComments(FIRST_VIDEO, 20);
        // Opening and closing once first means the reopened panel is the one already used, with
        // its paging state carried over.
        openComments().close();
        CommentPanel panel = openComments();
        panel.scrollToEnd();
        assertEquals(topComments(FIRST_VIDEO), panel.topComments());
        panel.close();

        // Reopened while the server is down, the list shows its retry, which loads it once it is back.
        PluginHost.server().stop();
        panel = openComments();
        assertEquals(2, panel.list.getMLoadingLayout().getState());
        PluginHost.freshContentServer();
        // The tap goes to the first shown TextView inside the loading layout. Both sides of the
        // check then read whatever server PluginHost.contentServer() points at after the restart.
        tap(find(panel.list.getMLoadingLayout(), v -> v instanceof TextView && v.isShown()));
        assertEquals(topComments(FIRST_VIDEO), panel.topComments());
    }

    @Test
    public void aPictureDetailThatCannotLoadShowsRetryAndLoadsOnRetry() throws Exception {
        showPicturesAMomentAtATime(true);
        // No page has kept the item (an earlier page in this process may have), so the detail asks for it.
        AosAwemePreloadManager.INSTANCE.clearCachePoolData();
        // The old host value is kept so the finally block can restore it even when an assertion
        // inside the try fails.
        String server = unreachable();
        View root, retry;
        try {
            AosPictureDetailConfig config = new AosPictureDetailConfig();
            config.setEnterAid("7100000008");
            BdpManager.getInst().getService(AosPhotoRefactorService.class).openAosPictureDetailActivity(feed, config);
            root = PluginHost.startRequested().getWindow().getDecorView();
            retry = until(() -> find(root, v -> v.getId() == R.id.retry_btn && v.isShown()));
            // The initial loading layout has to be hidden while the retry is shown, not drawn over
            // it.
            assertFalse(find(root, v -> v.getId() == R.id.init_loading_fl).isShown());
        } finally {
            // The host is restored before the retry is tapped, so the retry's request reaches the
            // live server.
            System.setProperty("ao.content.host", server);
        }
        tap(retry);
        until(() -> PluginHost.texts(root).contains("A single fox, folded") ? root : null);
    }

    @Test
    public void aKeptItemThatIsNoPictureShowsRetryAndRetryLoadsThePicture() throws Exception {
        // The kept item has only an aid and no picture data. Opening the detail on it must
        // therefore show the retry, and the retry must fetch the real item.
        AosAwemePreloadManager.INSTANCE.clearCachePoolData();
        Aweme kept = new Aweme();
        kept.setAid("7100000008");
        AosAwemePreloadManager.INSTANCE.put(kept);
        AosPictureDetailConfig config = new AosPictureDetailConfig();
        config.setEnterAid("7100000008");
        BdpManager.getInst().getService(AosPhotoRefactorService.class).openAosPictureDetailActivity(feed, config);
        View root = PluginHost.startRequested().getWindow().getDecorView();
        tap(until(() -> find(root, v -> v.getId() == R.id.retry_btn && v.isShown())));
        until(() -> PluginHost.texts(root).contains("A single fox, folded") ? root : null);
    }

    // ---- the page, as a user works it ----

    /** The comment panel of the item shown, opened with its comment button. */
    private CommentPanel openComments() {
        // The panel is taken as the latest dialog, so the tap must open a new one. Otherwise an
        // older dialog would be picked up.
        tap(commentButton());
        AosCommentListDialog dialog = (AosCommentListDialog) ShadowDialog.getLatestDialog();
        CommentPanel panel = new CommentPanel(dialog);
        // Loaded once the list shows its comments, that there are none, or its retry.
        until(() -> panel.list.getMLoadingLayout().getState() == 0 || panel.list.getMLoadingLayout().getState() > 1 ? panel : null);
        return panel;
    }

    /**
     * Wraps one open comment dialog. The list is read through its adapter data, and rows are
     * reached through the dialog's RecyclerView.
     */
    private final class CommentPanel {
        final AosCommentListDialog dialog;
        final CommentListView list;
        final View root;
        final RecyclerView recycler;

        CommentPanel(AosCommentListDialog dialog) {
            this.dialog = dialog;
            this.list = dialog.getCommentListView();
            this.root = dialog.getWindow().getDecorView();
            this.recycler = (RecyclerView) find(root, v -> v.getId() == R.id.recycler_view);
        }

        /**
         * Counts adapter items of comment type 1. The tests compare this with the server's
         * top-level list, so items of other types, such as the reply button rows, are left out.
         */
        int topComments() {
            int n = 0;
            for (Comment c : list.getAdapter().getData()) {
                if (c.getCommentType() == 1) n++;
            }
            return n;
        }

        /** Whether the list holds a comment or reply with the text. */
        boolean shows(String text) {
            return holds(list, text);
        }

        /** The row of the first item that matches, scrolled to. */
        View row(Predicate<Comment> match) {
            List<Comment> data = list.getAdapter().getData();
            for (int i = 0; i < data.size(); i++) {
                if (!match.test(data.get(i))) continue;
                recycler.scrollToPosition(i);
                load();
                return recycler.findViewHolderForAdapterPosition(i).itemView;
            }
            return null;
        }

        View row(String text) {
            return row(c -> text.equals(c.getText()));
        }

        /**
         * Ten scrolls of 10000 px are made, each followed by load, so a page the list asks for can
         * arrive before the next scroll. A list needing more than ten fetches would not reach its
         * end.
         */
        void scrollToEnd() {
            for (int i = 0; i < 10; i++) {
                recycler.scrollBy(0, 10000);
                load();
            }
        }

        void longPress(View view) {
            view.performLongClick();
            load();
        }

        /**
         * The comment editor and its publish button are looked up in the feed's window, not the
         * dialog's. The editor is only used once it is shown.
         */
        void publish(String text) {
            tap(find(root, v -> v.getId() == R.id.rl_write_comment));
            EditText edit = (EditText) until(() -> find(feed.getWindow().getDecorView(), v -> v.getId() == R.id.comment_edit && v.isShown()));
            edit.setText(text);
            tap(find(feed.getWindow().getDecorView(), v -> v.getId() == R.id.comment_publish_text_button));
        }

        void close() {
            tap(find(root, v -> v.getId() == R.id.close_comment));
        }
    }

    private static boolean holds(CommentListView list, String text) {
        for (Comment c : list.getAdapter().getData()) {
            if (text.equals(c.getText())) return true;
        }
        return false;
    }

    private View currentPage() {
        // The page in view is the pager child whose left edge equals the pager's scroll offset.
        // Since pages are switched with setCurrentItem without animation, that scroll offset lands
        // exactly on the page.
        return find(pager, v -> v.getParent() == pager && v.getLeft() == pager.getScrollX());
    }

    private View commentButton() {
        return find(currentPage(), v -> v.getId() == R.id.comment_view_layout);
    }

    /** The aid of the item shown, by the text it shows. */
    private String currentAid() {
        // Each candidate from 7100000001 to 7100000009 is fetched from the server, and its desc is
        // matched against the page's texts. The method returns null if none match, which costs one
        // request per candidate.
        List<String> shown = PluginHost.texts(currentPage());
        for (int i = 1; i <= 9; i++) {
            String aid = String.valueOf(7100000000L + i);
            if (shown.contains(desc(aid))) return aid;
        }
        return null;
    }

    /** Pages the feed on to its first picture item and returns its page. */
    private View showPictures() {
        // Every adapter item is tried in order. A page is taken when it holds a photos pager, and
        // the test fails if none does.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            load();
            if (find(currentPage(), v -> v.getId() == R.id.photos_viewpager) != null) return currentPage();
        }
        throw new AssertionError("the feed has no picture item");
    }

    /**
     * A picture set plays its photos on without end; while one is on screen the frames are let
     * through by the clock, a moment at a time, rather than all at once.
     */
    private static boolean pictures;

    /**
     * Each call moves the clock by 60 steps of 20 ms, 1.2 s in all, and runs the main looper after
     * each step. It also sleeps 20 ms of real time per step, so a call also takes at least 1.2 s
     * of wall time.
     */
    private static void load() {
        if (!pictures) {
            PluginHost.load();
            return;
        }
        for (int i = 0; i < 60; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and stepping goes on, so an interrupt cuts the
                // wait short without losing the flag.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void showPicturesAMomentAtATime(boolean on) {
        pictures = on;
        // While the choreographer is paused, frames come only as load advances the clock.
        ShadowChoreographer.setPaused(on);
    }

    /** A tap as a user makes it: a moment after the last one. */
    private static void tap(View view) {
        // The clock is moved one second before each click, so no two taps are ever closer than
        // that on the app's clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        load();
    }

    private static void tapText(Dialog dialog, String text) {
        tap(find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)));
    }

    /**
     * The supplier is checked before the first load, and up to 40 tries are made with a load
     * between each. With stepping on, that is about 48 s of clock.
     */
    private static <T> T until(Supplier<T> what) {
        for (int i = 0; i < 40; i++) {
            T found = what.get();
            if (found != null) return found;
            load();
        }
        throw new AssertionError("the page never got there");
    }

    // ---- the server ----

    /** Points the requests at an address where no server listens; returns the setting it had. */
    private static String unreachable() throws IOException {
        String server = System.getProperty("ao.content.host");
        // The socket takes a free loopback port and is closed at the end of the try. The property
        // is left pointing at a port that no server holds.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("ao.content.host", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort());
        }
        return server;
    }

    private static String token() {
        // The second element of the local user entry is the token sent as the access-token header.
        return ContentServer.localUser()[1];
    }

    private static String desc(String aid) {
        // The first entry of the multi-detail list is taken as the item's text, which currentAid
        // then looks for on the page.
        return JsonParser.parseString(http("GET", "/aweme/open/export_sdk/aweme/multi_detail?aweme_ids=" + aid, token()))
                .getAsJsonObject().getAsJsonArray("aweme_list").get(0).getAsJsonObject().get("desc").getAsString();
    }

    /** More comments on the item, newer than the data file's. */
    private static void seedComments(String aid, int count) {
        for (int i = 0; i < count; i++) {
            // The comments are created through GET requests as the local user. The text is
            // URL-encoded, because it contains spaces.
            http("GET", "/aweme/open/export_sdk/comment/create?item_id=" + aid + "&text=" + enc("Another note " + i), token());
        }
    }

    private static JsonArray comments(String aid) {
        // A count of 1000 is meant to return every top-level comment in one request, so
        // topComments and serverComment see the whole list.
        return JsonParser.parseString(http("GET", "/aweme/open/export_sdk/comment/comment_list?aweme_id=" + aid + "&cursor=0&count=1000", token()))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("comments");
    }

    private static int topComments(String aid) {
        return comments(aid).size();
    }

    private static JsonObject serverComment(String aid, String text) {
        for (JsonElement c : comments(aid)) {
            if (c.getAsJsonObject().get("text").getAsString().equals(text)) return c.getAsJsonObject();
        }
        return null;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String http(String method, String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(PluginHost.contentServer() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("access-token", token);
            // A POST writes an empty body. This still sends the request as a POST with the query
            // parameters carried in the path.
            if (method.equals("POST")) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new byte[0]);
                }
            }
            // For a status of 400 or above, the error stream is read, so the caller gets the
            // server's body instead of an exception.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
