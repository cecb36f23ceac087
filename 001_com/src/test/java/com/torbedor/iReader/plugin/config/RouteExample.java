package com.torbedor.iReader.plugin.config;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Routes the URLs in the system property "urls" (separated by spaces) and prints both results;
 * "api" optionally gives the host's API version.
 * Run: mvn -q -pl 001_com test -Dtest=RouteExample -Dapi=740 -Durls="url1 url2"
 */
@RunWith(RobolectricTestRunner.class)
public class RouteExample {

    @Test
    public void route() {
        String urls = System.getProperty("urls", "").trim();
        if (urls.isEmpty()) {
            System.out.println("usage: -Durls=\"url1 url2 ...\"");
            return;
        }
        PluginRely.setAppContext(RuntimeEnvironment.getApplication());
        PluginRely.setAPIVersion(Integer.getInteger("api", 0));
        for (String url : urls.split("\\s+")) {
            PluginHolder h = PluginConfig.queryPluginFromUrl(url, null);
            System.out.println(url);
            System.out.println("  holder: " + (h == null ? "null"
                    : h.mPluginId + " v" + h.mPluginVersion + " " + h.mPageName + " " + h.bundle));
            System.out.println("  slots:  " + Arrays.toString(PluginConfig.queryPluginFromUrl(url)));
        }
    }
}
