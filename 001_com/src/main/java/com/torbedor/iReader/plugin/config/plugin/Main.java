/*
 * Provides the plugin name pluginwebdiff_djmain and nothing else beyond Plugin's defaults.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class Main extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djmain";
    }
}
