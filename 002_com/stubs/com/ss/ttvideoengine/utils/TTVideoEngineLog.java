// Stand-in for the video player SDK's TTVideoEngineLog: the switch of the engine's own logging,
// kept here as two flags.
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {

    private static volatile int logLevel;
    private static volatile int logSwitch;

    /** Turns the engine log on with the given switch and level. */
    public static void turnOn(int switchValue, int level) {
        logSwitch = switchValue;
        logLevel = level;
    }
}
