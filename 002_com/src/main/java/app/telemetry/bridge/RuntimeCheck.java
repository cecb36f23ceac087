package app.telemetry.bridge;

import android.os.Build;

/**
 * Whether the native command handlers can run here: Android 5.0+ on an ARM or x86 ABI the
 * native library is built for. Otherwise the fallback handler is registered.
 */
public final class RuntimeCheck {
    private static final String[] SUPPORTED_ABIS = {"arm64-v8a", "armeabi-v7a", "x86_64", "x86"};

    private RuntimeCheck() {
    }

    public static boolean isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.SUPPORTED_ABIS == null) {
            return false;
        }
        for (String abi : Build.SUPPORTED_ABIS) {
            for (String supported : SUPPORTED_ABIS) {
                if (supported.equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }
}
