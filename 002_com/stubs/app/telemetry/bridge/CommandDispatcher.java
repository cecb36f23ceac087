// Stand-in for the telemetry bridge's command dispatcher (native side): handlers are kept, nothing runs;
// the register command is accepted and an app's session has a handle. Nothing is loaded or decoded.
package app.telemetry.bridge;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CommandDispatcher {
    /** A command handler of the native side. */
    public interface Handler {
        Object handle(int code, int arg, long session, String text, Object extra);
    }

    private static final int REGISTER_SESSION = 67108865;
    private static final int GET_SESSION = 67108866;
    private static final Map<Integer, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, Long> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_SESSION = new AtomicLong();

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

    /**
     * Registering a session answers true (accepted); asking for a session (the payload is the app
     * id) answers that app's handle, the same each time; any other command answers null.
     */
    public static Object dispatch(int code, String payload) {
        if (code == REGISTER_SESSION) {
            return Boolean.TRUE;
        }
        if (code == GET_SESSION && payload != null) {
            return SESSIONS.computeIfAbsent(payload, app -> NEXT_SESSION.incrementAndGet());
        }
        return null;
    }
}
