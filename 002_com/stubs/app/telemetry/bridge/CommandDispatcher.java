// Stand-in for the telemetry bridge's command dispatcher (native side): handlers are kept, nothing runs.
package app.telemetry.bridge;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommandDispatcher {
    /** A command handler of the native side. */
    public interface Handler {
        Object handle(int code, int arg, long session, String text, Object extra);
    }

    private static final int REGISTER_SESSION = 67108865;
    private static final Map<Integer, Handler> HANDLERS = new ConcurrentHashMap<>();

    private CommandDispatcher() {
    }

    public static void register(int code, Handler handler) {
        if (handler != null) {
            HANDLERS.put(code, handler);
        }
    }

    public static Object call(int code, int arg, long session, String text, Context context) {
        return null;
    }

    /** Registering a session answers false (not registered); any other command answers null. */
    public static Object dispatch(int code, String payload) {
        return code == REGISTER_SESSION ? Boolean.FALSE : null;
    }
}
