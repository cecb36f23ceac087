// Stand-in for the security SDK's per-app instance (device id, install id, report).
package com.bytedance.mobsec.metasec.ml;

public class b {
    private String deviceId;
    private String installId;

    /** Report with a scene name: nothing is sent. */
    public void a(String scene) {
    }

    public void b(String deviceId) {
        this.deviceId = deviceId;
    }

    public void c(String installId) {
        this.installId = installId;
    }
}
