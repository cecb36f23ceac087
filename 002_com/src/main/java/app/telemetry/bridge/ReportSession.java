/*
 * Forwards one registered app's reports to the command dispatcher, tagging each with the session
 * id that TelemetryHub.getSession obtained. A session id of -1 makes every forwarding call a
 * no-op, though the device and install id setters still update the shared config.
 */
package app.telemetry.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Objects;

public final class ReportSession implements TelemetryHub.ReportCallback {
    private final SdkConfig config;
    private final Context context;
    private final long sessionId;

    /**
     * Keeps the application context rather than the given context itself, so the session does not
     * hold on to a shorter-lived context; a null context fails with NullPointerException after
     * wrapping.
     */
    ReportSession(SdkConfig cfg, Context ctx, long id) {
        ctx = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.saas.video");
        Objects.requireNonNull(ctx, "context could not be null");
        this.config = cfg;
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ctx.getApplicationContext(), "com.byted.saas.video"), Context.class,
                "com.byted.saas.video"), "com.byted.saas.video");
        this.sessionId = id;
    }

    @Override // app.telemetry.bridge.TelemetryHub.ReportCallback
    public void reportCode(int code) {
        // -1 marks a session without an id, and calls are dropped instead of being sent with it.
        if (this.sessionId != -1) {
            CommandDispatcher.call(33554441, code, this.sessionId, null, null);
        }
    }

    @Override // app.telemetry.bridge.TelemetryHub.ReportCallback
    public void reportMessage(String msg) {
        if (this.sessionId != -1) {
            // Null and empty messages are dropped.
            if (!TextUtils.isEmpty(msg)) {
                CommandDispatcher.call(33554433, 0, this.sessionId, msg, this.context);
            }
        }
    }

    @Override // app.telemetry.bridge.TelemetryHub.ReportCallback
    public void setDeviceId(String did) {
        // The config is updated before the id check, so the value is kept even when nothing is
        // sent.
        this.config.deviceId = did;
        if (this.sessionId != -1) {
            CommandDispatcher.call(33554437, 0, this.sessionId, did, this.context);
        }
    }

    @Override // app.telemetry.bridge.TelemetryHub.ReportCallback
    public void setInstallId(String iid) {
        this.config.installId = iid;
        if (this.sessionId != -1) {
            CommandDispatcher.call(33554435, 0, this.sessionId, iid, this.context);
        }
    }
}
