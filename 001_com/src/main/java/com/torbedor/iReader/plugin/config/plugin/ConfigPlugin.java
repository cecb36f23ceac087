/*
 * Gives only the name pluginwebdiff_djconfig; match, version and pages stay Plugin's defaults.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class ConfigPlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djconfig";
    }
}
