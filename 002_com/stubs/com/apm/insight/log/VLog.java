// Stand-in for the APM local log (VLog): nothing is written or uploaded.
package com.apm.insight.log;

public final class VLog {
    private VLog() {
    }

    public static void createInstance(VLogConfig config, String aid) {
    }
}
