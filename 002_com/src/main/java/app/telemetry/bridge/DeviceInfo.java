package app.telemetry.bridge;

import android.os.Build;

/** The device description sent at registration: "brand/model/android sdk", read once. */
public final class DeviceInfo {
    private static volatile String cached;

    private DeviceInfo() {
    }

    public static String read() {
        String info = cached;
        if (info == null) {
            info = Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
            cached = info;
        }
        return info;
    }
}
