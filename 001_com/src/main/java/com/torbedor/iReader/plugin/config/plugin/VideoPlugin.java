/*
 * Names pluginwebdiff_djvideo; version, pages, extra and bundle stay Plugin's defaults.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class VideoPlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djvideo";
    }
}
