/*
 * Resolves a navigation URL to the plugin page that should show it, either as a PluginHolder
 * carrying the caller's Bundle or as a four-slot String array of plugin name, version, page name
 * and extra. Both lookups scan the static PLUGINS registry in order. They ask each Plugin's match
 * for a positive type and let the plugin that claims the URL build the result. Plugin-scheme URLs
 * can also be decoded straight from host, port and path. A shared-preference flag can switch off
 * plugin routing for web links, and a cached host version number gates several special cases.
 */
package com.torbedor.iReader.plugin.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.config.plugin.AdPlugin;
import com.torbedor.iReader.plugin.config.plugin.BookDetailPlugin;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin;
import com.torbedor.iReader.plugin.config.plugin.CommonPlugin;
import com.torbedor.iReader.plugin.config.plugin.ConfigPlugin;
import com.torbedor.iReader.plugin.config.plugin.DialoguePlugin;
import com.torbedor.iReader.plugin.config.plugin.GamePlugin;
import com.torbedor.iReader.plugin.config.plugin.GroupPlugin;
import com.torbedor.iReader.plugin.config.plugin.Main;
import com.torbedor.iReader.plugin.config.plugin.MinePlugin;
import com.torbedor.iReader.plugin.config.plugin.Plugin;
import com.torbedor.iReader.plugin.config.plugin.SearchPlugin;
import com.torbedor.iReader.plugin.config.plugin.VideoPlugin;
import com.torbedor.iReader.plugin.config.util.ABTestUtil;
import com.torbedor.iReader.plugin.config.util.PluginUtil;
import com.torbedor.iReader.plugin.config.util.SPHelper;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class PluginConfig {

    /**
     * Plugin-scheme book detail pages: queryPluginSchme swaps the old prefix for the new one when
     * the A/B switch is on and the bookstore plugin is at version 1850 or higher.
     */
    public static final String NEW_BOOK_DETAIL_URL = "plugin://pluginwebdiff_djbookstore/BookAndTtsDetailFragment";
    public static final String OLD_BOOK_DETAIL_URL = "plugin://pluginwebdiff_djbookdetail/BookDetailFragment";

    private static final String SCHEME_PAGE = "page";
    private static final String SCHEME_PLUGIN = "plugin";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    public static final String INTERNAL_WEBFRAGMENT = "page://main/com.torbedor.iReader.ui.fragment.WebFragment";
    /**
     * SPHelper key of a boolean. When true, the Bundle lookup refuses http(s) links and the
     * internal WebFragment page, and the String[] lookup returns null for every http(s) link.
     */
    public static final String REDUCE_PLUGINS_H5 = "MSG_TASK_ID_THRIDPLATFORM_reducePluginsH5";

    /**
     * Fallback version 0, used when a plugin-scheme URL has no port and its host names no
     * registered plugin.
     */
    @Deprecated
    public static final int VERSION_LOCAL_INSTALL = 0;

    public static final int VERSION_NEWEST = Integer.MAX_VALUE;

    /**
     * Scanned front to back by each lookup: the first plugin whose match returns a positive type
     * wins, so the order below is the matching priority.
     */
    private static final ArrayList<Plugin> PLUGINS = new ArrayList<Plugin>();

    static {
        PLUGINS.add(new VideoPlugin());
        PLUGINS.add(new GroupPlugin());
        PLUGINS.add(new BookDetailPlugin());
        PLUGINS.add(new SearchPlugin());
        PLUGINS.add(new MinePlugin());
        PLUGINS.add(new CommonPlugin());
        PLUGINS.add(new AdPlugin());
        PLUGINS.add(new ConfigPlugin());
        PLUGINS.add(new BookStorePlugin());
        PLUGINS.add(new Main());
        PLUGINS.add(new GamePlugin());
        PLUGINS.add(new DialoguePlugin());
    }

    /**
     * Every non-empty URL goes through queryHttpSchme first, whatever its scheme, so registered
     * matchers get the first chance. Only when none claims it and the scheme is plugin (any case)
     * is it decoded by queryPluginSchme. Parse or lookup exceptions are printed and give null.
     */
    public static PluginHolder queryPluginFromUrl(String url, Bundle bundle) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String urlSchme = uri.getScheme();
                PluginHolder holder = queryHttpSchme(url, uri, bundle);
                if (holder == null && SCHEME_PLUGIN.equalsIgnoreCase(urlSchme)) {
                    holder = queryPluginSchme(url, uri, bundle);
                }
                return holder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Bundle-free variant that dispatches strictly on scheme: http/https go to the matcher scan,
     * plugin to host/port/path decoding, and page to queryPageSchme. Any other scheme, or a URL
     * that fails to parse, gives null.
     */
    public static String[] queryPluginFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri;
            String urlSchme;
            try {
                uri = Uri.parse(url);
                urlSchme = uri.getScheme();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (SCHEME_HTTP.equalsIgnoreCase(urlSchme) || SCHEME_HTTPS.equalsIgnoreCase(urlSchme)) {
                return queryHttpSchme(url, uri);
            } else if (SCHEME_PLUGIN.equalsIgnoreCase(urlSchme)) {
                return queryPluginSchme(url, uri);
            } else if (SCHEME_PAGE.equalsIgnoreCase(urlSchme)) {
                return queryPageSchme(url, uri);
            }
        }
        return null;
    }

    /**
     * The uri argument is only checked for null; it is then re-parsed from url, so the scheme test
     * and the matchers see the parse of the string itself.
     */
    private static PluginHolder queryHttpSchme(String url, Uri uri, Bundle bundle) {
        if (TextUtils.isEmpty(url) || uri == null) {
            return null;
        }

        boolean reducePlugins = SPHelper.getInstance().getBoolean(REDUCE_PLUGINS_H5, false);
        String urlSchme = null;
        try {
            uri = Uri.parse(url);
            urlSchme = uri.getScheme();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (reducePlugins) {
            // 精简插件时，http(s) 链接及内部 WebFragment 不接入插件
            if (SCHEME_HTTP.equalsIgnoreCase(urlSchme) || SCHEME_HTTPS.equalsIgnoreCase(urlSchme)
                    || INTERNAL_WEBFRAGMENT.equals(url)) {
                return null;
            }
        }

        // Apart from the internal WebFragment page, plugin: and page: URLs still reach the
        // matchers while reduction is on; a match result of 0 means the plugin declines.
        for (Plugin plugin : PLUGINS) {
            int type = plugin.match(url, uri, bundle);
            if (type > 0) {
                return plugin.getHolder(url, uri, bundle, type);
            }
        }
        return null;
    }

    /**
     * Unlike the Bundle variant, this gives up on the URL as soon as the reduction flag is set,
     * and matchers receive a null Bundle.
     */
    private static String[] queryHttpSchme(String url, Uri uri) {
        boolean reducePlugins = SPHelper.getInstance().getBoolean(REDUCE_PLUGINS_H5, false);
        if (reducePlugins) {
            return null;
        }
        for (Plugin plugin : PLUGINS) {
            int type = plugin.match(url, uri, null);
            if (type > 0) {
                return plugin.getPlugin(url, uri, type);
            }
        }
        return null;
    }


    private static PluginHolder queryPluginSchme(String url, Uri uri, Bundle bundle) {
        try {
            if (url.startsWith(OLD_BOOK_DETAIL_URL)) {
                if (ABTestUtil.showNewReadAndTtsDetail() && PluginUtil.getPluginVersion("pluginwebdiff_djbookstore") >= 1850) {
                    // Only uri is replaced; url keeps the old prefix, so the later match call sees
                    // the original string while host and path come from the new address.
                    uri = Uri.parse(url.replace(OLD_BOOK_DETAIL_URL, NEW_BOOK_DETAIL_URL));
                }
            }

            String plugin_name = uri.getHost();
            int plugin_version = uri.getPort();
            String fragment = uri.getPath();
            String key = uri.getQueryParameter("key");

            if (fragment.length() > 0) {
                // 去掉路径前面的/
                fragment = fragment.substring(1, fragment.length());
            } else {
                fragment = "";
            }
            Plugin matchedPlugin = null;

            for (Plugin plugin : PLUGINS) {
                if (plugin.getName().equals(plugin_name)) {
                    matchedPlugin = plugin;
                    break;
                }
            }

            String pluginVersion = plugin_version <= 0 ?
                    (matchedPlugin != null ? matchedPlugin.getVersion() : String.valueOf(VERSION_LOCAL_INSTALL))
                    : String.valueOf(plugin_version);

            Double version = Double.parseDouble(pluginVersion);

            // 阅读圈
            if (getVersionCode() >= 660 && "ch_readClub_detail".equals(key)) {
                // A key parameter of ch_readClub_detail overrides the path with ClubDetailFragment
                // in the named plugin, but only when the host version is at least 660.
                PluginHolder holder = new PluginHolder();
                holder.mPluginId = plugin_name;
                holder.mPluginVersion = version;
                holder.mPageName = "ClubDetailFragment";
                holder.bundle = bundle;
                return holder;
            }

            // The bookstore's BookStoreFragment page is routed back through that plugin's own
            // match and getHolder, passing on whatever type match returns, 0 included.
            if (matchedPlugin != null && matchedPlugin.getName().equals("pluginwebdiff_djbookstore")
                    && "BookStoreFragment".equals(fragment)) {
                int type = matchedPlugin.match(url, uri, bundle);
                return matchedPlugin.getHolder(url, uri, bundle, type);
            }

            PluginHolder holder = new PluginHolder();
            holder.mPluginId = plugin_name;
            holder.mPluginVersion = version;
            holder.mPageName = fragment;
            holder.bundle = bundle;
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * String[] twin of the holder builder, without the book detail rewrite; the version stays a
     * string and is not parsed. The extra slot is null in the generic case and empty for the
     * reading-circle case.
     */
    private static String[] queryPluginSchme(String url, Uri uri) {
        try {
            String plugin_name = uri.getHost();
            int plugin_version = uri.getPort();
            String fragment = uri.getPath();
            String key = uri.getQueryParameter("key");

            if (fragment.length() > 0) {
                // 去掉路径前面的/
                fragment = fragment.substring(1, fragment.length());
            } else {
                fragment = "";
            }
            Plugin matchedPlugin = null;
            for (Plugin plugin : PLUGINS) {
                if (plugin.getName().equals(plugin_name)) {
                    matchedPlugin = plugin;
                    break;
                }
            }
            String pluginVersion = plugin_version <= 0 ?
                    (matchedPlugin != null ? matchedPlugin.getVersion() : String.valueOf(VERSION_LOCAL_INSTALL))
                    : String.valueOf(plugin_version);

            // 阅读圈
            if (getVersionCode() >= 660 && "ch_readClub_detail".equals(key)) {
                String[] result = new String[4];
                result[0] = plugin_name;
                result[1] = pluginVersion;
                result[2] = "ClubDetailFragment";
                result[3] = "";
                return result;
            }

            if (matchedPlugin != null && matchedPlugin.getName().equals("pluginwebdiff_djbookstore")
                    && "BookStoreFragment".equals(fragment)) {
                int type = matchedPlugin.match(url, uri, null);
                return matchedPlugin.getPlugin(url, uri, type);
            }

            String[] result = new String[4];
            result[0] = plugin_name;
            result[1] = pluginVersion;
            result[2] = fragment;
            result[3] = null;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String[] queryPageSchme(String url, Uri uri) {
        String fragment = uri.getPath();
        if (fragment.length() > 0) {
            // 去掉路径前面的/
            fragment = fragment.substring(1, fragment.length());
        } else {
            fragment = "";
        }

        return null;
    }

    /**
     * 0 means not yet known, so getVersionCode retries until it obtains a positive value.
     */
    private static int mVersionCode;

    /**
     * Tries PluginRely.getAPIVersion by reflection first, invoking it as a static method, then the
     * app package's versionCode. Both failures are swallowed. A value above 1000 is stored as 730,
     * so a later check such as >= 740 sees 730.
     */
    public static int getVersionCode() {
        if (mVersionCode <= 0) {
            int code = 0;
            Method method = getMethod(PluginRely.class, "getAPIVersion");
            if (method != null) {
                try {
                    code = (Integer) method.invoke(null);
                    mVersionCode = code;
                } catch (Throwable e) {
                }
            }

            if (mVersionCode <= 0) {
                Context ctx = PluginRely.getAppContext();
                try {
                    PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                    code = packageInfo.versionCode;
                    mVersionCode = code;
                } catch (Exception e) {
                }
            }

            if (mVersionCode > 1000) {
                mVersionCode = 730;
            }
        }
        return mVersionCode;
    }

    /**
     * Names of registered plugins whose autoDownload is true, in registry order, in a new list per
     * call.
     */
    public static ArrayList<String> getForceUpdatePlugins() {
        ArrayList<String> names = new ArrayList<String>();
        for (Plugin plugin : PLUGINS) {
            if (plugin.autoDownload()) {
                names.add(plugin.getName());
            }
        }
        return names;
    }

    /**
     * Searches cls and then each superclass for a declared method with this name and exact
     * parameter types, so private and inherited methods are both found, and makes the first hit
     * accessible. Lookup failures are swallowed, and null comes back once the superclass chain
     * runs out.
     */
    public static Method getMethod(Class cls, String methodName, Class... args) {
        Method method = null;
        while (method == null && cls != null) {
            try {
                method = cls.getDeclaredMethod(methodName, args);
                if (method != null)
                    method.setAccessible(true);
            } catch (Exception e) {
            }
            if (method == null)
                cls = cls.getSuperclass();
        }
        return method;
    }
}
