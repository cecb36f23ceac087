/*
 * Stand-in for the host's settings service (the cloud settings a host fetches for the plugin): it
 * takes the settings from the content server's data file, stores them where the plugin reads its
 * settings (its "ao_settings" preferences, key "settings_json") and sends the settings update
 * broadcast that the plugin's init listens for.
 */
package contentserver;

import android.content.Context;
import android.content.Intent;

import com.bytedance.awemeopen.servicesapi.setting.BdpHostSettingService;

public final class HostSettings implements BdpHostSettingService {

    @Override
    public void requestSettings(Context context, String appId) {
        String settings = ContentServer.settingsJson();
        context.getSharedPreferences("ao_settings", Context.MODE_PRIVATE).edit().putString("settings_json", settings).commit();
        Intent update = new Intent("com.bytedance.openaweme.settings.update");
        update.setPackage(context.getPackageName());
        update.putExtra("openaweme_app_id", appId);
        update.putExtra("data", settings);
        update.putExtra("result", "success");
        context.sendBroadcast(update);
    }
}
