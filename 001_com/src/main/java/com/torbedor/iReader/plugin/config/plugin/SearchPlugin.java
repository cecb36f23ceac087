/*
 * Gives the name pluginwebdiff_djsearch; every other method is Plugin's default.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class SearchPlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djsearch";
    }
}
