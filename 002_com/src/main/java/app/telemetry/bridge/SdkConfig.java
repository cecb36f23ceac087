package app.telemetry.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * What one SDK registers with the telemetry hub: its app ids (a fallback pair is used when appId
 * is empty), options and settings, the device and install ids (updated later by its session), and
 * two sets of extra key/value pairs.
 */
public class SdkConfig {
    public String appId;
    public String appIdExtra;
    public String fallbackAppId;
    public String fallbackAppIdExtra;
    public String firstOption;
    public String secondOption;
    public String thirdOption;
    public String deviceId;
    public String installId;
    public int firstSetting;
    public int secondSetting;
    public int thirdSetting;
    public final Map<String, String> primaryExtras = new HashMap<>();
    public final Map<String, String> secondaryExtras = new HashMap<>();

    /** The value as it goes into the registration payload: its string form, "" for null. */
    public String encode(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
