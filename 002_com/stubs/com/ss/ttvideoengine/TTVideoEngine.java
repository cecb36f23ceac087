// Stand-in for the video player SDK's TTVideoEngine. The project only uses its process-wide
// set-up: integer and string options, the data loader listener, the engine strategy and starting
// the data loader (the media cache). Those are kept here as plain state.
package com.ss.ttvideoengine;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TTVideoEngine {

    private static final Map<Integer, Integer> INT_VALUES = new HashMap<>();
    private static final Map<Integer, String> STRING_VALUES = new HashMap<>();
    private static DataLoaderListener dataLoaderListener;
    private static int strategyType;
    private static int strategyScene;
    private static Context dataLoaderContext;

    /** Sets a global integer option; a later value for the same key replaces the earlier one. */
    public static synchronized void setIntValue(int key, int value) {
        INT_VALUES.put(key, value);
    }

    /** Sets a global string option; a later value for the same key replaces the earlier one. */
    public static synchronized void setStringValue(int key, String value) {
        STRING_VALUES.put(key, value);
    }

    public static synchronized void setDataLoaderListener(DataLoaderListener listener) {
        dataLoaderListener = listener;
    }

    public static synchronized void enableEngineStrategy(int type, int scene) {
        strategyType = type;
        strategyScene = scene;
    }

    /** Starts the data loader; it needs a context. Starting it again is a no-op. */
    public static synchronized void startDataLoader(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("startDataLoader needs a context");
        }
        if (dataLoaderContext == null) {
            dataLoaderContext = context;
        }
    }
}
