/*
 * Names the plugin pluginwebdiff_djcommon; everything else keeps Plugin's default behaviour.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class CommonPlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djcommon";
    }
}
