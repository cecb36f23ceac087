/*
 * Routes book-detail web links, user-space links and some comment-editor links to pages of the
 * pluginwebdiff_djbookdetail plugin, as types 1, 2 and 3. For type 3, match also records which
 * editor entrance it found in mCurEntranceEditor, and getBundle reads it later. The registered
 * instance therefore carries the entrance of its last editor match. For type 1, getPlugin can hand
 * the page to the bookstore plugin's combined book and TTS detail page instead.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.iReader.plugin.config.util.ABTestUtil;
import com.torbedor.iReader.plugin.config.util.PluginUtil;

import org.json.JSONObject;

public class BookDetailPlugin extends Plugin {

    private static final String PLUGIN_BOOKDETAIL = "pluginwebdiff_djbookdetail";
    private static final int ENTRANCE_BANLI_COMMENT = 7;
    private static final int ENTRANCE_BOOK_COMMENT = 8;
    private static final int ENTRANCE_COMMENT_AUTHOR_TALK = 98;
    private static final String KEY_ENTRANCE_FROM = "supportEntrance";
    private static final String KEY_INPUT_MAX_COUNT = "maxCount";
    private static final String KEY_FROM_TYPE = "fromType";
    private static final int FROM_TYPE_PERSONAL = 3;
    private static final String LUNCH_NEW_ACTIVITY = "newActivity";

    /**
     * Entrance code of the last editor match, -1 when none. It is written only by match and read
     * by getBundle, so match must run first for the same URL.
     */
    private int mCurEntranceEditor = -1;

    @Override
    public String getName() {
        return PLUGIN_BOOKDETAIL;
    }

    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        if (foundBookDetail(url, uri)) {
            return 1;
        }
        if (foundPersonal(url, uri)) {
            return 2;
        }

        // The assignment sits inside the condition, so mCurEntranceEditor changes only when the
        // host version is at least 740 and neither earlier check matched.
        if (PluginConfig.getVersionCode() >= 740
                && (mCurEntranceEditor = foundEditor(url)) != -1) {
            return 3;
        }

        return 0;
    }

    @Override
    public String[] getPlugin(String url, Uri uri, int type) {

        String[] result = new String[4];
        try {
            // The redirect needs type 1, the A/B switch and a bookstore plugin at version 1850 or
            // above. The extra still comes from BookStorePlugin.getExtra with this plugin's type.
            // If any call throws, the slots are refilled from this plugin as in the else branch.
            if (type == 1 && ABTestUtil.showNewReadAndTtsDetail() && PluginUtil.getPluginVersion("pluginwebdiff_djbookstore") >= 1850) {
                BookStorePlugin bookStorePlugin = new BookStorePlugin();
                result[0] = bookStorePlugin.getName();
                result[1] = bookStorePlugin.getVersion();
                result[2] = bookStorePlugin.getEntryName(null, null, BookStorePlugin.TYPE_BOOK_AND_TTS_DETAIL);
                result[3] = bookStorePlugin.getExtra(url, uri, type);
            } else {
                result[0] = getName();
                result[1] = getVersion();
                result[2] = getEntryName(url, uri, type);
                result[3] = getExtra(url, uri, type);
            }
        } catch (Exception e) {
            result[0] = getName();
            result[1] = getVersion();
            result[2] = getEntryName(url, uri, type);
            result[3] = getExtra(url, uri, type);
        }

        return result;
    }

    @Override
    protected String getExtra(String url, Uri uri, int type) {
        String result = null;
        switch (type) {
            case 2:
                JSONObject o = new JSONObject();
                try {
                    o.put("userName", uri.getQueryParameter("un"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = o.toString();
                break;
        }
        return result;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int type) {
        String result = null;
        switch (type) {
            case 1:
                result = "BookDetailFragment";
                break;
            case 2:
                result = "PersonalFragment";
                break;
            case 3:
                result = "BookCommentFragmentNew";
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle bundle, int type) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        switch (type) {
            case 1:
                try {
                    String previous_page = uri.getQueryParameter("previous_page");
                    if (!TextUtils.isEmpty(previous_page)) {
                        bundle.putString("previous_page", previous_page);
                    }
                }catch (Exception e){

                }
                break;
            case 3:
                // Editor pages get the entrance code, a character limit and a new-activity flag;
                // only book comments also get fromType 3.
                bundle.putInt(KEY_ENTRANCE_FROM, mCurEntranceEditor);
                if (isBookComment()) {
                    bundle.putInt(KEY_FROM_TYPE, FROM_TYPE_PERSONAL);
                }
                // Limit by entrance: 2000 for code 7, 500 for code 8, and the default 150 for any
                // other, such as the author-talk code 98.
                int maxCount = 150;
                if (isBanliComment()) {
                    maxCount = 2000;
                } else if (isBookComment()) {
                    maxCount = 500;
                }
                bundle.putInt(KEY_INPUT_MAX_COUNT, maxCount);
                bundle.putBoolean(LUNCH_NEW_ACTIVITY, true);
                break;
            default:
                break;
        }

        return bundle;
    }

    private boolean isBookComment() {
        return mCurEntranceEditor == ENTRANCE_BOOK_COMMENT;
    }

    private boolean isBanliComment() {
        return mCurEntranceEditor == ENTRANCE_BANLI_COMMENT;
    }

    /**
     * The id is the text after the first 17B in the parsed key parameter. Example: key=17B12345
     * leaves 12345 and matches, while key=17BNULL, or a key ending at 17B, leaves NULL or empty
     * and does not.
     */
    private boolean foundBookDetail(String url, Uri uri) {
        boolean firstCondition = url.contains("book.php") && url.contains("key=17B");
        boolean secondCondition = url.contains("zybk/detail/index") && url.contains("key=17B");
        boolean ret = false;
        if (firstCondition || secondCondition) {
            final String key = uri.getQueryParameter("key");
            final String id = key.substring(key.indexOf("17B") + 3);
            ret = !(TextUtils.isEmpty(id) || "NULL".equalsIgnoreCase(id));
        }

        return ret;
    }

    /**
     * Matches only while the host version is 630 to 719 and the un parameter is non-empty.
     */
    private boolean foundPersonal(String url, Uri uri) {
        String currentItem = uri.getQueryParameter("un");
        return url.contains("ca=User_Space.Index")
                && !TextUtils.isEmpty(currentItem)
                && PluginConfig.getVersionCode() >= 630
                && PluginConfig.getVersionCode() < 720;
    }

    /**
     * Checked in order, so a URL with several markers gets the first code found, 7, then 8, then
     * 98; -1 means no editor link.
     */
    private int foundEditor(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("ca=SelfPub.AddComment")) {
                return ENTRANCE_BANLI_COMMENT;
            }
            //书籍点评
            if (url.contains("ca=Book_Comments.Comments")) {
                return ENTRANCE_BOOK_COMMENT;
            }
            //作者说
            if (url.contains("hybrid/author/addtalk?")) {
                return ENTRANCE_COMMENT_AUTHOR_TALK;
            }
        }
        return -1;
    }

}
