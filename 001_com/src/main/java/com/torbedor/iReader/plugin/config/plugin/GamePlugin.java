/*
 * Names pluginwebdiff_djgame; match still returns 0 and getVersion the newest version.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class GamePlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djgame";
    }
}
