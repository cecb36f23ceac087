// Stand-in for the security SDK's bootstrap: nothing is started.
package com.bytedance.mobsec.metasec.ml;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void start() {
    }
}
