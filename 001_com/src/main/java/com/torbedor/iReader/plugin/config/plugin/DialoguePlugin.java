/*
 * Supplies the name pluginwebdiff_djdialogue; all routing behaviour is inherited from Plugin
 * unchanged.
 */
package com.torbedor.iReader.plugin.config.plugin;

public class DialoguePlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginwebdiff_djdialogue";
    }
}
