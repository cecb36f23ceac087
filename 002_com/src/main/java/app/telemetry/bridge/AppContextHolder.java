/*
 * Keeps one shared context in a singleton; getContext returns null until setContext has run.
 */
package app.telemetry.bridge;

import android.content.Context;

/** Holds the application context the hub was first registered with. */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    /**
     * Volatile, so a context set on one thread is seen by readers on others.
     */
    private volatile Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
