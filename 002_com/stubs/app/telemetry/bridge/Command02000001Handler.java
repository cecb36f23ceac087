// Stand-in for a native-side command handler of the telemetry bridge: does nothing, returns null.
package app.telemetry.bridge;

final class Command02000001Handler implements CommandDispatcher.Handler {
    @Override
    public Object handle(int code, int arg, long session, String text, Object extra) {
        return null;
    }
}
