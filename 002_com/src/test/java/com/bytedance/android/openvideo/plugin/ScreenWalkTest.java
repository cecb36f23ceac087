package com.bytedance.android.openvideo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.byted.saas.video.R;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The home feed on a phone of 360 by 740 dp, walked by touch from the first screen: each control
 * that a screen uses is on screen and not 0 px, and a touch at its centre reaches it. Measuring and
 * touching need no pixels, so it runs in Robolectric's default graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final Canvas frame = new Canvas(Bitmap.createBitmap(360, 740, Bitmap.Config.ARGB_8888));
    private View drawn;

    /** The feed's follow page signs in, which the process keeps: its work ends, then the viewer signs out. */
    @After
    public void signOut() {
        PluginHost.load();
        PluginHost.signOut();
    }

    @Test
    public void theFeedsWaysInAreReachedByTouch() {
        Application app = PluginHost.init();
        PluginHost.freshContentServer();
        PluginHost.CENTER.openFeedActivity(app, new EEFeedsHomePageConfigWrapper());
        Activity feed = PluginHost.startRequested();
        View root = feed.getWindow().getDecorView();
        drawn = root;
        ViewPager home = (ViewPager) shown(root, R.id.feeds_home_pager);
        View item = current(root);
        onScreen(root, shown(root, R.id.feeds_home_tab_follow));
        onScreen(root, shown(root, R.id.feeds_home_tab_recommend));
        for (int id : new int[]{R.id.avatar_img, R.id.digg_view_layout, R.id.comment_view_layout, R.id.share_view_layout}) {
            onScreen(root, shown(item, id));
        }

        // The comment list, its keyboard and its close.
        touch(root, shown(item, R.id.comment_view_layout), 0);
        Dialog comments = ShadowDialog.getLatestDialog();
        assertTrue("the comment list opens", comments.isShowing());
        View panel = comments.getWindow().getDecorView();
        drawn = panel;
        onScreen(panel, shown(panel, R.id.title));
        touch(panel, shown(panel, R.id.rl_write_comment), 0);
        drawn = root;
        frames();
        EditText edit = (EditText) shown(root, R.id.comment_edit);
        onScreen(root, edit);
        edit.setText("Seen from the far bank");
        frames();
        onScreen(root, shown(root, R.id.comment_publish_text_button));
        // A touch on the space above the keyboard closes it.
        touch(root, shown(root, R.id.out_view), 0);
        assertFalse("the keyboard closes", edit.isShown());
        assertTrue("the comment list stays", comments.isShowing());
        drawn = panel;
        touch(panel, shown(panel, R.id.close_comment), 0);
        assertFalse("the close button closes the list", comments.isShowing());

        // The long press panel.
        drawn = root;
        touch(root, shown(item, R.id.item_gesture_fl), 1000);
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue("a long press opens the panel", actions != comments && actions.isShowing());
        View actionsRoot = actions.getWindow().getDecorView();
        onScreen(actionsRoot, PluginHost.withText(actionsRoot, "不感兴趣"));
        onScreen(actionsRoot, PluginHost.withText(actionsRoot, "举报"));
        drawn = actionsRoot;
        touch(actionsRoot, PluginHost.withText(actionsRoot, "取消"), 0);
        assertFalse("cancel closes the panel", actions.isShowing());

        // The follow tab asks the signed-out viewer to sign in; back to the recommend tab.
        drawn = root;
        touch(root, shown(root, R.id.feeds_home_tab_follow), 0);
        assertEquals(0, home.getCurrentItem());
        touch(root, shown(root, R.id.feeds_home_tab_recommend), 0);
        assertEquals(1, home.getCurrentItem());

        // The author's profile, and back.
        ViewPager pages = (ViewPager) shown(root, R.id.ao_feed_viewpage);
        touch(root, shown(current(root), R.id.avatar_img), 0);
        assertEquals("the avatar opens the profile", 1, pages.getCurrentItem());
        for (int id : new int[]{R.id.title_bar_back, R.id.user_profile_tab_layout}) {
            onScreen(root, shown(root, id));
        }
        touch(root, shown(root, R.id.title_bar_back), 0);
        assertEquals("back returns to the feed", 0, pages.getCurrentItem());
    }

    /** The feed item on screen. */
    private static View current(View root) {
        View pager = PluginHost.find(root, v -> v.getId() == R.id.feed_content_viewpager && v.isShown() && ((ViewPager) v).getChildCount() > 0);
        View item = PluginHost.find(pager, v -> v.getParent() == pager && left(v) == 0);
        assertNotNull("a feed item is on screen", item);
        return item;
    }

    private static View shown(View root, int id) {
        View view = PluginHost.find(root, v -> v.getId() == id && v.isShown());
        assertNotNull(root.getResources().getResourceEntryName(id) + " is shown", view);
        return view;
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    /** The view is not 0 px and lies wholly in its window. */
    private static void onScreen(View root, View view) {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = view.getId() == View.NO_ID ? String.valueOf(view instanceof TextView ? ((TextView) view).getText() : view)
                : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " at " + at[0] + "," + at[1] + " lies off the screen",
                at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
    }

    /** A finger down at the view's centre, held for the given time, then up; the frames then run. */
    private void touch(View root, View view, long hold) {
        onScreen(root, view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(hold));
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        PluginHost.load();
        frames();
    }

    /** A second of frames: pagers and animations move only as the screen is drawn. */
    private void frames() {
        for (int i = 0; i < 40; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(25));
            shadowOf(Looper.getMainLooper()).idle();
            drawn.draw(frame);
        }
        PluginHost.load();
    }
}
