package app.telemetry.bridge;

/**
 * Java-side setup run once after the command handlers are registered and before the security SDK
 * starts: the device description is read up front so registration does not wait for it.
 */
public final class Initializer {
    private static volatile boolean done;

    private Initializer() {
    }

    public static synchronized void init() {
        if (done) {
            return;
        }
        DeviceInfo.read();
        done = true;
    }
}
