// Stand-in for the plugin framework's PluginBroadcastReceiver: the base class of receivers that
// live in the plugin. The framework routes the host's broadcasts to them; here it is a plain
// BroadcastReceiver and subclasses implement onReceive.
package com.volcengine.zeus.receiver;

import android.content.BroadcastReceiver;

public abstract class PluginBroadcastReceiver extends BroadcastReceiver {
}
