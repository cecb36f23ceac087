// Stand-in for the telemetry bridge's native library loader: nothing is loaded.
package app.telemetry.bridge;

import android.content.Context;

public final class LibraryLoader {
    private LibraryLoader() {
    }

    public static void load(Context context, String libraryName) {
    }
}
