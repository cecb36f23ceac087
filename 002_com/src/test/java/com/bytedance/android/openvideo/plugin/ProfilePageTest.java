/*
 * Checks, under Robolectric, that the profile page the plugin host opens shows the content
 * server's data for a user, and that a follow made from it changes what the server returns. Each
 * test calls PluginHost.init and signOut, opens the page through PluginHost.CENTER and takes the
 * activity that the open call started. It then compares the page's texts with JSON fetched
 * straight from the server through api. Anonymous reads give the profile and post lists, and reads
 * with the local user's access token give the per-viewer follow status. The @After method signs
 * out again so the next test starts anonymous.
 */
package com.bytedance.android.openvideo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.byted.saas.video.R;
import com.bytedance.awemeopen.apps.framework.base.view.tablayout.DmtTabLayout;
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;

/** The user profile page as the host opens it, with the content server's data for that user. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {

    @After
    public void signOut() {
        // Sign-in is kept by the process across tests, so each test ends signed out.
        PluginHost.signOut();
    }

    @Test
    public void theProfileShowsTheUsersNameCountsAndPostsAndAPostOpensItsFeed() throws Exception {
        PluginHost.init();
        // Signed out, the page shows the anonymous view, which is what api(..., false) below
        // fetches to compare against.
        PluginHost.signOut();
        PluginHost.CENTER.openUserProfilePage("u_ann", null);
        View page = PluginHost.startRequested().getWindow().getDecorView();
        // The same profile the page asked for, read anonymously, as the source of the expected
        // texts.
        JSONObject user = api("user/profile?open_id=u_ann", false).getJSONObject("data").getJSONObject("user");

        List<String> shown = PluginHost.texts(page);
        assertTrue(shown.containsAll(List.of(user.getString("nickname"), user.getString("signature"),
                "作品 " + user.getString("aweme_count"), "喜欢 " + user.getString("favoriting_count"))));
        // indexOfSubList requires the three counts to sit next to each other in this order in the
        // page's text list, e.g. "120", "8", "45" with nothing between them.
        assertTrue(Collections.indexOfSubList(shown, List.of(user.getString("total_favorited"),
                user.getString("following_count"), user.getString("follower_count"))) >= 0);
        // The first page of posts (cursor 0, 20 items): their like counts must appear in the grid
        // in the server's order.
        assertTrue(Collections.indexOfSubList(shown, likeCounts("user/post_list?open_id=u_ann&cursor=0&count=20")) >= 0);

        ((View) page.findViewById(R.id.cover_iv).getParent()).performClick(); // a post opens the profile's feed
        // The click only requests the start; getNextStartedActivity takes that request from
        // Robolectric's queue, so it is read once here.
        assertEquals(AosUserProfileFeedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        DmtTabLayout tabs = page.findViewById(R.id.user_profile_tab_layout);
        tabs.getTabAt(1).view.performClick(); // the likes tab
        // Idling the main looper lets the tab switch and the likes list load run before the frame
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888))); // a frame: the pager scrolls as it is drawn
        // The likes tab's grid now shows the favourite list's like counts in server order.
        assertTrue(Collections.indexOfSubList(PluginHost.texts(page), likeCounts("user/favorite_list?open_id=u_ann&cursor=0&count=20")) >= 0);
    }

    @Test
    public void aFollowFromTheProfileIsWhatTheServerThenReturnsAndASecondTapUndoesIt() throws Exception {
        PluginHost.init();
        PluginHost.signOut();
        PluginHost.CENTER.openUserProfilePage("u_cai", null);
        Activity page = PluginHost.startRequested();
        // Read as the signed-in local user before the click, e.g. 10 followers; the checks below
        // expect 11, then 10 again.
        int followers = follows("u_cai").getInt("follower_count");
        View follow = page.findViewById(R.id.profile_btn_follow_ll);

        follow.performClick();
        // The server is read only after PluginHost.load(), so the follow request has been handled
        // first.
        PluginHost.load();
        assertEquals(1, follows("u_cai").getInt("follow_status"));
        assertEquals(followers + 1, follows("u_cai").getInt("follower_count"));
        // The page must show the followed label and the new follower count, not only the server.
        assertTrue(PluginHost.texts(page.getWindow().getDecorView()).containsAll(List.of("已关注", String.valueOf(followers + 1))));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the button's debounce
        follow.performClick();
        PluginHost.load();
        assertEquals(0, follows("u_cai").getInt("follow_status"));
        // The second tap reverses the follow: status 0, the plain follow label, and the original
        // count.
        assertTrue(PluginHost.texts(page.getWindow().getDecorView()).containsAll(List.of("关注", String.valueOf(followers))));
    }

    /** The like count of each item of a list, in order, as the grid shows them. */
    private static List<String> likeCounts(String path) throws Exception {
        JSONArray items = api(path, false).getJSONArray("aweme_list");
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // digg_count is read as a string so it compares directly with the page's texts.
            counts.add(items.getJSONObject(i).getJSONObject("statistics").getString("digg_count"));
        }
        return counts;
    }

    /** The user as the signed-in local user sees them (follow status, follower count). */
    private static JSONObject follows(String openId) throws Exception {
        // Sent with the local user's token, because follow_status and follower_count are read as
        // that viewer sees them.
        return api("user/profile?open_id=" + openId, true).getJSONObject("data").getJSONObject("user");
    }

    /** What the content server answers, anonymously or to the local user. */
    private static JSONObject api(String path, boolean signedIn) throws Exception {
        // Every request goes under /aweme/open/export_sdk/ on the server's base address, so path
        // is the API part plus its query.
        HttpURLConnection request = (HttpURLConnection) new URL(PluginHost.contentServer() + "/aweme/open/export_sdk/" + path).openConnection();
        if (signedIn) {
            // The access token is the second element of the array that localUser returns.
            request.setRequestProperty("access-token", ContentServer.localUser()[1]);
        }
        // getInputStream throws for an error status, so a failed request fails the test;
        // try-with-resources closes the stream.
        try (InputStream in = request.getInputStream()) {
            // The whole body is decoded as UTF-8 and parsed as one JSON object.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
