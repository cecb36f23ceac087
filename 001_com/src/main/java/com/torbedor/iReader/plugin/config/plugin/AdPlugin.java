package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class AdPlugin extends Plugin {

    /**
     * Page names searched for as substrings of the whole URL, query included, and handed back as
     * entry names.
     */
    private static final String ENTER_GAME_YIZHI = "GameYiZhiMainFragment";
    private static final String ENTER_GAME_YIZHIPLAY = "GameYiZhiPlayFragment";
    private static final String ENTER_AD_WALL = "AdWallFragment";
    private static final String ENTER_MAKE_CASH = "MakeCashFragment";
    private static final String ENTER_LISTEN_AD_WALL = "ListenAdWallFragment";
    private static final String ENTER_AD_WALL_3 = "AdWall3Fragment";
    private static final String ENTER_PAGE_AD_WALL_3 = "PageAdWall3Fragment";
    private static final String ENTER_PAGE_AD_WELFARE_MALL = "PageWelfareMallFragment";
    private static final String ENTER_WALL_3_WElFARE = "AdWall3WelfareFragment";

    /**
     * Types returned by match and consumed by getEntryName and getBundle; 0 is reserved for no
     * match.
     */
    public static final int TYPE_GAME_YIZHI_MAIN = 1;
    public static final int TYPE_GAME_YIZHI_PLAY = 2;
    public static final int TYPE_AD_WALL = 3;
    public static final int TYPE_MAKE_CASH = 4;
    public static final int TYPE_LISTEN_AD_WALL = 5;
    public static final int TYPE_AD_WALL_3 = 6;
    public static final int TYPE_PAGE_AD_WALL_3 = 7;
    public static final int TYPE_PAGE_AD_WELFARE_MALL = 8;
    public static final int TYPE_WALL_3_WElFARE = 9;

    @Override
    public String getName() {
        return "pluginwebdiff_djad";
    }

    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        if (url.startsWith("plugin://") && url.contains(ENTER_GAME_YIZHI)) {
            return TYPE_GAME_YIZHI_MAIN;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_GAME_YIZHIPLAY)) {
            return TYPE_GAME_YIZHI_PLAY;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_LISTEN_AD_WALL)) {
            return TYPE_LISTEN_AD_WALL;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_WALL_3_WElFARE)) {
            return TYPE_WALL_3_WElFARE;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_PAGE_AD_WALL_3)) {
            return TYPE_PAGE_AD_WALL_3;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_PAGE_AD_WELFARE_MALL)) {
            return TYPE_PAGE_AD_WELFARE_MALL;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_AD_WALL_3)) {
            return TYPE_AD_WALL_3;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_AD_WALL)) {
            return TYPE_AD_WALL;
        } else if (url.startsWith("plugin://") && url.contains(ENTER_MAKE_CASH)) {
            return TYPE_MAKE_CASH;
        } else {
            return 0;
        }
    }

    /**
     * "0" is the version PluginConfig uses for a URL of this plugin that carries no port.
     */
    @Override
    public String getVersion() {
        return String.valueOf(0);
    }

    /**
     * Inverse of match; a type without a case, 0 included, gives null.
     */
    @Override
    protected String getEntryName(String url, Uri uri, int type) {
        String entry = null;
        switch (type) {
            case TYPE_GAME_YIZHI_MAIN:
                entry = ENTER_GAME_YIZHI;
                break;
            case TYPE_GAME_YIZHI_PLAY:
                entry = ENTER_GAME_YIZHIPLAY;
                break;
            case TYPE_AD_WALL:
                entry = ENTER_AD_WALL;
                break;
            case TYPE_LISTEN_AD_WALL:
                entry = ENTER_LISTEN_AD_WALL;
                break;
            case TYPE_AD_WALL_3:
                entry = ENTER_AD_WALL_3;
                break;
            case TYPE_MAKE_CASH:
                entry = ENTER_MAKE_CASH;
                break;
            case TYPE_PAGE_AD_WALL_3:
                entry = ENTER_PAGE_AD_WALL_3;
                break;
            case TYPE_PAGE_AD_WELFARE_MALL:
                entry = ENTER_PAGE_AD_WELFARE_MALL;
                break;
            case TYPE_WALL_3_WElFARE:
                entry = ENTER_WALL_3_WElFARE;
                break;
        }

        return entry;
    }

    @Override
    protected String getExtra(String url, Uri uri, int type) {
        return null;
    }

    /**
     * Fills the caller's Bundle in place, or a new one when null, and returns it; types other than
     * 2, 3 and 4 leave it unchanged.
     */
    @Override
    public Bundle getBundle(String url, Uri uri, Bundle bundle, int type) {

        if (bundle == null) {
            bundle = new Bundle();
        }
        switch (type) {
            case TYPE_GAME_YIZHI_PLAY:

                // getQueryParameter already decodes once, so Uri.decode removes a second layer of
                // percent-encoding: a url value sent as %253A ends up as ':'. Only url and icon
                // get this second decode.
                String _url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(_url)) {
                    bundle.putString("yz_url", Uri.decode(_url));
                }

                String _icon = uri.getQueryParameter("icon");
                if (!TextUtils.isEmpty(_icon)) {
                    bundle.putString("yz_icon", Uri.decode(_icon));
                }

                String _action = uri.getQueryParameter("action");
                if (!TextUtils.isEmpty(_action)) {
                    bundle.putString("yz_action", _action);
                }

                String _title = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(_title)) {
                    bundle.putString("yz_title", _title);
                }

                String gameId = uri.getQueryParameter("gameId");
                if (!TextUtils.isEmpty(gameId)) {
                    bundle.putString("yz_game_id", gameId);
                }

                // Play pages always request a new activity, even when none of the parameters above
                // is present.
                bundle.putBoolean("newActivity", true);
                break;
            case TYPE_AD_WALL:
                // Empty or missing parameters are skipped rather than stored, so a key already in
                // the caller's Bundle keeps its value.
                String backType = uri.getQueryParameter("backType");
                if (!TextUtils.isEmpty(backType)) {
                    bundle.putString("backType", backType);
                }
                break;
            case TYPE_MAKE_CASH:
                String page_source = uri.getQueryParameter("page_source");
                if (!TextUtils.isEmpty(page_source)) {
                    bundle.putString("page_source", page_source);
                }

                String backType2 = uri.getQueryParameter("backType");
                if (!TextUtils.isEmpty(backType2)) {
                    bundle.putString("backType", backType2);
                }
                break;
        }

        return bundle;
    }
}
