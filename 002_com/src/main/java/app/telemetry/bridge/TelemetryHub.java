/*
 * Registers app configurations with a native layer and hands out report sessions for them. The
 * first register call that completes setup stores the application context, loads native libraries,
 * registers command handlers with CommandDispatcher and starts the native side, and later calls
 * skip that step. Each register call then turns the config into a JSON array and dispatches it,
 * recording the config by app id only when the dispatch returns true. getSession asks the
 * dispatcher for a session id and pairs it with the recorded config in a ReportSession.
 */
package app.telemetry.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.mobsec.metasec.ml.Bootstrap;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class TelemetryHub {
    /**
     * Set only at the end of the setup block, so if any setup step throws, the next register call
     * runs the whole setup again.
     */
    private static volatile boolean initialized = false;
    /**
     * Keyed by the resolved app id; an entry is added only after the dispatch accepts the config,
     * and nothing here removes it.
     */
    private static final Map<String, SdkConfig> sessions = new ConcurrentHashMap<>();

    public interface ReportCallback {
        void reportCode(int code);

        void reportMessage(String message);

        void setDeviceId(String deviceId);

        void setInstallId(String installId);
    }

    /**
     * Returns true when the config is newly accepted, and false when its app id is already
     * registered or the dispatch rejects it. The context, the config and the resolved app id must
     * be non-null, and each failure throws NullPointerException with a message from NativeBridge.
     */
    public static synchronized boolean register(Context ctx, SdkConfig cfg, String libraryPath, String extraLibraryPath) {
        ctx = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.saas.video");
        if (ctx == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(NativeBridge.call(16777217, 0, 0, "", new byte[0]), String.class, "com.byted.saas.video"));
        }
        if (cfg == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(NativeBridge.call(16777217, 0, 0, "", new byte[0]), String.class, "com.byted.saas.video"));
        }
        // appId "" with fallbackAppId "42" gives the key "42"; a null or empty appId falls back
        // this way.
        String appId = (cfg.appId == null || cfg.appId.length() <= 0) ? cfg.fallbackAppId : cfg.appId;
        if (appId == null || appId.length() <= 0) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(NativeBridge.call(16777217, 0, 0, "", new byte[0]), String.class, "com.byted.saas.video"));
        }
        synchronized (TelemetryHub.class) {
            if (!initialized) {
                // The application context goes into the shared holder so getSession can later
                // build sessions without a caller context.
                Context appCtx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ctx.getApplicationContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video");
                AppContextHolder.getInstance().setContext(appCtx);
                try {
                    // If the class lookup throws, the extra library is skipped, and a failure
                    // while loading it is swallowed too.
                    ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(NativeBridge.call(16777217, 0, 0, "", new byte[0]), String.class, "com.byted.saas.video"), "com.byted.saas.video");
                    LibraryLoader.load(appCtx, extraLibraryPath);
                } catch (Throwable th) {
                    // the extra library is only loaded when the class lookup succeeds
                }
                // Unlike the extra library, a failure here propagates out of register and leaves
                // initialized false.
                LibraryLoader.load(appCtx, libraryPath);
                String ignoredFirst = (String) ZeusTransformUtils.preCheckCast(NativeBridge.call(16777217, 0, 0, "", new byte[0]), String.class, "com.byted.saas.video");
                // All handlers are in place before the init, bootstrap and native start calls
                // below run.
                CommandDispatcher.register(16777218, new Command01000002Handler());
                CommandDispatcher.register(16777217, new Command01000001Handler());
                String ignoredSecond = (String) ZeusTransformUtils.preCheckCast(NativeBridge.call(16777217, 0, 0, "", new byte[0]), String.class, "com.byted.saas.video");
                CommandDispatcher.register(16777219, new Command01000003Handler());
                CommandDispatcher.register(16777221, new Command01000005Handler());
                CommandDispatcher.register(16777222, new Command01000006Handler());
                CommandDispatcher.register(16777223, new Command01000007Handler());
                CommandDispatcher.register(16777224, new Command01000008Handler());
                CommandDispatcher.register(16777225, new Command01000009Handler());
                CommandDispatcher.register(16777226, new Command0100000AHandler());
                CommandDispatcher.register(16777228, new Command0100000CHandler());
                CommandDispatcher.register(16777232, new Command01000010Handler());
                CommandDispatcher.register(16777233, new Command01000011Handler());
                CommandDispatcher.register(16777235, new Command01000013Handler());
                CommandDispatcher.register(16777238, new Command01000016Handler());
                CommandDispatcher.register(16777239, new Command01000017Handler());
                CommandDispatcher.register(16777241, new Command01000019Handler());
                CommandDispatcher.register(16777242, new Command0100001AHandler());
                CommandDispatcher.register(16777243, new Command0100001BHandler());
                CommandDispatcher.register(16777244, new Command0100001CHandler());
                CommandDispatcher.register(16777245, new Command0100001DHandler());
                CommandDispatcher.register(16777246, new Command0100001EHandler());
                CommandDispatcher.register(16777247, new Command0100001FHandler());
                CommandDispatcher.register(16777248, new Command01000020Handler());
                CommandDispatcher.register(16777249, new Command01000021Handler());
                CommandDispatcher.register(16777250, new Command01000022Handler());
                CommandDispatcher.register(16777251, new Command01000023Handler());
                CommandDispatcher.register(16777240, new Command01000018Handler());
                CommandDispatcher.register(16777252, new Command01000024Handler());
                CommandDispatcher.register(16777253, new Command01000025Handler());
                CommandDispatcher.register(16777254, new Command01000026Handler());
                CommandDispatcher.register(16777255, new Command01000027Handler());
                CommandDispatcher.register(16777256, new Command01000028Handler());
                CommandDispatcher.register(16777257, new Command01000029Handler());
                // These two ids get their full handlers only where RuntimeCheck.isSupported
                // returns true; otherwise a fallback handler takes the same id.
                CommandDispatcher.register(33554433, RuntimeCheck.isSupported() ? new Command02000001Handler() : new FallbackCommandHandler());
                CommandDispatcher.register(33554434, RuntimeCheck.isSupported() ? new Command02000002Handler() : new FallbackCommandHandler());
                Initializer.init();
                Bootstrap.start();
                // The native side receives the application context first, then a second call with
                // no arguments.
                NativeBridge.call(16777219, 0, 0, null, appCtx);
                NativeBridge.call(16777220, 0, 0, null, null);
                initialized = true;
            }
        }
        // A duplicate app id returns false without dispatching again, so the first accepted config
        // stays in place.
        if (sessions.containsKey(appId)) {
            return false;
        }
        // The order is fixed: ten encoded strings, with DeviceInfo.read at index 4, then three
        // settings as plain strings at 10 to 12 and the two extras arrays at 13 and 14. The raw
        // appId is sent here, not the resolved key.
        JSONArray params = new JSONArray();
        params.put(cfg.encode(cfg.appId));
        params.put(cfg.encode(cfg.appIdExtra));
        params.put(cfg.encode(cfg.fallbackAppId));
        params.put(cfg.encode(cfg.fallbackAppIdExtra));
        params.put(cfg.encode(DeviceInfo.read()));
        params.put(cfg.encode(cfg.firstOption));
        params.put(cfg.encode(cfg.secondOption));
        params.put(cfg.encode(cfg.deviceId));
        params.put(cfg.encode(cfg.installId));
        params.put(cfg.encode(cfg.thirdOption));
        params.put(String.valueOf(cfg.firstSetting));
        params.put(String.valueOf(cfg.secondSetting));
        params.put(String.valueOf(cfg.thirdSetting));
        JSONArray dArr = new JSONArray();
        // Each extras map becomes a flat array of alternating encoded key and value, skipping null
        // or empty keys, so {"a":"1","":"x"} yields [enc("a"), enc("1")].
        Iterator it = cfg.primaryExtras.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(it.next(), Map.Entry.class, "com.byted.saas.video");
            if (!TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(), CharSequence.class, "com.byted.saas.video"))) {
                dArr.put(cfg.encode(entry.getKey()));
                dArr.put(cfg.encode(entry.getValue()));
            }
        }
        params.put(dArr);
        JSONArray fArr = new JSONArray();
        Iterator it3 = cfg.secondaryExtras.entrySet().iterator();
        while (it3.hasNext()) {
            Map.Entry entry3 = (Map.Entry) ZeusTransformUtils.preCheckCast(it3.next(), Map.Entry.class, "com.byted.saas.video");
            if (!TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry3.getKey(), CharSequence.class, "com.byted.saas.video"))) {
                fArr.put(cfg.encode(entry3.getKey()));
                fArr.put(cfg.encode(entry3.getValue()));
            }
        }
        params.put(fArr);
        // False leaves the app id unrecorded, so a later register with the same id is tried again.
        if (!((Boolean) ZeusTransformUtils.preCheckCast(CommandDispatcher.dispatch(67108865, params.toString()), Boolean.class, "com.byted.saas.video")).booleanValue()) {
            return false;
        }
        sessions.put(appId, cfg);
        return true;
    }

    /**
     * Returns null when setup never completed, when the dispatcher returns null for the app id, or
     * when no config was recorded for it; a null app id throws NullPointerException.
     */
    public static synchronized ReportCallback getSession(String appId) {
        if (appId == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(NativeBridge.call(16777217, 0, 0, "", new byte[0]), String.class, "com.byted.saas.video"));
        }
        if (!initialized) {
            return null;
        }
        // The dispatcher is asked before the local map is checked, and its result becomes the
        // session id.
        Object ret = CommandDispatcher.dispatch(67108866, appId);
        if (ret == null) {
            return null;
        }
        SdkConfig config = (SdkConfig) ZeusTransformUtils.preCheckCast(sessions.get(appId), SdkConfig.class, "com.byted.saas.video");
        if (config == null) {
            return null;
        }
        // The session uses the application context stored during setup, not any caller context.
        return new ReportSession(config, (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextHolder.getInstance().getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), ((Long) ZeusTransformUtils.preCheckCast(ret, Long.class, "com.byted.saas.video")).longValue());
    }
}
