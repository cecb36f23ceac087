package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

/**
 * Match type 1 is the bookstore main page; type 12 is the new read-and-listen book detail page,
 * which BookDetailPlugin sends book details to.
 */
public class BookStorePlugin extends Plugin {

    private static final String PLUGIN_BOOKSTORE = "pluginwebdiff_djbookstore";
    private static final String PAGE_BOOKSTORE = "BookStoreFragment";
    private static final String PAGE_BOOK_AND_TTS_DETAIL = "BookAndTtsDetailFragment";
    private static final int TYPE_BOOKSTORE = 1;
    static final int TYPE_BOOK_AND_TTS_DETAIL = 12;

    @Override
    public String getName() {
        return PLUGIN_BOOKSTORE;
    }

    /**
     * Claims only this plugin's main page, plugin://pluginwebdiff_djbookstore/BookStoreFragment,
     * with or without a port or query.
     */
    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        if (uri != null && "plugin".equalsIgnoreCase(uri.getScheme())
                && PLUGIN_BOOKSTORE.equals(uri.getHost())
                && ("/" + PAGE_BOOKSTORE).equals(uri.getPath())) {
            return TYPE_BOOKSTORE;
        }
        return 0;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int type) {
        switch (type) {
            case TYPE_BOOKSTORE:
                return PAGE_BOOKSTORE;
            case TYPE_BOOK_AND_TTS_DETAIL:
                return PAGE_BOOK_AND_TTS_DETAIL;
            default:
                return null;
        }
    }
}
