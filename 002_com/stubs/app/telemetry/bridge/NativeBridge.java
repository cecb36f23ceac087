// Stand-in for the native side of the telemetry bridge: no native library, every call returns null.
package app.telemetry.bridge;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static Object call(int code, int arg, long session, String text, Object extra) {
        return null;
    }
}
