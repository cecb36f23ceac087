/*
 * Checks what PluginConfig returns for URLs in both forms: queryPluginFromUrl with a bundle gives
 * a PluginHolder, and without one it gives four strings (name, version, page, extra). The tests
 * also cover the version code, the force-update list and when ABTestUtil shows the new
 * read-and-listen detail page. setUp resets the shared static state in PluginRely, PluginUtil and
 * PluginConfig's cached version code. Each test therefore starts from host API 740, dg 0, no A/B
 * group and no installed bookstore plugin, and changes only what it needs.
 */
package com.torbedor.iReader.plugin.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.config.plugin.Plugin;
import com.torbedor.iReader.plugin.config.util.ABTestUtil;
import com.torbedor.iReader.plugin.config.util.PluginUtil;
import com.torbedor.iReader.plugin.config.util.SPHelper;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Robolectric supplies a real Application and a shadowed PackageManager: SPHelper opens
 * SharedPreferences through the context, and the version test edits package info.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginConfigTest {

    private static final String STORE = "pluginwebdiff_djbookstore";
    private static final String DETAIL = "pluginwebdiff_djbookdetail";
    /**
     * The string form of the default getVersion result, which the four-slot results carry in their
     * second slot.
     */
    private static final String NEWEST = String.valueOf(PluginConfig.VERSION_NEWEST);
    /**
     * The detail test reads the previous_page value of this URL back from the holder's bundle.
     */
    private static final String BOOK_URL = "https://m.x.com/book.php?key=17B123&previous_page=shelf";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // SPHelper looks up preferences through this context on every call, so it must be set
        // before anything reads settings or autoDownload.
        PluginRely.setAppContext(app);
        PluginRely.setDgValue(0);
        // Clears both the release and the sandbox group. A null group removes the key, so the A/B
        // check starts with no group at all.
        group(null);
        PluginRely.setABTestUtilUserGroup(ABTestUtil.KEY_READ_AND_TTS_DETAIL_SANDBOX, null);
        // A version of 0 removes the bookstore from the installed map, so getPluginVersion reports
        // 0 for it.
        PluginUtil.setPluginVersion(STORE, 0);
        // 740 is the version code the baseline tests expect, for example versionCodeComesFromHost.
        version(740);
    }

    /** Sets the host's API version and drops the cached version code. */
    private static void version(int api) throws Exception {
        PluginRely.setAPIVersion(api);
        // getVersionCode caches its result in this private static field. Zeroing it is what makes
        // a later call read the new API version; without it, the first test's value would stick.
        Field f = PluginConfig.class.getDeclaredField("mVersionCode");
        f.setAccessible(true);
        // The null target is used because the field is static.
        f.setInt(null, 0);
    }

    /**
     * Only the release key is set here; it is the one read while dg is not 1.
     */
    private static void group(String group) {
        PluginRely.setABTestUtilUserGroup(ABTestUtil.KEY_READ_AND_TTS_DETAIL_RELEASE, group);
    }

    private static void assertHolder(PluginHolder h, String id, double version, String page) {
        assertEquals(id, h.mPluginId);
        // A delta of 0 demands an exact match, since versions here are whole numbers.
        assertEquals(version, h.mPluginVersion, 0);
        assertEquals(page, h.mPageName);
    }

    @Test
    public void routesUrlToHolder() {
        Bundle in = new Bundle();
        // The port 12 is expected to become version 12, and the query is not part of the page
        // name.
        PluginHolder h = PluginConfig.queryPluginFromUrl("plugin://pluginwebdiff_djgroup:12/GroupFragment?a=1", in);
        assertHolder(h, "pluginwebdiff_djgroup", 12, "GroupFragment");
        // Same instance: Plugin.getBundle hands the caller's bundle on unchanged by default.
        assertSame(in, h.bundle);
    }

    @Test
    public void routesUrlToFourSlots() {
        // The fourth slot is the extra, null when the page has none.
        assertArrayEquals(new String[]{"pluginwebdiff_djgroup", "12", "GroupFragment", null},
                PluginConfig.queryPluginFromUrl("plugin://pluginwebdiff_djgroup:12/GroupFragment"));
    }

    @Test
    public void versionCodeComesFromHost() {
        assertEquals(740, PluginConfig.getVersionCode());
    }

    @Test
    public void forceUpdatePluginsFollowPluginOrder() {
        // Empty at first because each plugin's auto-download setting defaults to false. Video is
        // expected before main even though main was set first, so the list follows plugin order,
        // not the order of setting.
        assertTrue(PluginConfig.getForceUpdatePlugins().isEmpty());
        SPHelper.getInstance().putBoolean(Plugin.KEY_AUTO_DOWNLOAD + "pluginwebdiff_djmain", true);
        SPHelper.getInstance().putBoolean(Plugin.KEY_AUTO_DOWNLOAD + "pluginwebdiff_djvideo", true);
        assertEquals(Arrays.asList("pluginwebdiff_djvideo", "pluginwebdiff_djmain"),
                PluginConfig.getForceUpdatePlugins());
    }

    @Test
    public void newReadAndTtsDetailOnlyForGroupBt1() {
        // With no group set, the check is false; only the exact group "bt1" turns it on.
        assertFalse(ABTestUtil.showNewReadAndTtsDetail());
        group("bt1");
        assertTrue(ABTestUtil.showNewReadAndTtsDetail());
        group("bt2");
        assertFalse(ABTestUtil.showNewReadAndTtsDetail());
        // dg 1 reads the sandbox key, where there is no group yet.
        group("bt1");
        // dg 1 switches to the sandbox key, which setUp cleared. The release group bt1 no longer
        // counts.
        PluginRely.setDgValue(1);
        assertFalse(ABTestUtil.showNewReadAndTtsDetail());
        PluginRely.setABTestUtilUserGroup(ABTestUtil.KEY_READ_AND_TTS_DETAIL_SANDBOX, "bt1");
        assertTrue(ABTestUtil.showNewReadAndTtsDetail());
    }

    @Test
    public void pluginUrlVersionsClubAndBookstore() throws Exception {
        assertHolder(PluginConfig.queryPluginFromUrl("plugin://pluginwebdiff_djgame/GameFragment", null),
                "pluginwebdiff_djgame", PluginConfig.VERSION_NEWEST, "GameFragment");
        // An unknown host still gives a holder: the host becomes the id, the path becomes the
        // page, and the version is 0.
        assertHolder(PluginConfig.queryPluginFromUrl("plugin://unknown/Page", null), "unknown", 0, "Page");

        String club = "plugin://pluginwebdiff_djgroup/GroupFragment?key=ch_readClub_detail";
        // The ch_readClub_detail key is expected to switch the page to ClubDetailFragment at API
        // 740. In the four-slot form the extra is "" rather than null.
        assertHolder(PluginConfig.queryPluginFromUrl(club, null),
                "pluginwebdiff_djgroup", PluginConfig.VERSION_NEWEST, "ClubDetailFragment");
        assertArrayEquals(new String[]{"pluginwebdiff_djgroup", NEWEST, "ClubDetailFragment", ""},
                PluginConfig.queryPluginFromUrl(club));
        // At API 659 the same URL keeps GroupFragment; version() also drops the cache so 659 takes
        // effect.
        version(659);
        assertEquals("GroupFragment", PluginConfig.queryPluginFromUrl(club, null).mPageName);

        Bundle in = new Bundle();
        // BookStorePlugin.match claims this URL. uri.getPath excludes the query, so "?tab=1" does
        // not matter, and type 1 selects BookStoreFragment with a null extra.
        String store = "plugin://pluginwebdiff_djbookstore/BookStoreFragment?tab=1";
        PluginHolder h = PluginConfig.queryPluginFromUrl(store, in);
        assertHolder(h, STORE, PluginConfig.VERSION_NEWEST, "BookStoreFragment");
        assertSame(in, h.bundle);
        assertArrayEquals(new String[]{STORE, NEWEST, "BookStoreFragment", null}, PluginConfig.queryPluginFromUrl(store));
    }

    @Test
    public void oldBookDetailRewrittenOnlyForBt1AndBookstore1850() {
        String old = PluginConfig.OLD_BOOK_DETAIL_URL + "?id=1";
        group("bt1");
        // Installed bookstore 1849 keeps the old detail plugin; 1850 is the first version at which
        // bt1 users get the new read-and-listen page.
        PluginUtil.setPluginVersion(STORE, 1849);
        assertHolder(PluginConfig.queryPluginFromUrl(old, null), DETAIL, PluginConfig.VERSION_NEWEST, "BookDetailFragment");
        PluginUtil.setPluginVersion(STORE, 1850);
        assertHolder(PluginConfig.queryPluginFromUrl(old, null), STORE, PluginConfig.VERSION_NEWEST, "BookAndTtsDetailFragment");
        // The four-slot form does not rewrite.
        assertEquals("BookDetailFragment", PluginConfig.queryPluginFromUrl(old)[2]);
        group("bt2");
        // With group bt2 the old detail plugin is kept even though bookstore 1850 is installed.
        assertEquals(DETAIL, PluginConfig.queryPluginFromUrl(old, null).mPluginId);
    }

    @Test
    public void httpBookDetailPersonalAndEditor() throws Exception {
        PluginHolder h = PluginConfig.queryPluginFromUrl(BOOK_URL, null);
        assertHolder(h, DETAIL, PluginConfig.VERSION_NEWEST, "BookDetailFragment");
        // The previous_page query value ends up in the holder's bundle.
        assertEquals("shelf", h.bundle.getString("previous_page"));
        assertArrayEquals(new String[]{DETAIL, NEWEST, "BookDetailFragment", null}, PluginConfig.queryPluginFromUrl(BOOK_URL));
        group("bt1");
        PluginUtil.setPluginVersion(STORE, 1850);
        // Unlike the old detail URL, the http book URL is rewritten in the four-slot form too when
        // bt1 and bookstore 1850 hold.
        assertArrayEquals(new String[]{STORE, NEWEST, "BookAndTtsDetailFragment", null}, PluginConfig.queryPluginFromUrl(BOOK_URL));
        // A key of "17BNULL" is expected to route nowhere.
        assertNull(PluginConfig.queryPluginFromUrl("https://m.x.com/book.php?key=17BNULL", null));

        String editor = "https://m.x.com/?ca=Book_Comments.Comments";
        h = PluginConfig.queryPluginFromUrl(editor, null);
        assertEquals("BookCommentFragmentNew", h.mPageName);
        // The editor comment URL carries fixed arguments: entrance 8, from type 3, at most 500
        // characters, and a new activity.
        assertEquals(8, h.bundle.getInt("supportEntrance"));
        assertEquals(3, h.bundle.getInt("fromType"));
        assertEquals(500, h.bundle.getInt("maxCount"));
        assertTrue(h.bundle.getBoolean("newActivity"));
        // The SelfPub.AddComment variant raises the limit to 2000.
        assertEquals(2000, PluginConfig.queryPluginFromUrl("https://m.x.com/?ca=SelfPub.AddComment", null).bundle.getInt("maxCount"));

        String personal = "https://m.x.com/?ca=User_Space.Index&un=abc";
        // At API 740 the personal page URL gives null. At 700 it routes to PersonalFragment with
        // the un value as JSON, while the editor URL gives null instead.
        assertNull(PluginConfig.queryPluginFromUrl(personal, null));
        version(700);
        assertEquals("PersonalFragment", PluginConfig.queryPluginFromUrl(personal, null).mPageName);
        assertEquals("{\"userName\":\"abc\"}", PluginConfig.queryPluginFromUrl(personal)[3]);
        assertNull(PluginConfig.queryPluginFromUrl(editor, null));
    }

    @Test
    public void adPluginClaimsPluginUrlsWithBundles() {
        // The djad plugin is expected at version 0 rather than the newest.
        assertHolder(PluginConfig.queryPluginFromUrl("plugin://pluginwebdiff_djad/ListenAdWallFragment", null),
                "pluginwebdiff_djad", 0, "ListenAdWallFragment");
        Bundle in = new Bundle();
        PluginHolder h = PluginConfig.queryPluginFromUrl(
                "plugin://pluginwebdiff_djad/GameYiZhiPlayFragment?url=http%253A%252F%252Fa.com&title=T", in);
        assertEquals("GameYiZhiPlayFragment", h.mPageName);
        assertSame(in, h.bundle);
        // The url value arrives encoded twice: %253A decodes to %3A and then to ":". It is stored
        // decoded under yz_url in the caller's bundle, which is filled in place.
        assertEquals("http://a.com", in.getString("yz_url"));
        assertEquals("T", in.getString("yz_title"));
        assertTrue(in.getBoolean("newActivity"));
    }

    @Test
    public void reducePluginsDropsHttpOnly() {
        SPHelper.getInstance().putBoolean(PluginConfig.REDUCE_PLUGINS_H5, true);
        assertNull(PluginConfig.queryPluginFromUrl(BOOK_URL, null));
        assertNull(PluginConfig.queryPluginFromUrl(BOOK_URL));
        assertNull(PluginConfig.queryPluginFromUrl(PluginConfig.INTERNAL_WEBFRAGMENT, null));
        assertEquals("GameFragment", PluginConfig.queryPluginFromUrl("plugin://pluginwebdiff_djgame/GameFragment", null).mPageName);
    }

    @Test
    public void emptyOrUnclaimedUrlsGiveNull() {
        // A null or empty URL, and an http URL no rule claims, give null in both forms.
        assertNull(PluginConfig.queryPluginFromUrl(null, null));
        assertNull(PluginConfig.queryPluginFromUrl("", null));
        assertNull(PluginConfig.queryPluginFromUrl(""));
        assertNull(PluginConfig.queryPluginFromUrl("https://m.x.com/other", null));
        assertNull(PluginConfig.queryPluginFromUrl("https://m.x.com/other"));
        assertNull(PluginConfig.queryPluginFromUrl(PluginConfig.INTERNAL_WEBFRAGMENT, null));
        // Page URLs are parsed but route nowhere.
        assertNull(PluginConfig.queryPluginFromUrl(PluginConfig.INTERNAL_WEBFRAGMENT));
    }

    @Test
    public void versionCodeFallsBackPinsAndRetries() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7300100;
        version(0);
        // With host API 0, the package versionCode 7300100 is expected to give 730, which is the
        // number without its last four digits.
        assertEquals(730, PluginConfig.getVersionCode());
        version(1200);
        // An API version of 1200 is not taken; 730 from the package still comes back.
        assertEquals(730, PluginConfig.getVersionCode());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        version(0);
        assertEquals(0, PluginConfig.getVersionCode());
        PluginRely.setAPIVersion(660);
        // A result of 0 is not kept: the next call without a reset picks up the new API 660.
        assertEquals(660, PluginConfig.getVersionCode());
        PluginRely.setAPIVersion(740);
        // Once non-zero, the code stays fixed: setting 740 without a reset still gives 660.
        assertEquals(660, PluginConfig.getVersionCode());
    }
}
