/*
 * Names pluginwebdiff_djmine; it claims no URL through match and adds no pages.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class MinePlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djmine";
    }
}
