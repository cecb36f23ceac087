// Stand-in for the host plugin loader's BasePluginApplication: the Application class a plugin
// extends so the loader can create it and hand it the plugin's base context
// (attachBaseContext, then onCreate). Here it is a plain android.app.Application.
package com.bytedance.android.dy.plugin;

import android.app.Application;

public class BasePluginApplication extends Application {
}
