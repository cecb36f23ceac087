package com.bytedance.android.openvideo.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.event.PrivacyConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitBaseInfoWrapper;
import com.bytedance.awemeopen.bizmodels.share.IShareHelper;
import com.bytedance.awemeopen.bizmodels.share.ShareChannel;
import com.bytedance.awemeopen.bizmodels.share.ShareResult;
import com.bytedance.awemeopen.domain.base.repo.RepoConstKt;
import com.bytedance.awemeopen.infra.base.net.AoNet;
import com.bytedance.awemeopen.infra.base.settings.AoSettings;
import com.bytedance.awemeopen.infra.base.task.AoPool;
import com.bytedance.awemeopen.servicesapi.setting.BdpHostSettingService;
import com.bytedance.awemeopen.share.serviceapi.AoSharePanelService;
import com.bytedance.bdp.bdpbase.manager.BdpManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import contentserver.ContentServer;
import contentserver.HostSettings;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The host's part, shared by the example and the tests: the content server, init, the Activity a
 * host call starts, letting the page load, and what the page shows.
 */
public final class PluginHost {

    public static final AwemeOpenEESdkInitCenter CENTER = AwemeOpenEESdkInitCenter.INSTANCE;

    private static String server;
    private static ContentServer started;

    private PluginHost() {
    }

    /** The content server: the one that -Dserver names, else one started here on a free port; the setting points at it. */
    public static synchronized String contentServer() {
        if (server == null) {
            String given = System.getProperty("server");
            if (given != null && !given.isEmpty()) {
                server = given;
            } else {
                started = ContentServer.start(0);
                server = started.baseUrl();
            }
            System.setProperty(RepoConstKt.CONTENT_HOST_PROPERTY, server);
        }
        return server;
    }

    /** The content server started here anew at the same address: what it holds is the data file's again. */
    public static synchronized String freshContentServer() {
        contentServer();
        if (started != null) {
            started.stop();
            started = ContentServer.start(java.net.URI.create(server).getPort());
        }
        return server;
    }

    /** The content server started here (to read what it holds), or null when -Dserver names another. */
    public static synchronized ContentServer server() {
        contentServer();
        return started;
    }

    /** The content server, a device online, the host's settings service, then init as a developer's host makes it (debug mode), then the calls a host makes after init. */
    public static Application init() {
        contentServer();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        InitBaseInfoWrapper info = new InitBaseInfoWrapper();
        info.setApplication(app);
        info.setAppId("100");
        info.setAppName("host");
        info.setVersionName("1.0");
        info.setVersionCode(1L);
        info.setChannel("local_test");
        HostSettings settings = new HostSettings();
        BdpManager.getInst().registerService(BdpHostSettingService.class, settings);
        boolean again = CENTER.is2BSDKInit();
        CENTER.init(info, new PrivacyConfigWrapper(), true, null, null);
        if (again) {
            // Init runs once a process, while each test has fresh app storage: the settings go there again.
            settings.requestSettings(app, info.getAppId());
            AoSettings.updateSettings(true, "test");
        }
        CENTER.notifyTTAdLoadFinished();
        BdpManager.getInst().registerService(AoSharePanelService.class, new CopyLinkSharePanel());
        return app;
    }

    /**
     * Signed out: the auth SDK forgets its token, and the access-token header that the follow page
     * adds to every request after a sign-in (kept for the process) is emptied.
     */
    public static void signOut() {
        CENTER.getAuthInjection().revokeToken(null);
        AoNet.INSTANCE.appendSdkExtraParams(Map.<String, Function0<String>>of("access-token", () -> ""));
    }

    /** Starts the Activity that the last host call asked for, as the host's stub Activity would. */
    public static Activity startRequested() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException("the call started no Activity");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            load();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the page load: runs the main looper until the IO pool's work has come back and nothing new arrives. */
    public static void load() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran || ioBusy() ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean ioBusy() {
        try {
            Field field = AoPool.class.getDeclaredField("ioPool$delegate");
            field.setAccessible(true);
            Lazy<?> pool = (Lazy<?>) field.get(AoPool.INSTANCE);
            if (!pool.isInitialized()) {
                return false;
            }
            ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.getValue();
            return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view under root, depth first, that matches; null when none does. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first TextView under root that shows exactly the text. */
    public static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The text of each visible view, in order on screen (top to bottom, left to right). */
    public static List<String> texts(View root) {
        List<Object[]> found = new ArrayList<>();
        collect(root, found);
        found.sort((a, b) -> ((Rect) a[0]).top != ((Rect) b[0]).top
                ? Integer.compare(((Rect) a[0]).top, ((Rect) b[0]).top)
                : Integer.compare(((Rect) a[0]).left, ((Rect) b[0]).left));
        List<String> texts = new ArrayList<>();
        for (Object[] item : found) {
            texts.add((String) item[1]);
        }
        return texts;
    }

    private static void collect(View view, List<Object[]> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            Rect rect = new Rect();
            if (text != null && text.toString().trim().length() > 0 && view.getGlobalVisibleRect(rect)) {
                found.add(new Object[]{rect, text.toString().trim().replace('\n', ' ')});
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /** Draws the view into a PNG (in Robolectric's native graphics mode). */
    public static void shot(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The host's share panel, at its smallest: it takes the copy-link channel and puts the link on the clipboard. */
    static final class CopyLinkSharePanel implements AoSharePanelService {
        @Override
        public void showSharePanel(Activity activity, long awemeId, String title, String desc, String url, String imageUrl,
                                   IShareHelper shareHelper, JSONObject logParams,
                                   Function2<? super ShareChannel, ? super ShareResult, Unit> callback) {
            shareHelper.getShortLinkShare((Function1<com.bytedance.awemeopen.infra.support.AoThrowableResult<String>, Unit>) result -> {
                try {
                    String link = result.getOrThrow();
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
                    callback.invoke(ShareChannel.Copy, ShareResult.Success);
                } catch (Throwable e) {
                    callback.invoke(ShareChannel.Copy, ShareResult.Fail);
                }
                return Unit.INSTANCE;
            });
        }
    }
}
