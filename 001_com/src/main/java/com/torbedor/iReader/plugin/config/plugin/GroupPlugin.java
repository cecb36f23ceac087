/*
 * Only sets the name pluginwebdiff_djgroup; other members keep Plugin's defaults.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class GroupPlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djgroup";
    }
}
