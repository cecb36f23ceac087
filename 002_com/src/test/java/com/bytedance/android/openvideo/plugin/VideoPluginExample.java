/*
 * Starts the plugin the way a host does and opens the page that -Dpage names. Activity pages are
 * opened through the init center and read back through PluginHost.startRequested. Embeddable
 * layouts and cards are put into one shared host Activity by embed. Before the page opens, run
 * prints the device id twice and registers a telemetry session under the center's app id.
 * Afterwards it prints the page's texts and, with -Dshot, writes a PNG of the page.
 */
package com.bytedance.android.openvideo.plugin;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.telemetry.bridge.SdkConfig;
import app.telemetry.bridge.TelemetryHub;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoHozScrollCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoStdCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IFeedLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.base.VideoCommonCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesVideoActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightManagerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenEpisodeInfoWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenSeriesDetailWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightManagerConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightViewConfigWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the video plugin as its host does: the plugin's Application (the manifest names it), the
 * content server on a free port (or the one -Dserver gives), init, then the page that -Dpage names;
 * prints the text the page shows, one a line, and with -Dshot=file.png writes the page as a PNG.
 * After init it prints the device id (init is in debug mode) and registers the telemetry session.
 * Run: mvn -q -pl 002_com test -Dtest=VideoPluginExample -Dpage=feed
 * Pages: feed, feed-layout, series-home, series=ID, series-light=ID, c2, card-std, card-hoz,
 * profile=OPEN_ID, schema=URI.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPluginExample {

    /** The host's own series config, read by field name. */
    static class HostSeriesConfig {
        Long seriesId;
        int currentIndex;

        HostSeriesConfig(Long seriesId, int currentIndex) {
            this.seriesId = seriesId;
            this.currentIndex = currentIndex;
        }
    }

    @Test
    public void run() throws Exception {
        // With no page given, run prints the usage and returns without starting the plugin, so the
        // test passes as a no-op when run with the rest of the suite.
        String page = System.getProperty("page", "").trim();
        if (page.isEmpty()) {
            System.out.println("usage: -Dpage=feed|feed-layout|series-home|series=ID|series-light=ID|c2|card-std|card-hoz|profile=OPEN_ID|schema=URI [-Dshot=file.png]");
            return;
        }
        Application app = PluginHost.init();
        System.out.println("plugin application: " + app.getClass().getName() + ", content server: " + PluginHost.contentServer());
        // Asked twice so the output shows whether the id stays the same.
        System.out.println("device id: " + PluginHost.CENTER.getDidInDebug() + ", asked again: " + PluginHost.CENTER.getDidInDebug());
        SdkConfig telemetry = new SdkConfig();
        telemetry.appId = PluginHost.CENTER.getAppId();
        boolean registered = TelemetryHub.register(app, telemetry, null, null);
        System.out.println("telemetry: registered " + registered + ", session " + (TelemetryHub.getSession(telemetry.appId) == null ? "none" : "kept"));
        // Splits at the first "=": "series=42" gives page "series" and arg "42", and "feed" gives
        // an empty arg. A schema URI with its own "=" keeps everything after the first one.
        String arg = page.contains("=") ? page.substring(page.indexOf('=') + 1) : "";
        View shown = open(app, page.contains("=") ? page.substring(0, page.indexOf('=')) : page, arg);
        // One more load after opening, so the texts printed reflect the loaded page.
        PluginHost.load();
        for (String text : PluginHost.texts(shown)) {
            System.out.println(text);
        }
        String shot = System.getProperty("shot", "").trim();
        if (!shot.isEmpty()) {
            PluginHost.shot(shown, new File(shot));
            System.out.println("wrote " + shot);
        }
    }

    private static View open(Application app, String page, String arg) {
        // Pages opened through the center come back as the started Activity's decor view.
        // feed-layout, card-std, card-hoz and series-light go through embed instead. An unknown
        // name throws.
        switch (page) {
            case "feed":
                PluginHost.CENTER.openFeedActivity(app, new EEFeedsHomePageConfigWrapper());
                return PluginHost.startRequested().getWindow().getDecorView();
            case "series-home":
                PluginHost.CENTER.openSeriesHomeActivity(app, null);
                return PluginHost.startRequested().getWindow().getDecorView();
            case "series":
                // A non-numeric arg throws NumberFormatException here; the episode index starts at
                // 0.
                PluginHost.CENTER.openSeriesVideoActivity(app, new SeriesVideoActivityConfigWrapper(new HostSeriesConfig(Long.parseLong(arg), 0)));
                return PluginHost.startRequested().getWindow().getDecorView();
            case "series-light":
                return seriesLight(Long.parseLong(arg), new ArrayList<>());
            case "c2":
                PluginHost.CENTER.openC2CardActivity(app, new C2CardActivityConfigWrapper());
                return PluginHost.startRequested().getWindow().getDecorView();
            case "profile":
                PluginHost.CENTER.openUserProfilePage(arg, null);
                return PluginHost.startRequested().getWindow().getDecorView();
            case "schema":
                PluginHost.CENTER.handleSchema(app, arg);
                return PluginHost.startRequested().getWindow().getDecorView();
            case "feed-layout":
                // Uses the shared host Activity, which embed will also use, so the layout is
                // created and shown in the same window.
                IFeedLayoutWrapper layout = PluginHost.CENTER.createFeedLayout(hostActivity(), new FeedLayoutConfigWrapper());
                // The host starts the layout as it adds it, before the main thread's next turn.
                layout.start();
                layout.resume();
                return embed(layout.getView());
            case "card-std":
                // Each card callback only prints what happened and returns false.
                return embed(PluginHost.CENTER.createVideoStdCard(1, new IVideoStdCardWrapper() {
                    @Override public boolean onItemClick() { System.out.println("host: card item clicked"); return false; }
                    @Override public void onCardDataError() { System.out.println("host: card data error"); }
                    @Override public void onCloseClick() { System.out.println("host: card closed"); }
                }).getView());
            case "card-hoz":
                return embed(PluginHost.CENTER.createVideoHozScrollCard(new IVideoHozScrollCardWrapper() {
                    @Override public boolean onPullToFeed() { System.out.println("host: pulled to feed"); return false; }
                    @Override public boolean onItemClick(int index) { System.out.println("host: card item " + index + " clicked"); return false; }
                    @Override public void onCardDataError() { System.out.println("host: card data error"); }
                    @Override public void onCloseClick() { System.out.println("host: card closed"); }
                }).getView());
            default:
                throw new IllegalArgumentException("unknown page: " + page);
        }
    }

    /**
     * The series light view as a host shows it: the manager, the series' first page of episodes
     * (printed, and added to episodes), then a light view in the host's Activity bound to the first
     * episode and selected.
     */
    static View seriesLight(long seriesId, List<OpenEpisodeInfoWrapper> episodes) {
        // The manager is created before the series detail request, and it is started only after
        // the light view has been embedded.
        ISeriesLightWrapper light = PluginHost.CENTER.getSeriesLight();
        ISeriesLightManagerWrapper manager = light.initSeriesLight(new SeriesLightManagerConfigWrapper(null));
        // Held in an array so the anonymous callback can set it.
        boolean[] answered = {false};
        light.getSeriesDetail(seriesId, 0, 30, 0, "", new VideoCommonCallbackWrapper<OpenSeriesDetailWrapper, String>() {
            @Override public void onSuccess(OpenSeriesDetailWrapper detail) {
                answered[0] = true;
                System.out.println("host: " + detail.getOpenAlbumInfo().getTitle() + ", locked from episode " + detail.getOpenAlbumInfo().getLockIndex());
                for (OpenEpisodeInfoWrapper episode : detail.getOpenEpisodeInfo()) {
                    System.out.println("host: episode " + episode.getSeq() + " " + episode.getTitle());
                    episodes.add(episode);
                }
            }
            @Override public void onFail(String error) {
                answered[0] = true;
                System.out.println("host: series detail failed: " + error);
            }
        });
        // Loads up to 5 times or until either callback runs. If neither runs, the view is still
        // created, but with no episodes it is left unbound.
        for (int i = 0; i < 5 && !answered[0]; i++) {
            PluginHost.load();
        }
        ISeriesLightLayoutWrapper view = light.createSeriesLightView(new SeriesLightViewConfigWrapper());
        View shown = embed(view.getView());
        manager.start();
        manager.resume();
        if (!episodes.isEmpty()) {
            // Binds the first episode of the page at position 0, then marks the view as selected.
            view.bind(seriesId, episodes.get(0).getEpisodeId(), 0);
            view.selected();
        }
        PluginHost.load();
        return shown;
    }

    /**
     * Created on first use and reused for the rest of the JVM run, so every embed lands in the
     * same Activity.
     */
    private static Activity host;

    private static Activity hostActivity() {
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return host;
    }

    /** Puts a view that the host embeds into the host's Activity. */
    private static View embed(View view) {
        // setContentView replaces the previous content, so only the most recently embedded view is
        // in the window.
        FrameLayout root = new FrameLayout(hostActivity());
        hostActivity().setContentView(root);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PluginHost.load();
        // Returns the decor view so that the texts and the PNG cover the whole window.
        return hostActivity().getWindow().getDecorView();
    }
}
