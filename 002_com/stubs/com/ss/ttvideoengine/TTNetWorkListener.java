// Stand-in for the video player SDK's TTNetWorkListener: the process-wide network settings of the
// player, kept here as integer options.
package com.ss.ttvideoengine;

import java.util.HashMap;
import java.util.Map;

public class TTNetWorkListener {

    private static final TTNetWorkListener INSTANCE = new TTNetWorkListener();

    private final Map<Integer, Integer> intValues = new HashMap<>();

    public static TTNetWorkListener getInstance() {
        return INSTANCE;
    }

    /** Sets a network option; a later value for the same key replaces the earlier one. */
    public synchronized void setIntValue(int key, int value) {
        intValues.put(key, value);
    }
}
