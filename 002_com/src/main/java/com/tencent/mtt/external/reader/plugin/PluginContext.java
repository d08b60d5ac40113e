/*
 * Wraps a system Context for a loaded plugin so that code using it loads classes, assets and
 * resources through the plugin host and sees the plugin's package name. Calls that are not
 * overridden here go to the PluginContextWrapper base, which is built from the same host and
 * system context.
 */
package com.tencent.mtt.external.reader.plugin;

import plugin.runtime.context.base.PluginContextWrapper;
import plugin.runtime.context.base.PluginHost;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 自定义ContextWrpper，代理插件的ClassLoader和Resource
 */
public class PluginContext extends PluginContextWrapper {
    private final PluginHost host;
    private final String packageName;
    private final Context appContext;

    public PluginContext(PluginHost host, Context sysContext, Context appContext, String pkgName) {
        super(host, sysContext);
        this.host = host;
        this.packageName = pkgName;
        this.appContext = appContext;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the appContext given at construction rather than asking the wrapped system
        // context for it.
        return appContext;
    }

    @Override
    public AssetManager getAssets() {
        return host.getPluginAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return host.getPluginClassLoader();
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Resources getResources() {
        return host.getPluginResources();
    }
}
